/*
 * Shows a magazine's comments in a pull-to-refresh list with the cover image as the list header,
 * and lets a logged-in user post a new comment. onCreate builds the views, registers the HTTP and
 * dialog callbacks, then loads page one through getTopData. Each load first passes getPreData's
 * network check, then getData fills the shared paging request, and the list response flows into
 * doUpdateUI. doUpdateUI replaces or appends items and advances pageNum. Posting goes from the
 * comment edit dialog to CreateMagazineComment, whose success prepends a locally built entry;
 * users who are not logged in get a login prompt instead.
 */
package com.melmevex.android.ui.books;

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
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InArticleCommentList;
import com.melmevex.android.data.in.InComment;
import com.melmevex.android.data.out.OutComment;
import com.melmevex.android.data.out.OutMagazineComment;
import com.melmevex.android.event.CommentEditTextListener;
import com.melmevex.android.http.CreateMagazineComment;
import com.melmevex.android.http.GetMagazineComments;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.system.LoginUI;
import com.melmevex.android.ui.system.dialog.PopUpBoxDialog;
import com.melmevex.android.utils.NetUtil;
import com.melmevex.android.utils.StrUtil;
import com.melmevex.android.utils.UiUtil;

import java.util.List;

// 评论内容～～～
public class BooksCommentListUI extends BaseBooksComment implements View.OnClickListener {

	/**
	 * Stays true until the first non-empty page arrives; while true, an empty result or a missing
	 * network clears the list.
	 */
	private boolean isFirst = true;
	/**
	 * Next page to request: 1 means the result replaces the list, and higher values mean it is
	 * appended.
	 */
	private int pageNum = 1;
	private ImageView coverImageView;
	private GetMagazineComments httpGetMagazineComments;
	/**
	 * Paging request reused for every list load; getData overwrites its page number, page size and
	 * id each time.
	 */
	private OutMagazineComment bean;
	private DisplayImageOptions options;
	private CreateMagazineComment httpCreateMagazineComment;
	private View dialogView;
	protected PopUpBoxDialog popUpBoxDialog;
	protected List<InArticleCommentList.ArticleComment> commentList;
	protected PullToRefreshListView commentListView;
	protected ArticleCommnentListAdapter commnentListAdapter;

	/**
	 * Text of the comment being posted, kept because the create response supplies only the new
	 * comment id.
	 */
	private String tmpTextContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = NoPicImageLoader.getInstance().getImageOptions(
				R.drawable.default_m_cover_item,
				R.drawable.default_m_cover_item);

		setTitleBackGround(getResources().getColor(R.color.transparent));
		setScreenBackGround(getResources().getDrawable(
				R.drawable.comment_list_bg));
		setTitle("全部评论");
		showTitleCommand(CMD_BACK);

		bean = new OutMagazineComment();

		initCenterView();
		initHttpListener();

