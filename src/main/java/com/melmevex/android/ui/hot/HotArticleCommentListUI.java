/*
 * Lists a hot article's comments page by page and posts new ones, building on CommentActivity's
 * list, editor dialog and paging state. initHttpListener wires the editor's submit callback to
 * CreateRecommendComment. It puts the confirmed comment at the top of the list without a reload.
 * Comment pages of 20 come from GetRecommendComments, and getTopData and getBottomData send a
 * request only when getPreData() returns true.
 */
package com.melmevex.android.ui.hot;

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
import com.melmevex.android.http.CreateRecommendComment;
import com.melmevex.android.http.GetRecommendComments;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.CommentActivity;
import com.melmevex.android.utils.StrUtil;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.XLog;

public class HotArticleCommentListUI extends CommentActivity implements View.OnClickListener{
	

	private CreateRecommendComment httpCreateRecommendComment;
	
	private GetRecommendComments httpRecommendComments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		showTitleCommand(CMD_BACK);
		setTitleBackGround(this.getResources().getColor(R.color.transparent));
		setScreenBackGround(this.getResources().getDrawable(R.drawable.comment_list_bg));
	}
	
	@Override
	public void initHttpListener() {
		
		httpRecommendComments = new GetRecommendComments();
		httpCreateRecommendComment = new CreateRecommendComment();

		// 回调事件监听器
		commentEditDialog.regCallBackListener(new CommentEditTextListener() {
			@Override
			public void onSubmitComment(String content) {
				showWaiting(getResources().getString(R.string.action_saving)); 
				OutComment bean = new OutComment();
				// Assumes a logged-in user; getUser() must not be null here.
				bean.setAccount(UserMng.getInstance().getUser().getAccount());
				// The success callback takes the comment text from tmpTextContent, not from the
				// response, so a second submit before the first answer overwrites it.
				tmpTextContent = content;
				bean.setContent(content);
				bean.setId(getArticle().getId());
				httpCreateRecommendComment.setBean(bean);
				httpCreateRecommendComment.execute();
			}
		});

		httpCreateRecommendComment
				.setListener(new ProtocolSupport.ResponseListener<InComment>() {

					@Override
					public void onSuccess(InPacket<InComment> response) {

						InArticleCommentList.ArticleComment bean = new InArticleCommentList.ArticleComment();
						// With no current user the local row is skipped, yet the dialog still
						// closes and the success toast still shows.
						if (UserMng.getInstance().getUser() != null) {
							bean.setCommentAccount(UserMng.getInstance()
									.getUser().getAlias());
							bean.setCommentDistance("1");
							bean.setCommentId(response.getData().getId());
							// The row's time is the device's current time, not a value from the
							// server.
							bean.setCreateTime(StrUtil
									.format2Date2(System.currentTimeMillis()));
							bean.setHeadUrl(UserMng.getInstance().getUser()
									.getHead());
							bean.setContent(tmpTextContent);
							commnentListAdapter.getItems().add(0, bean);
							commnentListAdapter.notifyDataSetChanged();
						}
						commentEditDialog.cancel();
						hideWaiting(); 
						UiUtil.dtoast(HotArticleCommentListUI.this,R.string.comment_action_hit);
					}

					@Override
					public void onFailure(String response) {
						hideWaiting(); 
						UiUtil.dtoast(HotArticleCommentListUI.this, response);
					}
				});
		
		httpRecommendComments.setListener(new ProtocolSupport.ResponseListener<InArticleCommentList>() {

			@Override
			public void onSuccess(InPacket<InArticleCommentList> response) {

				if (response != null) {
					commentList = response.getData().getContents();
					doUpdateUI();
				}

				commentListView.onRefreshComplete();

			}

			@Override
			public void onFailure(String response) {
				UiUtil.dtoast(HotArticleCommentListUI.this, response);
				// When isFirst is set, a failed load also empties the list through clearData.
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

	public void getData() {
		OutRecommendComment bean = new OutRecommendComment();
		bean.setPageNo(pageNum + "");
		// Page size is fixed at 20, and the page number comes from the inherited pageNum.
		bean.setPageSize("20");
		bean.setId(getArticle().getId());
		httpRecommendComments.setBean(bean);
		httpRecommendComments.execute();
	}

	@Override
	public void getTopData() {
		pageNum = 1;
		// pageNum is reset before getPreData() is checked, so a refused pull-down still leaves
		// paging at 1.
		if (getPreData()) {
			getData();
		}
	}

	@Override
	public void getBottomData() {
		if (getPreData()) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		XLog.println("v->"+v.getId());
		super.onClick(v);
		v.getId();
	}
}
