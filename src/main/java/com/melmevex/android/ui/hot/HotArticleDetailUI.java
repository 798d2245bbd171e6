/*
 * Shows a recommended article's detail screen and wires three requests: one loads the first page
 * of comments as soon as initHttpListener runs, one posts a comment typed into commentEditDialog,
 * and one reports a share when shareComplete is called. The typed text is kept in tmpTextContent
 * between submitting and the success callback, which builds a local comment row and puts it at the
 * top of the preview list without reloading it. Taps on the comment bar or the show-all row open
 * HotArticleCommentListUI for this article and expect a result under COMMENT_CODE.
 */
package com.melmevex.android.ui.hot;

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
import com.melmevex.android.http.CreateRecommendComment;
import com.melmevex.android.http.GetRecommendComments;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.http.SharedRecommend;
import com.melmevex.android.utils.StrUtil;
import com.melmevex.android.utils.UiUtil;

//推荐文章详情
public class HotArticleDetailUI extends ArticleDetailUI implements View.OnClickListener {
	private CreateRecommendComment httpCreateRecommendComment;
	private GetRecommendComments httpRecommendComments;
	private SharedRecommend httpSharedRecommend;
	/**
	 * Last submitted comment text, read back in the create-comment onSuccess to fill the new row,
	 * because only the new comment's id is taken from the server reply.
	 */
	private String tmpTextContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("推荐阅读");
	}
	
	@Override
	public void initHttpListener() {
		httpRecommendComments = new GetRecommendComments();
		
		httpCreateRecommendComment = new CreateRecommendComment();
		commentEditDialog.regCallBackListener(new CommentEditTextListener() {
			@Override
			public void onSubmitComment(String text) {
				// The waiting indicator stays up until onSuccess or onFailure of the create
				// request hides it.
				showWaiting(getResources().getString(R.string.action_saving));
				OutComment bean = new OutComment();
				bean.setAccount(UserMng.getInstance().getUser().getAccount());
				tmpTextContent = text;
				bean.setContent(text);
				// The comment is tied to the article through the article's id, with the signed-in
				// user's account as author.
				bean.setId(getArticle().getId());
				httpCreateRecommendComment.setBean(bean);
				httpCreateRecommendComment.execute();
			}
		});

		httpCreateRecommendComment
				.setListener(new ProtocolSupport.ResponseListener<InComment>() {
					@Override
					public void onSuccess(InPacket<InComment> response) {
						// Builds the row locally from the current user, the current time and the
						// saved text, so the list shows the comment without another fetch.
						InArticleCommentList.ArticleComment comment = new InArticleCommentList.ArticleComment();
						if (UserMng.getInstance().getUser() != null) {
							comment.setCommentAccount(UserMng.getInstance().getUser().getAlias());
							comment.setCommentDistance("1");
							comment.setCommentId(response.getData().getId());
							comment.setCreateTime(StrUtil.format2Date2(System
									.currentTimeMillis()));
							comment.setHeadUrl(UserMng.getInstance().getUser()
									.getHead());
							comment.setContent(tmpTextContent);
							// Keeps the preview at no more than its current size once it holds
							// three rows: under three the comment is only prepended, otherwise the
							// last row is dropped first. For example, with 3 rows the list stays
							// at 3, with the new comment at index 0.
							if (articleCommnentListAdapter.getItems().size() < 3) {
								articleCommnentListAdapter.getItems().add(0,comment);
							} else {
								articleCommnentListAdapter.getItems().remove(articleCommnentListAdapter.getItems().size() - 1);// 删除不可见的最后一个
								articleCommnentListAdapter.getItems().add(0,comment);
							}
							articleCommnentListAdapter.notifyDataSetChanged();

						}
						// Runs even when no user is signed in, so the dialog closes and the toast
						// shows, just without a new row.
						commentEditDialog.cancel();
						hideWaiting();
						UiUtil.dtoast(HotArticleDetailUI.this, R.string.comment_action_hit);
						
					}

					@Override
					public void onFailure(String response) {
						hideWaiting();
						UiUtil.dtoast(HotArticleDetailUI.this, response);
					}
				});

		httpRecommendComments.setListener(new ProtocolSupport.ResponseListener<InArticleCommentList>() {
					@Override
					public void onSuccess(InPacket<InArticleCommentList> response) {
						if (response != null) {
							// The fetched comments replace the adapter's items through the
							// inherited setItems.
							setItems(response.getData().getContents());
						}
					}
					
					public void onFailure(String response) {
						UiUtil.dtoast(HotArticleDetailUI.this, response);
					}
				});
		// Requests the first page of comments right away, sending the inherited pageNo and
		// pageSize as strings.
		OutRecommendComment bean = new OutRecommendComment();
		bean.setId(getArticle().getId());
		bean.setPageNo(pageNo + "");
		bean.setPageSize(pageSize + "");
		httpRecommendComments.setBean(bean);
		httpRecommendComments.execute();

		
		
		// Both outcomes of the share report are ignored, so it never shows anything to the user.
		httpSharedRecommend = new SharedRecommend();
		httpSharedRecommend.setListener(new ProtocolSupport.ResponseListener<Void>() {
					@Override
					public void onSuccess(InPacket<Void> response) {
					}

					@Override
					public void onFailure(String response) {
					}
				});
		
	}
	
	@Override
	public int getArticleType() {
		// Tells the shared detail screen that this article belongs to the hot category.
		return Constant.HOT_TAG;
	}

	@Override
	public void gotoArticleComment() {
		super.gotoArticleComment();
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, HotArticleCommentListUI.class);
		bundle.putSerializable("article", getArticle());
		intent.putExtra("bundle_data",bundle );
		// The article travels as a serializable "article" entry inside a "bundle_data" bundle.
		startActivityForResult(intent, COMMENT_CODE);
		
	}
	
	@Override
	public void shareComplete(){
		OutShared bean = new OutShared();
		// The account is set only for a signed-in user; otherwise the report carries just the
		// article id.
		if (UserMng.getInstance().getUser() != null) {
			bean.setAccount(UserMng.getInstance().getUser().getAccount());
		}
		bean.setId(getArticle().getId());
		httpSharedRecommend.setBean(bean);
		httpSharedRecommend.postPreExecute();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both the comment bar and the show-all row lead to the full comment list; other views are
		// handled only by the superclass call above.
		switch (v.getId()) {
		case R.id.article_comment_linearlayout:
		case R.id.show_all_comment_rl://查看全部
			gotoArticleComment();
			break;

		default:
			break;
		}	
	}
}
