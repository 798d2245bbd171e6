/*
 * Searches articles by the title typed in the title bar, in one of two tabs: hot articles through
 * GetRecommendArticles and action articles through GetActionArticles. Each search or pull-down
 * resets to page 1, and each pull-up requests the next page. The shared pageNum advances only when
 * a response brings at least one article. Both request listeners feed the same list field and
 * doUpdateUI, which replaces the rows for page 1 and appends them otherwise. Tapping a row opens a
 * detail or special screen with the article packed in the "bundle_data" bundle.
 */
package com.melmevex.android.ui.hot;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmevex.R;
import com.melmevex.android.adapter.ArticleSearchListAdapter;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InArticleList;
import com.melmevex.android.data.out.OutArticles;
import com.melmevex.android.http.GetActionArticles;
import com.melmevex.android.http.GetRecommendArticles;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.ui.action.ActionArticleDetailUI;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.XLog;
import com.melmevex.android.utils.netstate.NetworkStateReceiver;
import com.melmevex.android.widget.ArticleTabLinearLayout;

import java.util.List;

public class ArticleSearchUI extends BackActivity implements
		ArticleTabLinearLayout.ArticleTabItemClickListener, View.OnClickListener {

	public static final int TYPE_HOT = 0;

	public static final int TYPE_ACTION = 1;

	public static final String KEY_TYPE = "type";

	private ArticleTabLinearLayout tabSearchLayout;
	protected PullToRefreshListView searchListView;
	protected ArticleSearchListAdapter searchListAdapter;

	/**
	 * Selected tab, TYPE_HOT or TYPE_ACTION; getData and the row click branch on it.
	 */
	private int type = 0;

	private GetRecommendArticles httpRecommendArticles;
	private GetActionArticles httpGetActionArticles;
	
	/**
	 * Next page to request, starting at 1; doUpdateUI decides when it advances.
	 */
	private int pageNum=1;
	private int pageSize=50;

	private List<InArticleList.Article> listArticle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_SEARCH);
		initCenterView();
		initHttpListener();
		// The tab comes from the intent's "type" extra, falling back to TYPE_HOT, and is applied
		// to the tab layout only after initCenterView has found it.
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_HOT);
		tabSearchLayout.changeTab(type);
	}

	private void searchDialog() {

		showWaiting("搜索中");
	}

	public void initHttpListener() {

		httpRecommendArticles = new GetRecommendArticles();
		httpGetActionArticles = new GetActionArticles(this);

		httpRecommendArticles
				.setListener(new ProtocolSupport.ResponseListener<InArticleList>() {

					@Override
					public void onSuccess(InPacket<InArticleList> response) {
						// A null response skips the update but still ends the pull animation and
						// hides the waiting dialog, so the list does not stay stuck refreshing.
						if (response != null) {
							listArticle = response.getData().getContents();
							doUpdateUI();
						}
						searchListView.onRefreshComplete();
						hideWaiting();
					}

					@Override
					public void onFailure(String response) {
						hideWaiting();
						UiUtil.dtoast(ArticleSearchUI.this, response);
						searchListView.onRefreshComplete();
					}
				});

		httpGetActionArticles.setListener(new ProtocolSupport.ResponseListener<InArticleList>() {

			@Override
			public void onSuccess(InPacket<InArticleList> response) {

				if (response != null) {
					listArticle = response.getData().getContents();
					doUpdateUI();
				}
				searchListView.onRefreshComplete();
				hideWaiting();
			}

			@Override
			public void onFailure(String response) {
				hideWaiting();
				UiUtil.dtoast(ArticleSearchUI.this, response);
				searchListView.onRefreshComplete();
			}
		});
	}

	public void initCenterView() {

		tabSearchLayout = (ArticleTabLinearLayout) findCenterViewById(R.id.search_tab_layout);
		tabSearchLayout.setOnTabItemClick(this);
		searchListView = (PullToRefreshListView) findCenterViewById(R.id.search_list_view);
		// BOTH enables pulling from the top, which restarts at page 1, and from the bottom, which
		// loads the next page.
		searchListView.setMode(PullToRefreshBase.Mode.BOTH);

		searchListAdapter = new ArticleSearchListAdapter(this);
		searchListView.setAdapter(searchListAdapter);
		searchListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getTopData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getBottomData();
					}
				});

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = null;
				XLog.println("id->" + id);
				// The row id, not the position, indexes the adapter, so this holds only while the
				// adapter reports each row's data index as its id.
				InArticleList.Article article = searchListAdapter.getItem((int) id);
				Bundle bundle = new Bundle();
				// feature 为 12 时打开专题页
				if (type == TYPE_HOT) {
					if (((article.getFeature()) + "").equals("12")) {
						intent = new Intent(ArticleSearchUI.this,
								HotSpecialUI.class);
					} else {
						intent = new Intent(ArticleSearchUI.this,
								HotArticleDetailUI.class);
					}
				} else if (type == TYPE_ACTION) {
					intent = new Intent(ArticleSearchUI.this,
							ActionArticleDetailUI.class);
				}
				// For a type other than the two tabs the intent stays null and nothing opens.
				// Otherwise the article travels under "article" in "bundle_data", the form
				// ArticleDetailUI.onCreate reads.
				if (intent != null) {
					bundle.putSerializable("article", article);
					intent.putExtra("bundle_data", bundle);
					startActivity(intent);
				}
			}
		};

		searchListView.setOnItemClickListener(itemClickListener);

	}

	public void doUpdateUI() {
		// Example: a first search at pageNum 1 replaces the rows and leaves pageNum at 2; a
		// pull-up then sends page 2, appends, and moves to 3. An empty or null result only shows
		// the no-more-data toast, so pageNum stays put and the next pull-up asks for the same
		// page.
		if (listArticle != null && listArticle.size() > 0) {
			if (pageNum == 1) { // 如果是第一页则做初始化处理
				searchListAdapter.setItems(listArticle);
			} else {
				searchListAdapter.addItems(this.listArticle);
			}
			pageNum = pageNum+1; 
			searchListAdapter.notifyDataSetChanged();
		} else {
			UiUtil.dtoast(this, R.string.no_more_data);
		}
	}

	public void getData() {
		// Without a network no request is sent, and onRefreshComplete stops the pull indicator
		// that would otherwise keep spinning.
		if (!NetworkStateReceiver.isNetworkAvailable()) {
			UiUtil.dtoast(this, R.string.mini_net_error);
			searchListView.onRefreshComplete();
		} else {
			OutArticles bean = new OutArticles();
			bean.setPageNo(pageNum + "");
			bean.setPageSize(pageSize + "");
			// Page number and size go out as strings, with the current title text as the search
			// term.
			bean.setTitle(getTitleSearchEditText().getText().toString());
			switch (type) {
			case TYPE_HOT:
				httpRecommendArticles.setBean(bean);
				httpRecommendArticles.execute();
				break;
			case TYPE_ACTION:
				httpGetActionArticles.setBean(bean);
				httpGetActionArticles.execute();
				break;
			}
		}
	}

	public void getTopData() {
		pageNum = 1;
		getData();
	}

	public void getBottomData() {
		getData();
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.article_search_result, null);
	}

	@Override
	public void onLeftItemClick(TextView left) {
		// Switching tabs empties the list and pages again from 1; new results appear after the
		// next search or pull.
		if (type != TYPE_HOT) {
			type = TYPE_HOT;
			pageNum = 1;
			searchListAdapter.clearItems();
			searchListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * As with the left tab, only a real change clears the rows and resets paging; tapping the
	 * active tab does nothing.
	 */
	@Override
	public void onRightItemClick(TextView right) {

		if (type != TYPE_ACTION) {
			type = TYPE_ACTION;
			pageNum = 1;
			searchListAdapter.clearItems();
			searchListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The adapter gets the title before the rows are cleared, then page 1 is fetched for whichever
	 * tab is selected.
	 */
	void doSearch() {
		searchListAdapter.setSearchTitle(getTitleSearchEditText().getText().toString());
		searchListAdapter.clearItems();
		searchListAdapter.notifyDataSetChanged();
		getTopData();
	}
	@Override
	public void onClick (View v)
	{
		
	}
	/**
	 * Calls the base handler first, then treats the title bar's search button as a new search.
	 */
	@Override
	public void things(View v) {
		super.things(v);
		switch (v.getId()) {
		case R.id.title_left_topbar_search:
			doSearch();
			break;
		}
	}
	
}
