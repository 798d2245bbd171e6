/*
 * Drives the main screen's hot tab against the test server: the banner pager at the top, the paged
 * article list below it, and pull-to-refresh. Each test takes the fragment at tab index 1. It then
 * either pulls the list or idles the main looper by exact amounts to step the banner's timed
 * paging. Looper time carries over from step to step within a test, so the order of idle calls and
 * assertions decides which page each assertion expects.
 */
package com.melmevex.android.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.melmevex.R;
import com.melmevex.android.http.ProtocolConstant;
import com.melmevex.android.ui.ArticleFragment;
import com.melmevex.android.ui.ArticleTestCase;
import com.melmevex.android.ui.MelmeVexMainUI;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class HotArticlesTest extends ArticleTestCase {

	@Test
	public void listLoadsBannerAndPagesUntilNoMoreData() throws Exception {
		MelmeVexMainUI main = main();
		final ArticleFragment hot = tab(main, 1);
		// pullUp acts on the ListView inside the pull-to-refresh wrapper, while the adapter gives
		// the article row count.
		ListView list = hot.listView.getRefreshableView();
		ViewPager banner = (ViewPager) hot.getView().findViewById(R.id.top_view_pager);
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals("Spring Travel Special", ((TextView) hot.getView().findViewById(R.id.top_title)).getText().toString());
		// The first page holds 20 rows and one pull-up brings the count to 25. The second pull
		// finds nothing more, so only the no-more-data toast appears and the count stays at 25.
		assertEquals(20, hot.articleListAdapter.getCount());

		pullUp(list);
		waitFor(() -> hot.articleListAdapter.getCount() == 25);
		pullUp(list);
		waitFor(() -> main.getString(R.string.no_more_data).equals(toast()));
		assertEquals(25, hot.articleListAdapter.getCount());

		// A refresh goes back to the first page only, so the count drops from 25 to 20.
		hot.listView.setRefreshing(true);
		waitFor(() -> hot.articleListAdapter.getCount() == 20);
	}

	@Test
	public void bannerRunsOneLoopAfterAQuickPauseAndResume() throws Exception {
		launch();
		// A controller builds a separate main activity so the test can drive pause and resume by
		// hand.
		ActivityController<MelmeVexMainUI> c = Robolectric.buildActivity(MelmeVexMainUI.class, new Intent()).setup();
		final ArticleFragment hot = tab(c.get(), 1);
		waitFor(() -> loaded(hot));
		ViewPager banner = (ViewPager) hot.getView().findViewById(R.id.top_view_pager);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After one second the banner is on item 1. It stays there for another 4.5 s and moves to
		// 2 only within the second after that. So after resume there is exactly one five-second
		// step, not an earlier or doubled one.
		c.pause().resume();
		assertEquals(1, banner.getCurrentItem());
		ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
		assertEquals(1, banner.getCurrentItem());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, banner.getCurrentItem());
	}

	/** A finger's swipe from right to left across a view. */
	private static void swipe(View v) {
		// All events share the down time t. Each move is 10 ms later and 10% of the width further
		// left, so the finger goes from 90% to 10% of the width in 100 ms.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, v.getWidth() * (0.9f - i * 0.1f), y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, v.getWidth() * 0.1f, y, 0));
		// Idling lets the pager settle on its new page before the caller reads the current item.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void bannerPagesEveryFiveSecondsBySwipingAndAfterARefreshWithFewerBanners() throws Exception {
		MelmeVexMainUI main = main();
		ArticleFragment hot = tab(main, 1);
		ViewPager banner = (ViewPager) hot.getView().findViewById(R.id.top_view_pager);
		// Five seconds with no touch move the banner once by itself, from 0 to 1.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, banner.getCurrentItem());
		swipe(banner);
		assertEquals(2, banner.getCurrentItem());
		assertEquals("Photography Tips for Rainy Days", ((TextView) hot.getView().findViewById(R.id.top_title)).getText().toString());
		// Clearing "top" on the first recommend item drops it from the banner on the next refresh.
		// Three banners become two and the pager restarts at 0.
		server.data().getAsJsonArray("recommend").get(0).getAsJsonObject().addProperty("top", false);
		hot.listView.setRefreshing(true);
		waitFor(() -> banner.getAdapter().getCount() == 2);
		assertEquals(0, banner.getCurrentItem());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, banner.getCurrentItem());
		// With two pages, timed paging wraps: 0 goes to 1, then back to 0.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(0, banner.getCurrentItem());

		// With no item marked top, a refresh leaves the banner adapter empty.
		for (JsonElement article : server.data().getAsJsonArray("recommend"))
			article.getAsJsonObject().addProperty("top", false);
		// a pull while the last one still loads its list is ignored, so pull until one is taken
		waitFor(() -> {
			hot.listView.setRefreshing(true);
			return banner.getAdapter().getCount() == 0;
		});
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Five seconds with an empty banner raise no error toast and leave the pager with no page
		// views.
		assertNotEquals(ProtocolConstant.getErrorMsg(-1), toast());
		assertEquals(0, banner.getChildCount());
	}
}
