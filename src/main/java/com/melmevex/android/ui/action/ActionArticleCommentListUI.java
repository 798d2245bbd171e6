/*
 * Shows the full comment list for an action article and lets the user post a new comment through
 * the inherited edit dialog. initHttpListener creates both requests and their callbacks. A page
 * fetch replaces commentList and redraws it through doUpdateUI. A successful post inserts a
 * locally built entry at the top of the adapter instead of fetching the list again. The posted
 * text waits in tmpTextContent between submit and the success callback, and paging depends on
 * pageNum and the getPreData check.
 */
package com.melmevex.android.ui.action;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.melmevex.R;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InArticleCommentList;
import com.melmevex.android.data.in.InComment;
import com.melmevex.android.data.out.OutComment;
import com.melmevex.android.data.out.OutRecommendComment;
import com.melmevex.android.event.CommentEditTextListener;
import com.melmevex.android.http.CreateActionComment;
import com.melmevex.android.http.GetActionComments;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.CommentActivity;
import com.melmevex.android.utils.StrUtil;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.XLog;

public class ActionArticleCommentListUI extends CommentActivity implements
		View.OnClickListener {

	private GetActionComments httpActionComments;
	private CreateActionComment httpCreateActionComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, since comments are typed in the
		// separate edit dialog.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		showTitleCommand(CMD_BACK);
		setTitleBackGround(getResources().getColor(R.color.transparent));
		setScreenBackGround(getResources().getDrawable(
				R.drawable.comment_list_bg));
	}

	@Override
	public void initHttpListener() {

		httpActionComments = new GetActionComments();
		httpCreateActionComment = new CreateActionComment();

		// On submit, shows the waiting indicator and sends an OutComment built from the current
		// user's account, the typed text and the article id.
		commentEditDialog.regCallBackListener(new CommentEditTextListener() {

			@Override
			public void onSubmitComment(String textContent) {
				showWaiting(getResources()
						.getString(R.string.action_saving));
				OutComment bean = new OutComment();
				bean.setAccount(UserMng.getInstance().getUser().getAccount());
				bean.setContent(textContent);
				bean.setId(getArticle().getId());
				// The text is kept here because onSuccess takes only the new id from the response
				// and reads the content back from tmpTextContent.
				tmpTextContent = textContent;
				httpCreateActionComment.setBean(bean);
				httpCreateActionComment.execute();
			}
		});

		httpCreateActionComment
				.setListener(new ProtocolSupport.ResponseListener<InComment>() {

					@Override
					public void onSuccess(InPacket<InComment> response) {
						// Builds the new row from the current user and the returned id, with
						// distance fixed at "1" and the time formatted from now; with no logged-in
						// user the row is skipped, but the dialog still closes and the toast still
						// shows.
						InArticleCommentList.ArticleComment comment = new InArticleCommentList.ArticleComment();
						if (UserMng.getInstance().getUser() != null) {
							comment.setCommentAccount(UserMng.getInstance()
									.getUser().getAlias());
							comment.setCommentDistance("1");
							comment.setCommentId(response.getData().getId());
							comment.setCreateTime(StrUtil
									.format2Date2(System.currentTimeMillis()));
							comment.setHeadUrl(UserMng.getInstance().getUser()
									.getHead());
							comment.setContent(tmpTextContent);

							// Inserting at index 0 puts the newest comment first without another
							// fetch.
							commnentListAdapter.getItems().add(0, comment);
							commnentListAdapter.notifyDataSetChanged();
						}
						commentEditDialog.cancel();
						hideWaiting();
						UiUtil.dtoast(ActionArticleCommentListUI.this,
								R.string.comment_action_hit);
					}

					@Override
					public void onFailure(String errMsg) {
						hideWaiting();
						UiUtil.dtoast(ActionArticleCommentListUI.this, errMsg);
					}
				});

		httpActionComments
				.setListener(new ProtocolSupport.ResponseListener<InArticleCommentList>() {

					@Override
					public void onSuccess(
							InPacket<InArticleCommentList> response) {
						// A null response leaves the list as it was; either way onRefreshComplete
						// ends the list's refresh state.
						if (response != null) {
							commentList = response.getData().getContents();
							doUpdateUI();
						}
						commentListView.onRefreshComplete();
					}

					@Override
					public void onFailure(String errMsg) {
						UiUtil.dtoast(ActionArticleCommentListUI.this, errMsg);
						// A failed load clears the data only while isFirst is set, so later
						// failures keep what is already shown.
						if (isFirst) {
							clearData();
						}
						commentListView.onRefreshComplete();
					}
				});
	}

	@Override
	public void initCenterView() {
		super.initCenterView();
	}

	/**
	 * Requests page pageNum with 20 rows for this article, both sent as strings, e.g. pageNum 3
	 * gives pageNo "3" and pageSize "20".
	 */
	public void getData() {
		OutRecommendComment bean = new OutRecommendComment();
		bean.setPageNo(pageNum + "");
		bean.setPageSize("20");
		bean.setId(getArticle().getId());
		httpActionComments.setBean(bean);
		httpActionComments.execute();
	}

	@Override
	public void getTopData() {
		// Pulling from the top always restarts at page 1; both paging methods then fetch only when
		// getPreData returns true.
		pageNum = 1;
		if (getPreData())
			getData();
	}

	@Override
	public void getBottomData() {
		if (getPreData()) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		XLog.println("v->" + v.getId());
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			break;
		default:
			break;
		}
	}
}
