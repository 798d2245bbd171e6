/*
 * Covers the launcher's two paths. On a first start it shows a four-page guide whose start button
 * appears only on the last page and leads to the main screen. On a later start with the reading
 * flag set it skips the guide and opens the main screen on a timer. The first test also checks
 * that the system brightness is copied into the app setting, and that the main screen's hot tab
 * and side-menu button work.
 */
package com.melmevex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melmevex.R;
import com.melmevex.android.AppTestCase;
import com.melmevex.android.common.setting.AppSetting;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestCase {

	@Test
	public void firstStartShowsTheGuideThenTheMainScreen() throws Exception {
		// Set before launching so the launcher reads 120 into lightSize during its start.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		LauncherUI launcher = launch();
		ViewPager guide = (ViewPager) launcher.findViewById(R.id.welcome_launcher_view_pager);
		View startImage = launcher.findViewById(R.id.welcome_launcher_start_img);
		assertEquals(4, guide.getAdapter().getCount());
		assertEquals(120, AppSetting.current().lightSize);
		assertEquals(View.GONE, startImage.getVisibility());
		// Index 3 is the last of the four guide pages, the only one that shows the start button.
		guide.setCurrentItem(3);
		assertEquals(View.VISIBLE, startImage.getVisibility());

		startImage.performClick();
		// Tapping start sets bookReading. The second test sets this flag directly to reach the
		// path that skips the guide.
		assertTrue(AppSetting.current().bookReading);
		MelmeVexMainUI main = next(launcher, MelmeVexMainUI.class);
		ViewPager tabs = (ViewPager) main.findViewById(R.id.tab_pager);
		assertEquals(3, tabs.getAdapter().getCount());
		// The hot tab is page 1 of the three in the tab pager.
		click(main, R.id.tab_hot);
		assertEquals(1, tabs.getCurrentItem());

		View menuEntry = main.findViewById(R.id.sliding_menu_linearlayout_people);
		assertFalse(menuEntry.isShown());
		click(main, R.id.title_left_topbar_personal);
		assertTrue(menuEntry.isShown());
	}

	@Test
	public void laterStartOpensTheMainScreenAfterThreeSeconds() throws Exception {
		// A first launch is started and finished so the next launch is a later start. The flag is
		// then set directly instead of through the guide.
		launch().finish();
		AppSetting.updateBookReading(true);
		LauncherUI launcher = launch();
		assertEquals(View.GONE, launcher.findViewById(R.id.welcome_launcher_page_layout).getVisibility());
		// Nothing has started after 2 seconds, and the main screen opens after 1 more. That bounds
		// the launcher's delay to more than 2 and at most 3 seconds.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		next(launcher, MelmeVexMainUI.class);
	}
}
