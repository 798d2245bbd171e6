/*
 * Tests the action tab. It covers an article's detail screen with its comment count and latest
 * comments, the full comment list and its paging, and the result that list sends back. It also
 * covers sharing an article and searching from the tab. Comments are seeded on article 204 before
 * the main screen loads, so every count is known: 21 comments, with c20 the newest.
 */
package com.melmevex.android.ui.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.data.in.InArticleCommentList.ArticleComment;
import com.melmevex.android.http.CreateActionComment;
import com.melmevex.android.ui.ArticleTestCase;
import com.melmevex.android.ui.MelmeVexMainUI;
import com.melmevex.android.ui.hot.ArticleSearchUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ActionArticlesTest extends ArticleTestCase {

	@Test
	public void detailShowsCountAndLatestCommentsPagesTheListMarksItReadAndShares() throws Exception {
		// Twenty-one comments are more than the comment list shows at first: it settles at 21
		// rows, and only the pull-up brings it to 22.
		seedComments(new CreateActionComment(), "204", 21);
		MelmeVexMainUI main = main();
		// Row 4 of the action tab's list (the banner is 0) is the seeded article; the share count
		// at the end confirms its id is 204.
		tapRow(tab(main, 2).listView.getRefreshableView(), 4);
		ActionArticleDetailUI detail = next(main, ActionArticleDetailUI.class);
		TextView count = (TextView) detail.findViewById(R.id.article_good_num);
		assertEquals("21", count.getText().toString());
		final ListView latest = (ListView) detail.findViewById(R.id.content_list_view);
		// Position 0 of this list is not a comment. Positions 1 to 4 hold the four newest, newest
		// first: c20 at 1, c19 at 2, c18 at 3, c17 at 4.
		waitFor(() -> latest.getCount() == 5);
		assertEquals("c20", ((ArticleComment) latest.getItemAtPosition(1)).getContent());
		assertEquals("c18", ((ArticleComment) latest.getItemAtPosition(3)).getContent());

		click(detail, R.id.article_comment_linearlayout);
		// peekNextStartedActivity leaves the intent queued so next() can still take it. The same
		// intent is later passed to receiveResult as the request.
		Intent request = shadowOf(detail).peekNextStartedActivity();
		ActionArticleCommentListUI comments = next(detail, ActionArticleCommentListUI.class);
		final ListView rows = (ListView) comments.findViewById(android.R.id.list);
		waitFor(() -> rows.getCount() == 21);
		pullUp(rows);
		waitFor(() -> rows.getCount() == 22);
		click(comments, R.id.title_left_topbar_back);
		// Back finishes the comment list with result code 2, and handing that result to the detail
		// must hide its count view.
		assertEquals(2, shadowOf(comments).getResultCode());
		shadowOf(detail).receiveResult(request, 2, null);
		assertEquals(View.GONE, count.getVisibility());

		click(detail, R.id.btn_share);
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share)).performItemClick(null, 1, 1);
		// Item 1 of the share grid is chosen. The server's share counter for action 204 reaching 1
		// shows the share was reported.
		waitFor(() -> server.shareCount("action", "204") == 1);
	}

	@Test
	public void searchFromTheActionTabSearchesActions() throws Exception {
		MelmeVexMainUI main = main();
		click(main, R.id.tab_action);
		click(main, R.id.title_left_topbar_search);
		ArticleSearchUI search = next(main, ArticleSearchUI.class);
		TextView actionTab = (TextView) search.findViewById(R.id.favorite_action_tab_textview);
		// Opening search from the action tab must preselect the action category, which shows as
		// the tab text's selected colour.
		assertEquals(search.getResources().getColor(R.color.favorite_selected), actionTab.getCurrentTextColor());
		search.getTitleSearchEditText().setText("Music");
		click(search, R.id.title_left_topbar_search);
		final ListView rows = (ListView) search.findViewById(android.R.id.list);
		// The server holds four actions matching "Music"; row 0 opens an action detail, not a hot
		// one.
		waitFor(() -> rows.getCount() == 4);
		tapRow(rows, 0);
		next(search, ActionArticleDetailUI.class);
	}
}
