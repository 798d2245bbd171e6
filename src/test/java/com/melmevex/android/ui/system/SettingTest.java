/*
 * Covers the settings screen reached from the side menu: the three mode switches, the cache size
 * and its clearing, and the update check, both manual and the timed one on the main screen. Most
 * tests open settings through openSettings, which also sets the shared main field. Update tests
 * change server.release() before opening, so the check sees the changed release. shownDialog
 * treats a dismissed latest dialog as absent.
 */
package com.melmevex.android.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.AppTestCase;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.common.setting.AppSetting;
import com.melmevex.android.service.UpdateService;
import com.melmevex.android.ui.MelmeVexMainUI;
import com.melmevex.android.ui.hot.HotFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class SettingTest extends AppTestCase {

	/**
	 * Set by openSettings only. Tests that start the main screen themselves use a local instead.
	 */
	private MelmeVexMainUI main;

	/** Left menu → settings, as the user gets there. */
	private SettingUI openSettings() {
		launch();
		main = start(MelmeVexMainUI.class, null);
		click(main, R.id.sliding_menu_linearlayout_app_set);
		return next(main, SettingUI.class);
	}

	private static String text(SettingUI s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	private static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog counts only while it is showing, so a dismissed one is not taken as a fresh
		// prompt.
		return d != null && d.isShowing() ? d : null;
	}

	@Test
	public void switchesStoreTheirModesAndShowThemWhenReopened() throws Exception {
		SettingUI setting = openSettings();
		// The starting values are read first, so the test passes whatever the stored defaults are.
		boolean pic = AppSetting.current().picMode, book = AppSetting.current().bookMode, push = AppSetting.current().msgPushMode;
		AtomicInteger hotTabRefreshes = new AtomicInteger();
		// FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and the
		// position, so this finds the hot tab at position 1.
		HotFragment hot = (HotFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":1");
		hot.articleListAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				hotTabRefreshes.incrementAndGet();
			}
		});

		click(setting, R.id.pic_mode);
		click(setting, R.id.book_mode);
		click(setting, R.id.push_mode);
		assertEquals(!pic, AppSetting.current().picMode);
		assertEquals(!pic, NoPicImageLoader.getInstance().isNoPicMode());
		// Only the picture switch refreshes the hot list, exactly once. The book and push switches
		// leave it alone.
		assertEquals(1, hotTabRefreshes.get());
		assertEquals(!book, AppSetting.current().bookMode);
		assertEquals(!push, AppSetting.current().msgPushMode);

		// Reopened, each switch starts from the stored state, so one click stores the first one again.
		setting.finish();
		click(main, R.id.sliding_menu_linearlayout_app_set);
		setting = next(main, SettingUI.class);
		click(setting, R.id.pic_mode);
		click(setting, R.id.book_mode);
		click(setting, R.id.push_mode);
		assertEquals(pic, AppSetting.current().picMode);
		assertEquals(book, AppSetting.current().bookMode);
		assertEquals(push, AppSetting.current().msgPushMode);
	}

	@Test
	public void cacheSizeIsShownAndCleared() throws Exception {
		launch();
		File cached = new File(FileMng.getInstance().getCacheDir(), "image");
		// 300 × 1024 = 307200 bytes, which is about 0.29 MB and shows rounded as "0.3M".
		Files.write(cached.toPath(), new byte[300 * 1024]);
		SettingUI setting = openSettings();
		assertEquals("0.3M", text(setting, R.id.cache_content_textview));

		click(setting, R.id.clear_cache_layout);
		assertEquals("0.0M", text(setting, R.id.cache_content_textview));
		assertFalse(cached.exists());
		assertEquals("清理完成", toast());
	}

	@Test
	public void noNewerVersionShowsTheNewestHint() throws Exception {
		// With versionCode "1", the release is not newer, so the check shows only the
		// newest-version hint: no dialog and no service.
		server.release().versionCode = "1";
		SettingUI setting = openSettings();
		click(setting, R.id.upate_version_layout);
		waitFor(() -> setting.getString(R.string.update_software_hint).equals(toast()));
		assertNull(shownDialog());
		assertNull(shadowOf(setting).getNextStartedService());
	}

	@Test
	public void newerVersionAsksThenStartsTheUpdateService() throws Exception {
		SettingUI setting = openSettings();
		click(setting, R.id.upate_version_layout);
		waitFor(() -> shownDialog() != null);
		Dialog dialog = shownDialog();
		assertEquals(server.release().versionDes, ((TextView) dialog.findViewById(R.id.pop_up_content_textview)).getText().toString());
		// The update service does not start until the user confirms in the dialog.
		assertNull(shadowOf(setting).getNextStartedService());

		dialog.findViewById(R.id.pop_up_cmd_right).performClick();
		assertFalse(dialog.isShowing());
		assertUpdateStarted(shadowOf(setting).getNextStartedService());
	}

	@Test
	public void forcedUpdateStartsTheServiceAtOnce() throws Exception {
		// A forced release skips the dialog and starts the service at once.
		server.release().isForced = "1";
		SettingUI setting = openSettings();
		click(setting, R.id.upate_version_layout);
		waitFor(() -> shadowOf(setting).peekNextStartedService() != null);
		assertUpdateStarted(shadowOf(setting).getNextStartedService());
		assertNull(shownDialog());
	}

	@Test
	public void mainScreenChecksForUpdateThreeSecondsAfterResume() throws Exception {
		launch();
		MelmeVexMainUI main = start(MelmeVexMainUI.class, null);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The real-time sleep and the idle that follows let any work that is already due finish.
		// So the missing dialog at two seconds means the check has not run yet.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(shownDialog());
		// At three seconds after resume the check runs, and its dialog appears once the server
		// replies.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> shownDialog() != null);
		Dialog dialog = shownDialog();
		assertEquals(server.release().versionDes, ((TextView) dialog.findViewById(R.id.pop_up_content_textview)).getText().toString());
		dialog.findViewById(R.id.pop_up_cmd_right).performClick();
		assertUpdateStarted(shadowOf(main).getNextStartedService());
	}

	private static void assertUpdateStarted(Intent service) {
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The download URL passed to UpdateService ends with the release's file under /apk/.
		assertTrue(service.getStringExtra(UpdateService.DOWN_URL).endsWith("/apk/" + server.release().file));
	}
}
