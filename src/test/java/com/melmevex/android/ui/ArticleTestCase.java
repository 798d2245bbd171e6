/*
 * Shared steps for the article screens' tests. They reach a main screen whose hot and action tabs
 * have loaded, find a tab's fragment by its pager tag, and drive lists with item clicks, scrolls
 * and synthetic touches. They also post comments and sign a user in beforehand. Helpers that
 * change the UI idle the main looper afterwards, so posted work has run before the caller asserts.
 * Waiting on network results always goes through waitFor with a condition, never a fixed sleep.
 */
package com.melmevex.android.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melmevex.R;
import com.melmevex.android.AppTestCase;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InComment;
import com.melmevex.android.data.out.OutComment;
import com.melmevex.android.http.CreateRecommendComment;
import com.melmevex.android.http.ProtocolSupport;

/** Helpers of the article screens' tests: the main screen, its tabs' lists, a signed-in user. */
public abstract class ArticleTestCase extends AppTestCase {

	/** The main screen of a started app, its tabs loaded. */
	protected static MelmeVexMainUI main() throws Exception {
		launch();
		final MelmeVexMainUI main = start(MelmeVexMainUI.class, new Intent());
		// Both article tabs must be loaded because tests open rows in either. Tab 0 is not waited
		// on.
		waitFor(() -> loaded(tab(main, 1)) && loaded(tab(main, 2)));
		return main;
	}

	/** True once a tab shows its banner and its first page. */
	protected static boolean loaded(ArticleFragment tab) {
		// The article list counts the banner as position 0, so more than one item means at least
		// one real article row has arrived.
		return tab.topArticleAdapter.getCount() > 0 && tab.articleListAdapter.getCount() > 1;
	}

	/** The hot (1) or action (2) tab's fragment. */
	protected static ArticleFragment tab(MelmeVexMainUI main, int index) {
		// "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives the
		// fragments it adds. The lookup therefore finds a fragment only after the pager has
		// created that page; otherwise the cast yields null.
		return (ArticleFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":" + index);
	}

	/** Taps row position (the banner is position 0) of a list. */
	protected static void tapRow(ListView list, int position) {
		// The row view is passed as null, so this suits only item listeners that work from the
		// position and id.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/** Scrolls a list to its last row, which starts a pull-up. */
	protected static void pullUp(ListView list) {
		// Selecting the last row brings the list to its end, which the pull-to-refresh list takes
		// as a pull-up. Idling lets the scroll callbacks and the load they start run.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's tap at the middle of a view. */
	protected static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Both events share down time t, and the up event comes 50 ms later, well under the
		// long-press timeout, so the view sees a plain tap. Halving the width and height puts the
		// touch inside the view's bounds; a view not yet laid out gets (0, 0).
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown resource of an image button, e.g. the detail's favourite star. */
	protected static int image(Activity a, int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so callers
		// compare it with R.drawable ids. A drawable not loaded from a resource gives -1.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Posts n comments "c0", "c1", ... in this order on an article, as the stand-in's user. */
	protected static void seedComments(CreateRecommendComment request, String id, int n) throws Exception {
		// A one-element array lets the anonymous listener increment a counter that the wait lambda
		// reads, since captured locals must be effectively final.
		final int[] sent = { 0 };
		request.setListener(new ProtocolSupport.ResponseListener<InComment>() {
			public void onSuccess(InPacket<InComment> reply) {
				sent[0]++;
			}

			public void onFailure(String message) {
				fail(message);
			}
		});
		for (int i = 0; i < n; i++) {
			OutComment comment = new OutComment();
			comment.setAccount("13800000001");
			comment.setId(id);
			comment.setContent("c" + i);
			// One request object is reused with a fresh bean per comment. Waiting for each reply
			// before the next execute keeps the server's order equal to the loop's, so "c" + (n -
			// 1) is the newest.
			request.setBean(comment);
			request.execute();
			// k holds a fixed copy of the count expected after this send, because a lambda cannot
			// capture the changing i.
			final int k = i + 1;
			waitFor(() -> sent[0] == k);
		}
	}

	/**
	 * Signs in with the fixed account and password, passing null as the first argument. The
	 * assertTrue repeats the wait's condition, so the test fails at this point if the login never
	 * completed.
	 */
	protected static void login() throws Exception {
		UserMng.getInstance().doLogin(null, "13800000001", "123456");
		waitFor(() -> UserMng.getInstance().isLogin());
		assertTrue(UserMng.getInstance().isLogin());
	}
}
