/*
 * Base screen for an article's comment list: a cover-image header, a pull-to-refresh list that
 * loads from either end, a comment editor, and a login prompt for users who are not signed in.
 * onCreate reads the article, creates the editor and builds the views. Subclasses supply
 * getTopData and getBottomData, call getPreData before a request, store results in commentList and
 * call doUpdateUI, which pages through the results using pageNum and isFirst.
 */
package com.melmevex.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melmevex.R;
import com.melmevex.android.adapter.ArticleCommnentListAdapter;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.data.in.InArticleCommentList;
import com.melmevex.android.data.in.InArticleList;
import com.melmevex.android.ui.hot.dialog.CommentEditDialog;
import com.melmevex.android.ui.system.LoginUI;
import com.melmevex.android.ui.system.dialog.PopUpBoxDialog;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.netstate.NetworkStateReceiver;

import java.util.List;

public abstract class CommentActivity extends BackActivity implements
		View.OnClickListener {

	/**
	 * Stays true until a page with comments arrives; while it holds, an empty or offline result
	 * clears the list.
	 */
	protected boolean isFirst = true;

	/**
	 * Next page to load; page 1 replaces the adapter contents, while later pages append.
	 */
	protected int pageNum = 1;

	/**
	 * Filled by the subclass with the latest page just before doUpdateUI.
	 */
	protected List<InArticleCommentList.ArticleComment> commentList;

	protected ArticleCommnentListAdapter commnentListAdapter;

	protected String tmpTextContent = "";

	protected PullToRefreshListView commentListView;

	protected TextView promptTextView;

	protected CommentEditDialog commentEditDialog;

	private ImageView coverImageView;

	private InArticleList.Article article;

	private DisplayImageOptions options;

	private View dialogView;

	protected PopUpBoxDialog popUpBoxDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("全部评论");

		options = NoPicImageLoader.getInstance().getImageOptions(
				R.drawable.default_m_cover_item,
				R.drawable.default_m_cover_item);

		// Needs the same "bundle_data" bundle with a serialized Article under "article";
		// initCenterView reads it straight away.
		article = (InArticleList.Article) getIntent().getBundleExtra("bundle_data")
				.getSerializable("article");

		commentEditDialog = new CommentEditDialog(this);
		initCenterView();

	}

	public void showPopUpBox() {
		if (null != popUpBoxDialog) {
			popUpBoxDialog.show();
		}
	}

	public void hiddenPopUpBox() {
		if (null != popUpBoxDialog) {
			popUpBoxDialog.dismiss();
		}
	}

	public InArticleList.Article getArticle() {
		return article;
	}

	public void initHttpListener() {

	}

	public void setItems() {

	}

	/**
	 * The top-bar back button finishes the screen with result code 2.
	 */
	@Override
	public void things(View v) {

		switch (v.getId()) {
		case R.id.title_left_topbar_back:
			super.setResult(2);
			this.finish();// 返回
			break;
		}
	}

	/**
	 * Sizes the header image from its unconstrained measure. For example, a measured width of 400
	 * gives a height of 400/4*3-100 = 200; the integer division drops remainders first.
	 */
	void resetFrontImage(ImageView img) {
		img.measure(0, 0);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = img.getMeasuredWidth();
		params.height = img.getMeasuredWidth() / 4 * 3 - 100;
		img.setLayoutParams(params);
	}

	public void initCenterView() {
		initHttpListener();

		View view = LayoutInflater.from(CommentActivity.this).inflate(
				R.layout.comment_head, null);

		coverImageView = (ImageView) view.findViewById(R.id.cover_imageview);

		commentListView = (PullToRefreshListView) findCenterViewById(R.id.comment_list_view);
		// The header is added before setAdapter, which older Android ListView versions require.
		commentListView.getRefreshableView().addHeaderView(view);
		resetFrontImage(coverImageView);
		if (article.getFrontUrl() != null
				&& !article.getFrontUrl().equals("")) {
			NoPicImageLoader.getInstance().displayImage(article.getFrontUrl(),
					coverImageView, options);
		} else {
			coverImageView.setVisibility(View.GONE);
		}
		// BOTH enables pull-down, which calls getTopData, and pull-up, which calls getBottomData.
		commentListView.setMode(PullToRefreshBase.Mode.BOTH);
		promptTextView = (TextView) findCenterViewById(R.id.defalut_textview);
		commnentListAdapter = new ArticleCommnentListAdapter(
				CommentActivity.this);
		commentListView.setAdapter(commnentListAdapter);

		dialogView = LayoutInflater.from(this).inflate(
				R.layout.pop_up_box_dialog, null);
		// Login prompt: the left button only closes it, and the right button opens LoginUI and
		// then closes it.
		popUpBoxDialog = new PopUpBoxDialog(this, dialogView);
		((TextView) dialogView.findViewById(R.id.pop_up_content_textview))
				.setText(getResources().getString(R.string.pop_up_text_login_prompt));
		((TextView) dialogView.findViewById(R.id.pop_up_left_textview))
				.setText(getResources().getString(R.string.text_cancle));
		((TextView) dialogView.findViewById(R.id.pop_up_right_textview))
				.setText(getResources().getString(R.string.text_login));

		dialogView.findViewById(R.id.pop_up_cmd_left).setOnClickListener(this);
		dialogView.findViewById(R.id.pop_up_cmd_right)
				.setOnClickListener(this);
		
		findCenterViewById(R.id.comment_edit_layout_2).setOnClickListener(this);

		commentListView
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

		// One empty comment is added before any data arrives; clearData removes it if the first
		// load brings nothing.
		commnentListAdapter.addItem(new InArticleCommentList.ArticleComment());
		commentListView.setRefreshing(true);
	}

	/**
	 * Example: the first non-empty page calls setItems, sets isFirst to false and moves pageNum to
	 * 2, and the next page is appended. An empty page leaves pageNum unchanged and shows "no more
	 * data".
	 */
	public void doUpdateUI() {
		if (null != commentList && commentList.size() > 0) {
			isFirst = false;
			if (pageNum == 1) {
				commnentListAdapter.setItems(commentList);
			} else {
				commnentListAdapter.addItems(commentList);
			}

			pageNum++;
			commnentListAdapter.notifyDataSetChanged();
		} else {
			if (isFirst) {
				clearData();
			}
			UiUtil.dtoast(CommentActivity.this, R.string.no_more_data);
		}
	}

	/**
	 * Returns false when offline, after clearing the list if nothing has loaded yet and ending the
	 * refresh animation, so the caller skips the request.
	 */
	public boolean getPreData() {

		boolean needGetNetData = true;

		if (!NetworkStateReceiver.isNetworkAvailable()) {
			if (isFirst) {
				clearData();
			}
			UiUtil.dtoast(CommentActivity.this, R.string.mini_net_error);
			commentListView.onRefreshComplete();
			needGetNetData = false;
		}
		return needGetNetData;
	}

	protected void clearData() {
		commnentListAdapter.clearItems();
		commnentListAdapter.notifyDataSetChanged();
	}

	/**
	 * Subclasses load the newest comments here, which is triggered by pull-down.
	 */
	public abstract void getTopData();

	public abstract void getBottomData();

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.comment_list, null);
	}

	/**
	 * Opens the comment editor only for a signed-in user; otherwise it shows the login prompt.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.comment_edit_layout_2:
			if (UserMng.getInstance().isLogin()) {
				commentEditDialog.show();
			} else {
				popUpBoxDialog.show();
			}
			break;
		case R.id.pop_up_cmd_left:
			hiddenPopUpBox();
			break;

		case R.id.pop_up_cmd_right:
			goToUI(LoginUI.class);
			hiddenPopUpBox();
			break;
		}
	}
}
