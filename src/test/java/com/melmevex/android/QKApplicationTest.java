/*
 * Checks two app-wide hooks. A connectivity broadcast must update NetworkStateReceiver's
 * availability flag and reach the newest screen's onConnect or onDisConnect. The default uncaught
 * exception handler must start LauncherUI in a new task and kill the process.
 */
package com.melmevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.melmevex.android.ui.LauncherUI;
import com.melmevex.android.ui.system.AboutMelmeVexUI;
import com.melmevex.android.utils.netstate.NetWorkUtil;
import com.melmevex.android.utils.netstate.NetworkStateReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

public class QKApplicationTest extends AppTestCase {

	/** A real screen that records what QKApplication hands it (its own callbacks do nothing). */
	public static class Screen extends AboutMelmeVexUI {
		/**
		 * Stays null unless onConnect runs, so assertNull shows that the disconnect reported no
		 * connection.
		 */
		NetWorkUtil.netType connected;
		boolean disconnected;

		@Override
		public void onConnect(NetWorkUtil.netType type) {
			connected = type;
		}

		@Override
		public void onDisConnect() {
			disconnected = true;
		}
	}

	@Test
	public void connectivityChangesReachTheLatestScreen() {
		Application app = RuntimeEnvironment.getApplication();
		launch();
		// Screen is built after the launcher, so it is the latest screen, which the broadcast
		// should reach.
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, which must be idled before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(NetworkStateReceiver.isNetworkAvailable());
		assertTrue(screen.disconnected);
		assertNull(screen.connected);

		// A connected Wi-Fi network, which should reach onConnect as netType.wifi.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(NetworkStateReceiver.isNetworkAvailable());
		assertEquals(NetWorkUtil.netType.wifi, screen.connected);
	}

	@Test
	public void uncaughtExceptionRestartsTheLauncher() {
		Application app = RuntimeEnvironment.getApplication();
		// The handler is called directly with a new Thread that was never started, so no real
		// thread dies.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), new IllegalStateException("crash"));

		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(LauncherUI.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
