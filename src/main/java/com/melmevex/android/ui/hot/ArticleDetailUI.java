/*
 * Shows one article as a scrolling list. The list's header is a WebView that loads the article's
 * web address, comment rows from a comment adapter sit below it, and a footer row offers all
 * comments. onCreate reads the article from the launching intent, creates the comment editor
 * dialog and builds the views. It then calls initHttpListener, an empty hook that subclasses may
 * override. Tapping the comment edit area opens the editor for a logged-in user, and otherwise a
 * cancel/login prompt whose right button opens LoginUI.
 */
package com.melmevex.android.ui.hot;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.adapter.ArticleCommnentListAdapter;
import com.melmevex.android.adapter.ArticleDetailCommnentListAdapter;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.common.setting.AppSetting;
import com.melmevex.android.data.in.InArticleCommentList;
import com.melmevex.android.data.in.InArticleList;
import com.melmevex.android.ui.BaseArticleDetailActivity;
import com.melmevex.android.ui.hot.dialog.CommentEditDialog;
import com.melmevex.android.ui.system.LoginUI;
import com.melmevex.android.ui.system.dialog.PopUpBoxDialog;

import java.util.List;

/**
 * Abstract, so only subclasses are started as screens; they may override initHttpListener to
 * attach request listeners and onClick to handle more views.
 */
@SuppressLint("NewApi")
public abstract class ArticleDetailUI extends BaseArticleDetailActivity implements View.OnClickListener {

	public static final String ID = "id";
	public static final String COMMENT_COUNT = "comment_count";
	public static final String WEB_URL = "web_url";

	private WebView contentWebView;
	private ListView contentListView;
	private ArticleCommnentListAdapter commentAdapter;
	private View headerView;
	private View footerView;

	protected CommentEditDialog commentEditDialog;

	private List<InArticleCommentList.ArticleComment> commentList;

	public int pageSize = 3;
	public int pageNo = 1;

	private RelativeLayout showAllComment;

	private int type;

	// 对话框
	private View dialogView;
	protected PopUpBoxDialog popUpBoxDialog;
	protected ArticleCommnentListAdapter articleCommnentListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The article must be read before initCenterView, because building the header calls
		// article.getWebUrl(). A missing "bundle_data" bundle or "article" entry therefore fails
		// here or when the header is built.
		article = (InArticleList.Article) getIntent().getBundleExtra("bundle_data")
				.getSerializable("article");
		commentEditDialog = new CommentEditDialog(this);
		initCenterView();
		showTitleCommand(CMD_BACK);
		// Runs last, after the dialog and all views exist, so an override can use them.
		initHttpListener();
	}

	public void initHttpListener() {
	}

	public InArticleList.Article getArticle() {
		return this.article;
	}

	/**
	 * The adapter is created in initCenterView, so this only works after onCreate has run.
	 */
	public void setItems(List<InArticleCommentList.ArticleComment> list) {
		articleCommnentListAdapter.setItems(list);
		articleCommnentListAdapter.notifyDataSetChanged();
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.article_detail, null);
	}

	public void initCenterView() {
		buildHeaderView();
		footerView = LayoutInflater.from(this).inflate(
				R.layout.article_comment_bottom_textview, null);
		showAllComment = (RelativeLayout) footerView
				.findViewById(R.id.show_all_comment_rl);
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.pop_up_box_dialog, null);
		this.popUpBoxDialog = new PopUpBoxDialog(this, dialogView);

		((TextView) dialogView.findViewById(R.id.pop_up_left_textview))
				.setText(getResources().getString(R.string.text_cancle));
		((TextView) dialogView.findViewById(R.id.pop_up_content_textview))
				.setText(getResources().getString(
						R.string.pop_up_text_login_prompt));
		((TextView) dialogView.findViewById(R.id.pop_up_right_textview))
				.setText(getResources().getString(R.string.text_login));

		dialogView.findViewById(R.id.pop_up_cmd_left).setOnClickListener(this);
		dialogView.findViewById(R.id.pop_up_cmd_right).setOnClickListener(this);

		articleCommnentListAdapter = new ArticleDetailCommnentListAdapter(
				this);

		contentListView = (ListView) findViewById(R.id.content_list_view);
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView on a ListView that already has an adapter.
		contentListView.addHeaderView(headerView);
		contentListView.setAdapter(articleCommnentListAdapter);

		contentListView.addFooterView(footerView);

		// The comment bar and the show-all footer also send clicks to onClick, which has no case
		// for them here, so they do nothing unless a subclass overrides onClick.
		findViewById(R.id.article_comment_linearlayout).setOnClickListener(
				this);
		findCenterViewById(R.id.comment_detail_edit_layout).setOnClickListener(this);
		showAllComment.setOnClickListener(this);
		buildBottomUI();
		buildShareUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void buildHeaderView() {
		// fontSize is used as a text zoom percentage, so 100 shows page text at its normal size
		// and 120 shows it 20% larger.
		int percent = AppSetting.current().fontSize;
		headerView = LayoutInflater.from(this).inflate(
				R.layout.article_detail_content, null);
		contentWebView = (WebView) headerView.findViewById(R.id.wv_news);
		contentWebView.getSettings().setSupportZoom(true); // 设置支持缩放
		contentWebView.getSettings().setTextZoom(percent);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.setWebViewClient(new WebViewClientEx());
		contentWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

		contentWebView.loadUrl(article.getWebUrl());
		checkNetWork();
	}

	/**
	 * Leaves URL loading to the base client, which lets the WebView open links itself, and
	 * switches JavaScript on again as each page starts and finishes.
	 */
	private class WebViewClientEx extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Both helpers skip the call while the dialog is null.
	 */
	public void showPopUpBox() {
		if (this.popUpBoxDialog != null) {
			this.popUpBoxDialog.show();
		}
	}

	public void hiddenPopUpBox() {
		if (this.popUpBoxDialog != null) {
			this.popUpBoxDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_up_cmd_left:
			hiddenPopUpBox();
			break;
		case R.id.pop_up_cmd_right:
			goToUI(LoginUI.class);
			hiddenPopUpBox();
			break;
		case R.id.comment_detail_edit_layout:
			// A logged-out user gets the login prompt instead of the editor, so comments are only
			// typed while UserMng reports a login.
			if (UserMng.getInstance().isLogin()) {
				commentEditDialog.show();
			} else {
				popUpBoxDialog.show();
			}
			break;
		}
	}
}