		// 得到数据
		getTopData();
	}

	/**
	 * The login prompt's buttons and the comment entry area all route to this activity's onClick.
	 */
	void initPopUp() {
		// 登录提示框
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.pop_up_box_dialog, null);
		popUpBoxDialog = new PopUpBoxDialog(this, dialogView);

		((TextView) dialogView.findViewById(R.id.pop_up_content_textview))
				.setText(getResources().getString(
						R.string.pop_up_text_login_prompt));
		// 取消按钮
		((TextView) dialogView.findViewById(R.id.pop_up_left_textview))
				.setText(getResources().getString(R.string.text_cancle));

		// 登录按钮
		((TextView) dialogView.findViewById(R.id.pop_up_right_textview))
				.setText(getResources().getString(R.string.text_login));

		dialogView.findViewById(R.id.pop_up_cmd_left).setOnClickListener(this);
		dialogView
				.findViewById(R.id.pop_up_cmd_right)
				.setOnClickListener(this);

		// 评论按钮
		findCenterViewById(R.id.comment_edit_layout_2).setOnClickListener(this);
	}

	/**
	 * Measures with unspecified bounds, then sizes the cover from its natural width, e.g. width
	 * 500 gives 500/5*4-100 = 300; integer division makes width 503 give 300 as well.
	 */
	void resetFrontImage(ImageView img) {
		img.measure(0, 0);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = img.getMeasuredWidth();
		params.height = (img.getMeasuredWidth() / 5) * 4 - 100;
		img.setLayoutParams(params);
	}

	void initCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.comment_head,
				null);

		commentListView = (PullToRefreshListView) findCenterViewById(R.id.comment_list_view);
		coverImageView = (ImageView) view.findViewById(R.id.cover_imageview);

		// The cover is added as a list header, so it scrolls with the comments.
		commentListView.getRefreshableView().addHeaderView(view);

		resetFrontImage(coverImageView);

		NoPicImageLoader.getInstance().loader.displayImage(getMagazinesBean()
				.getFrontUrl(), coverImageView, options);

		commnentListAdapter = new ArticleCommnentListAdapter(this);
		commentListView.setAdapter(commnentListAdapter);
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
		// BOTH enables pull-down (reload from page one) and pull-up (next page).
		commentListView.setMode(PullToRefreshBase.Mode.BOTH);

		initPopUp();
	}

	void initHttpListener() {
		httpGetMagazineComments = new GetMagazineComments();
		httpCreateMagazineComment = new CreateMagazineComment();

		getCommentEditDialog().regCallBackListener(new CommentEditTextListener() {

			@Override
			public void onSubmitComment(String text) {
				showWaiting(getResources().getString(R.string.action_saving));
				// This local request is separate from the paging field also named bean.
				OutComment bean = new OutComment();
				bean.setAccount(UserMng.getInstance().getUser().getAccount());
				bean.setContent(text);
				tmpTextContent = text;
				bean.setId(getMagazinesBean().getId());
				httpCreateMagazineComment.setBean(bean);
				httpCreateMagazineComment.postPreExecute();
			}
		});

		httpGetMagazineComments
				.setListener(new ProtocolSupport.ResponseListener<InArticleCommentList>() {
					@Override
					public void onSuccess(
							InPacket<InArticleCommentList> response) {
						// Only a non-null response updates the list, but onRefreshComplete runs
						// either way so the refresh indicator always stops.
						if (response != null) {
							commentList = response.getData().getContents();
							doUpdateUI();
						}

						commentListView.onRefreshComplete();
					}

					@Override
					public void onFailure(String response) {
						commentListView.onRefreshComplete();
						UiUtil.dtoast(BooksCommentListUI.this, response);
					}
				});

		httpCreateMagazineComment.setListener(new ProtocolSupport.ResponseListener<InComment>() {
			@Override
			public void onSuccess(InPacket<InComment> response) {
				// Builds the list entry locally from the current user and the current time instead
				// of reloading the page; nothing is inserted if the user has since become null.
				InArticleCommentList.ArticleComment comment = new InArticleCommentList.ArticleComment();
				if (UserMng.getInstance().getUser() != null) {
					comment.setCommentAccount(UserMng.getInstance().getUser()
							.getAlias());
					comment.setCommentDistance("1");
					comment.setCommentId(response.getData().getId());
					comment.setCreateTime(StrUtil.format2Date2(System
							.currentTimeMillis()));
					comment.setHeadUrl(UserMng.getInstance().getUser().getHead());
					comment.setContent(tmpTextContent);
					// Index 0 puts the new comment at the top, matching a freshly loaded first
					// page.
					commnentListAdapter.getItems().add(0, comment);
					commnentListAdapter.notifyDataSetChanged();
				}

				// Closes the edit dialog only on success; on failure it stays open with the text.
				commentEditDialog.cancel();
				hideWaiting();
				UiUtil.dtoast(BooksCommentListUI.this, R.string.comment_action_hit);
			}

			@Override
			public void onFailure(String response) {
				hideWaiting();
			}
		});
	}

	public void showPopUpBox() {
		if (popUpBoxDialog != null) {
			popUpBoxDialog.show();
		}
	}

	public void hiddenPopUpBox() {
		if (popUpBoxDialog != null) {
			popUpBoxDialog.dismiss();
		}
	}

	/**
	 * Resetting pageNum to 1 makes doUpdateUI replace the list instead of appending.
	 */
	public void getTopData() {
		pageNum = 1;
		if (getPreData()) {
			getData();
		}
	}

	public void getBottomData() {
		if (getPreData()) {
			getData();
		}
	}

	void clearData() {
		commnentListAdapter.clearItems();
		commnentListAdapter.notifyDataSetChanged();
	}

	public void getData() {
		// Page numbers are sent as strings with a fixed page size of 20.
		bean.setPageNo("" + pageNum);
		bean.setPageSize("20");
		bean.setId(getMagazinesBean().getId());
		httpGetMagazineComments.setBean(bean);
		httpGetMagazineComments.postPreExecute();
	}

	public void doUpdateUI() {
		if (commentList != null && commentList.size() > 0) {
			isFirst = false;
			if (pageNum == 1) {
				commnentListAdapter.setItems(commentList);
			} else {
				commnentListAdapter.addItems(commentList);
			}
			// Advanced only after a non-empty page, so pulling up after an empty page asks for the
			// same page again.
			pageNum++;
			commnentListAdapter.notifyDataSetChanged();
		} else {
			// Clears the list only before any data has loaded; once items are shown, an empty page
			// just shows the no-more-data toast.
			if (isFirst) {
				clearData();
			}
			UiUtil.dtoast(this, R.string.no_more_data);
		}
	}

	/**
	 * Returns false without network; it must also end the refresh itself, because no HTTP callback
	 * will follow.
	 */
	public boolean getPreData() {
		if (!NetUtil.isNetworkAvailable(this)) {
			if (isFirst) {
				clearData();
			}
			UiUtil.dtoast(this, R.string.mini_net_error);
			commentListView.onRefreshComplete();
			return false;
		}
		return true;
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.comment_list, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_edit_layout_2:
			// 判断是否登录
			if (UserMng.getInstance().isLogin()) {
				commentEditDialog.show();
			} else {
				// Not logged in: shows the login prompt, whose right button opens LoginUI.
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
