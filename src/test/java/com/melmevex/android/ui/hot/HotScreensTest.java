/*
 * Exercises the screens reached from the hot tab: the special opened from the banner, the article
 * detail with its web page, share and favourite buttons, the favourites screen, and the title
 * search. The detail helper opens the detail of list row 2, which is article 102. The favourite
 * test carries one favourite through the detail, the menu's favourites screen and a fresh detail,
 * so its steps depend on their order.
 */
package com.melmevex.android.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.melmevex.R;
import com.melmevex.android.ui.ArticleTestCase;
import com.melmevex.android.ui.MelmeVexMainUI;
import com.melmevex.android.ui.system.MyFavoriteUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HotScreensTest extends ArticleTestCase {

	/** Taps the hot list's second article (102, a normal one) and returns its detail. */
	private static HotArticleDetailUI detail(MelmeVexMainUI main) throws Exception {
		tapRow(tab(main, 1).listView.getRefreshableView(), 2);
		return next(main, HotArticleDetailUI.class);
	}

	@Test
	public void bannerOpensTheSpecialWhoseRowsOpenTheirDetail() throws Exception {
		MelmeVexMainUI main = main();
		tap(tab(main, 1).getView().findViewById(R.id.top_view_pager));
		HotSpecialUI special = next(main, HotSpecialUI.class);
		final ListView rows = (ListView) special.findViewById(R.id.special_list_view);
		// The special's list is loaded from the server after it opens, so the test waits for its 4
		// rows.
		waitFor(() -> rows.getCount() == 4);
		tapRow(rows, 1);
		assertEquals("102", next(special, HotArticleDetailUI.class).getArticle().getId());
	}

	@Test
	public void detailSharesToWechatFriendsWithWechatParameters() throws Exception {
		// The last-share fields are static, so they are cleared to make the assertions see only
		// this test's share.
		ShareSDK.lastSharePlatform = null;
		ShareSDK.lastShareParams = null;
		HotArticleDetailUI detail = detail(main());
		// The detail loads the article's page by id from the test server's base URL.
		assertEquals(server.baseUrl() + "/article/102.html", shadowOf((WebView) detail.findViewById(R.id.wv_news)).getLastLoadedUrl());
		click(detail, R.id.btn_share);
		GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
		// Position 2 in the share grid is the target the assertions identify as Wechat friends,
		// with its own ShareParams type.
		targets.performItemClick(null, 2, 2);
		assertEquals(Wechat.NAME, ShareSDK.lastSharePlatform);
		assertTrue(ShareSDK.lastShareParams instanceof Wechat.ShareParams);
		assertEquals("Travel: Three Days in Kyoto", ShareSDK.lastShareParams.title);
		// The share is also reported to the server, counted once under "recommend" for 102.
		waitFor(() -> server.shareCount("recommend", "102") == 1);
	}

	@Test
	public void favouriteIsStoredListedOpenedAndDeleted() throws Exception {
		MelmeVexMainUI main = main();
		HotArticleDetailUI detail = detail(main);
		assertEquals(R.drawable.btn_collect_selector_unselected_2, image(detail, R.id.article_iv_collect));
		click(detail, R.id.article_iv_collect);
		assertEquals("收藏成功", toast());
		assertEquals(R.drawable.btn_collect_selector_selected, image(detail, R.id.article_iv_collect));
		click(detail, R.id.title_left_topbar_back);
		// The back button finishes the detail, so the favourite must already be stored for the
		// steps that follow.
		assertTrue(detail.isFinishing());

		click(main, R.id.title_left_topbar_personal);
		click(main, R.id.sliding_menu_linearlayout_collect);
		MyFavoriteUI favourites = next(main, MyFavoriteUI.class);
		ListView rows = (ListView) favourites.findViewById(R.id.favorite_list_view);
		click(favourites, R.id.favorite_action_tab_textview);
		// The favourite is kept under the hot tab only. The action tab shows no rows.
		assertEquals(0, rows.getCount());
		click(favourites, R.id.favorite_hot_tab_textview);
		assertEquals(1, rows.getCount());
		tapRow(rows, 0);
		HotArticleDetailUI again = next(favourites, HotArticleDetailUI.class);
		assertEquals("Travel: Three Days in Kyoto", again.getArticle().getTitle());
		// Opened again from favourites, the detail reads the stored state and shows the selected
		// icon.
		assertEquals(R.drawable.btn_collect_selector_selected, image(again, R.id.article_iv_collect));

		// The title text switches the favourites list into edit mode, where each row shows a
		// delete button.
		click(favourites, R.id.title_left_topbar_text);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.favorite_del_textview).performClick();
		assertEquals(0, rows.getCount());
		// A fresh detail of the same article shows the unselected icon, so deleting the row also
		// cleared the stored favourite.
		assertEquals(R.drawable.btn_collect_selector_unselected_2, image(detail(main), R.id.article_iv_collect));
	}

	@Test
	public void searchFiltersHotTitlesFiftyAPage() throws Exception {
		MelmeVexMainUI main = main();
		click(main, R.id.tab_hot);
		click(main, R.id.title_left_topbar_search);
		ArticleSearchUI search = next(main, ArticleSearchUI.class);
		search.getTitleSearchEditText().setText("Coffee");
		click(search, R.id.title_left_topbar_search);
		final ListView rows = (ListView) search.findViewById(android.R.id.list);
		// "Coffee" matches five titles. They fit in one page of fifty, so the pull-up that follows
		// only shows the no-more-data toast.
		waitFor(() -> rows.getCount() == 5);
		assertEquals("Coffee Shops Worth the Detour", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.news_title)).getText().toString());
		pullUp(rows);
		waitFor(() -> search.getString(R.string.no_more_data).equals(toast()));
		tapRow(rows, 1);
		// The result at row 1 is a special, so it opens HotSpecialUI rather than an article
		// detail.
		next(search, HotSpecialUI.class);

		// The other tab pages its own results from the first page.
		search.getTitleSearchEditText().setText("Photo");
		click(search, R.id.favorite_action_tab_textview);
		search.getBottomData();
		// After switching tabs, getBottomData loads the new tab's first page for "Photo", which
		// gives 2 rows.
		waitFor(() -> rows.getCount() == 2);
	}
}
