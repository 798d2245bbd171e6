/*
 * Detail screen for an action article, built on ArticleDetailUI. initHttpListener wires comment
 * posting, loads the first page of comments right away into setItems, and prepares a request that
 * reports shares. shareComplete sends that report with the article id and, when logged in, the
 * account. gotoArticleComment opens ActionArticleCommentListUI for the full list, and
 * getArticleType reports ACTION_TAG to the base class.
 */
package com.melmevex.android.ui.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melmevex.R;
import com.melmevex.android.Constant;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InArticleCommentList;
import com.melmevex.android.data.in.InComment;
import com.melmevex.android.data.out.OutComment;
import com.melmevex.android.data.out.OutRecommendComment;
import com.melmevex.android.data.out.OutShared;
import com.melmevex.android.event.CommentEditTextListener;
import com.melmevex.android.http.CreateActionComment;
import com.melmevex.android.http.GetActionComments;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.http.SharedAction;
import com.melmevex.android.ui.hot.ArticleDetailUI;
import com.melmevex.android.utils.UiUtil;

public class ActionArticleDetailUI extends ArticleDetailUI implements View.OnClickListener {

	private SharedAction httpSharedAction;
	private GetActionComments httpActionComments;
	private CreateActionComment httpCreateActionComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("活动阅读");
	}

	@Override
	public void initHttpListener() {

		httpActionComments = new GetActionComments();
		httpCreateActionComment = new CreateActionComment();

		// Unlike the full list screen, a successful post here only closes the dialog and shows a
		// toast; the displayed comments are not updated.
		commentEditDialog.regCallBackListener(new CommentEditTextListener() {

			@Override
			public void onSubmitComment(String textContent) {
				showWaiting(getResources().getString(R.string.action_saving));
				OutComment bean = new OutComment();
				bean.setAccount(UserMng.getInstance().getUser().getAccount());
				bean.setContent(textContent);
				bean.setId(getArticle().getId());
				httpCreateActionComment.setBean(bean);
				httpCreateActionComment.execute();
			}
		});

		httpCreateActionComment
				.setListener(new ProtocolSupport.ResponseListener<InComment>() {

					@Override
					public void onSuccess(
							InPacket<InComment> response) {
						commentEditDialog.cancel();
						hideWaiting();
						UiUtil.dtoast(ActionArticleDetailUI.this,
								R.string.comment_action_hit);
					}

					@Override
					public void onFailure(String errMsg) {
						hideWaiting();
						UiUtil.dtoast(ActionArticleDetailUI.this, errMsg);
					}
				});

		httpActionComments
				.setListener(new ProtocolSupport.ResponseListener<InArticleCommentList>() {

					@Override
					public void onSuccess(
							InPacket<InArticleCommentList> response) {
						// A null response is ignored; otherwise the page's contents go to
						// setItems.
						if (response != null) {
							setItems(response.getData().getContents());
						}
					}

					@Override
					public void onFailure(String errMsg) {
						UiUtil.dtoast(ActionArticleDetailUI.this, errMsg);
					}
				});

		// 获取评论列表
		OutRecommendComment bean = new OutRecommendComment();
		// The request fires as soon as the listeners are registered, so comments load during
		// initHttpListener using the inherited pageNo and pageSize converted to strings.
		bean.setId(getArticle().getId());
		bean.setPageNo(pageNo + "");
		bean.setPageSize(pageSize + "");
		httpActionComments.setBean(bean);
		httpActionComments.execute();

		// 分享成功
		httpSharedAction = new SharedAction();
		// Both callbacks are empty, so the result of a share report never reaches the user.
		httpSharedAction.setListener(new ProtocolSupport.ResponseListener<Void>() {

			@Override
			public void onSuccess(InPacket<Void> response) {
			}

			@Override
			public void onFailure(String errMsg) {
			}
		});
	}

	@Override
	public void shareComplete() {
		// 分享成功
		OutShared bean = new OutShared();
		// The account is set only for a logged-in user; otherwise the report carries just the
		// article id.
		if (UserMng.getInstance().getUser() != null) {
			bean.setAccount(UserMng.getInstance().getUser().getAccount());
		}
		bean.setId(getArticle().getId());
		httpSharedAction.setBean(bean);
		httpSharedAction.postPreExecute();
	}

	@Override
	public int getArticleType() {
		return Constant.ACTION_TAG;
	}
	
	@Override
	public void gotoArticleComment() {
		super.gotoArticleComment();
		// The article goes under "article" inside a bundle stored as "bundle_data", and
		// startActivityForResult with COMMENT_CODE returns the result to this screen.
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, ActionArticleCommentListUI.class);
		bundle.putSerializable("article", getArticle());
		intent.putExtra("bundle_data", bundle);
		startActivityForResult(intent, COMMENT_CODE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both comment areas share the same path to the full list, while comment_icon_button gets
		// only what super.onClick does.
		case R.id.article_comment_linearlayout:
		case R.id.show_all_comment_rl:
			gotoArticleComment();
			break;
		case R.id.comment_icon_button:
			break;
		default:
			break;
		}
	}
}
