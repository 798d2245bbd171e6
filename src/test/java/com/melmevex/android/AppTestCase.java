/*
 * Gives each test fresh app state. The first test in a sandbox starts an ApiServer with port 0 and
 * publishes its base URL as the melmevex.server property. Every test then resets the server, nulls
 * the listed static fields by reflection and destroys the shared ImageLoader. The helpers build
 * activities through Robolectric's full lifecycle, follow the intent an activity started, click
 * views and read toasts, idling the main looper so that posted work runs before the test checks
 * anything.
 */
package com.melmevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import com.melmevex.android.ui.LauncherUI;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the API server stand-in, started once per sandbox and
 * emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static ApiServer server;

	/** The app's process-wide state, dropped before each test as a new process would. */
	private static final String[][] STATICS = {
			{ "common.setting.SettingMng", "ctx" }, { "common.UserMng", "instance" },
			{ "common.ArticleMng", "instance" }, { "common.ActionTableStatusMng", "instance" },
			{ "common.BooksMng", "instance" }, { "common.BooksMarkMng", "instance" },
			{ "common.BooksBreakpointMng", "instance" }, { "common.NoPicImageLoader", "instance" },
			{ "common.AsyncHttpClientMng", "httpClient" }, { "sqlite.MelmeVexDBFactory", "instance" },
			{ "common.books.mupdf.QKPDFThumbManager", "instance" } };

	@Before
	public void newProcess() throws Exception {
		if (server == null) {
			server = ApiServer.start(0);
			System.setProperty("melmevex.server", server.baseUrl());
		}
		server.reset();
		for (String[] s : STATICS) {
			// Each entry names a class under com.melmevex.android and one of its static fields.
			// Nulling the field makes the app build it again, and a renamed class or field makes
			// every test fail here.
			Field f = Class.forName("com.melmevex.android." + s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// ImageLoader keeps its own singleton, so it is destroyed here for the app to init again.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper until cond holds, while the server and worker threads answer. */
	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		// Gives up after 20 seconds; the 20 ms sleep lets other threads progress between looper
		// passes.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
		}
	}

	/** Starts the app as Android does: LauncherUI inits settings, folders and the database. */
	protected static LauncherUI launch() {
		return Robolectric.buildActivity(LauncherUI.class).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Starts the activity that from asked for, checking that it is of class c. */
	protected static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If nothing was started, intent is null and this line throws instead of failing the
		// assertion.
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return start(c, intent);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
