/*
 * Abstract reading screen for one magazine. It builds a bottom toolbar (bookmark toggle, comment
 * button with a count badge, share button) and a share dialog with five targets. Subclasses call
 * buildBottomUI once the reading layout is attached; it wires the toolbar and then calls
 * buildShareUI, which creates the dialog and fills its grid through setupShareData. Sharing reads
 * the magazine from getMagazinesBean and reports through one listener that posts back to the UI
 * thread. Bookmarks for curPage are toggled through the shared BooksMarkMng instance.
 */
package com.melmevex.android.ui.books;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.melmevex.R;
import com.melmevex.android.common.BooksMarkMng;
import com.melmevex.android.common.ShareHelperMng;
import com.melmevex.android.dao.entity.BookMarkBean;
import com.melmevex.android.http.ProtocolConstant;
import com.melmevex.android.data.in.InMagazinesList;
import com.melmevex.android.ui.system.dialog.ShareDialog;
import com.melmevex.android.utils.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 电子期刊显示类
 * 
 */
public abstract class BaseBooksViewerUI extends BaseBooksComment {

	private Dialog shareDialog ;
	private View shareParentView;
	
	protected String pdfPath = null;
	protected ViewGroup bottomTool;
	protected GridView gvShare;
	protected View shareCancel;
	protected View shareLayout;
	protected BaseAdapter shareAdapter;
	protected TextView tvCommentCount;
	
	protected ImageButton favoriteImageButton;
	protected ImageButton shareImageButton;

	protected int page = 0;
	/**
	 * The page a bookmark is recorded for. It starts at 1 and is stored as text, so 3 becomes "3".
	 */
	protected int curPage = 1;
	// 期刊数据对象
	protected InMagazinesList.MagazinesList book;
	protected RelativeLayout parentRelativeLayout;

	protected View wantToCommentView; // 我要评论按钮
	
	protected ImageButton collectView;
	protected ImageButton shareView;
	
	/**
	 * Parallel to shareImageId: index i of both arrays forms one grid cell. The order must match
	 * the position switch in buildShareUI, where 0 is Weibo and 4 is QQ Zone.
	 */
	private String shareName[] = { "微博", "朋友圈", "微信", "QQ", "QQ空间" };
	private int shareImageId[] = { R.drawable.share_sina, R.drawable.share_weixin_circle, R.drawable.share_weixin_friend,
			R.drawable.share_qq_friend, R.drawable.share_qq_space };

	/**
	 * 构建分享的数据
	 */
	protected void setupShareData() {
		// Each map holds an icon and a label under the keys SimpleAdapter binds to iv_icon and
		// tv_name. gvShare must already be set, so this runs from buildShareUI after the grid
		// lookup.
		List<HashMap<String, Object>> shareList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < shareName.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", shareImageId[i]);
			map.put("ItemText", shareName[i]);
			shareList.add(map);
		}
		shareAdapter = new SimpleAdapter(this, shareList, R.layout.text_item_share,
				new String[] { "ItemImage", "ItemText" }, new int[] { R.id.iv_icon, R.id.tv_name });
		
		gvShare.setAdapter(shareAdapter);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the same "key_book" extra as the base class. Bookmarks use book, while sharing
		// goes through getMagazinesBean.
		book = (InMagazinesList.MagazinesList) this.getIntent().getBundleExtra("bundle_data").getSerializable("key_book");

	}

	/**
	 * Every callback posts its work with runOnUiThread, so the toasts and shareComplete run on the
	 * UI thread whatever thread the share SDK reports on.
	 */
	private PlatformActionListener shareListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UiUtil.dtoast(BaseBooksViewerUI.this, "分享失败");
				}
			});
		}

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UiUtil.dtoast(BaseBooksViewerUI.this, "分享完成");
					shareComplete();
				}
			});
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("分享取消");
				}
			});
		}
	};

	/**
	 * Called on the UI thread after a share completes, right after the success toast.
	 */
	public abstract void shareComplete();

	/**
	 * 分享到微博
	 */
	private void shareToSina() {
		// Weibo, QQ and QQ Zone share the magazine URL itself. Both WeChat targets share
		// SHARE_SERVER_URL followed by the magazine id.
		ShareHelperMng.shareSinaWeibo(getMagazinesBean().getTitle(), getMagazinesBean().getSummary(),getMagazinesBean().getMagazineUrl(), getMagazinesBean().getFrontUrl(), this, shareListener);
		
	}

	/**
	 * 分享到朋友圈
	 */
	private void shareToWeixinCircle() {
		ShareHelperMng.shareWeiXinCircle(getMagazinesBean().getTitle(), getMagazinesBean().getSummary(), ProtocolConstant.SHARE_SERVER_URL + getMagazinesBean().getId(), getMagazinesBean().getFrontUrl(),
				this, shareListener);
	}
	
	/**
	 * 分享到微信
	 */
	private void shareToWeixinFriend() {
		ShareHelperMng.shareWeiXin(getMagazinesBean().getTitle(), getMagazinesBean().getSummary(), ProtocolConstant.SHARE_SERVER_URL + getMagazinesBean().getId(), getMagazinesBean().getFrontUrl(),
				this, shareListener);
	}
	
	/**
	 * 分享到QQ好友
	 */
	private void shareToQQ() {
		ShareHelperMng.shareQQ(getMagazinesBean().getTitle(), getMagazinesBean().getSummary(), getMagazinesBean().getMagazineUrl(), getMagazinesBean().getFrontUrl(),
				this, shareListener);
	}
	/**
	 * 分享到QQ空间
	 */
	private void shareToQQSpace() {
		ShareHelperMng.shareQQSpace(getMagazinesBean().getTitle(), getMagazinesBean().getSummary(), getMagazinesBean().getMagazineUrl(), getMagazinesBean().getFrontUrl(),
				this, shareListener);
	}


	/**
	 * 构建分享UI
	 */
	protected void buildShareUI() {
		
		shareParentView = LayoutInflater.from(this).inflate(R.layout.article_detail_share, null);
		
		shareDialog = new ShareDialog(this,shareParentView);

		gvShare = (GridView) shareParentView.findViewById(R.id.gv_share);
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position outside 0 to 4 shares nothing. Every click, handled or not, closes
				// the dialog once the share call returns.
				switch(position) {
				case 0://微博
					shareToSina();
					break;
				case 1: //朋友圈
					shareToWeixinCircle();
					break;
				case 2://微信
					shareToWeixinFriend();
					break;
					
				case 3://QQ
					shareToQQ();
					break;
					
				case 4://QQ空间
					shareToQQSpace();
					break;
				}
				
				showShare(false);
			}
		});

		shareCancel = shareParentView.findViewById(R.id.btn_share_cancel);
		shareCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(false);
			}
		});

		setupShareData();
	}

	/**
	 * shareDialog is created only in buildShareUI, so that method must have run before this one.
	 */
	protected void showShare(boolean isShow) {
		if(isShow){
			shareDialog.show();
		}
		else{
			// cancel() also dismisses the dialog. The same dialog object stays in the field and is
			// shown again on the next share tap.
			shareDialog.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// The share dialog closes with the screen, so its window is not leaked.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		super.onDestroy();
	}

	protected void doCollectOrNot() {
		// 书签的具体操作处理
		BookMarkBean bean = new BookMarkBean();
		// For curPage 3 the bean gets markPage "3" and the summary "第3页", keyed to the magazine
		// id.
		bean.setId(book.getId());
		bean.setMarkPage(curPage + "");
		bean.setMarkSummary("第" + curPage + "页");

		// handleBookMark's result chooses the toast: true reports the bookmark saved, false
		// reports it removed. The icon is then redrawn from the manager's state.
		boolean isCollect = BooksMarkMng.getInstance().handleBookMark(bean);

		if (isCollect) {
			UiUtil.dtoast(this, "收藏书签成功");

		} else {
			UiUtil.dtoast(this, "移除书签");
		}

		// 更新收藏状态
		updateCollectionState(book.getId(), curPage);
	}

	/**
	 * Needs collectView, so it works only after buildBottomUI. The page is compared as text,
	 * matching how doCollectOrNot stores it.
	 */
	protected void updateCollectionState(String id, int page) {
		if (BooksMarkMng.getInstance().haveInMarks(id, page + "")) {
			collectView.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_icon_selected));
		} else {
			collectView.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_icon));
		}
	}

	/**
	 * Every view is looked up by id in the activity, so the reading layout must already be
	 * attached. buildShareUI runs last, creating the dialog before any tap can reach showShare.
	 */
	protected void buildBottomUI() {
		// 底部工具条
		bottomTool = (ViewGroup) findViewById(R.id.layout_book_tool);

		// 添加书签
		collectView = (ImageButton) findViewById(R.id.book_mark_image_button);
		collectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doCollectOrNot();
			}
		});

		// 我要评论
		wantToCommentView = findViewById(R.id.book_comment_btn);

		wantToCommentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showComment();
			}
		});
		//评论条数
		tvCommentCount = (TextView) findViewById(R.id.book_good_num );
		//更新评论条数
		updateCommentCount();

		shareView = (ImageButton) findViewById(R.id.book_btn_share);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showShare(true);
			}
		});

		buildShareUI();
	}

	protected void showComment() {

	}
	/**
	 * 更新评论条数
	 */
	private void updateCommentCount(){
		// With no magazine the badge is left as the layout defines it.
		if ( getMagazinesBean() == null ){
			return;
		}
		// A missing or empty count hides the badge.
		if ( getMagazinesBean().getCommentCount() == null || getMagazinesBean().getCommentCount().equals("") ){
			tvCommentCount.setText("0");
			tvCommentCount.setVisibility(View.GONE);
		}else{
			// A count that is not a number makes parseInt throw NumberFormatException.
			int commentCount = Integer.parseInt( getMagazinesBean().getCommentCount());
			if ( commentCount == 0 ){
				tvCommentCount.setVisibility(View.GONE);
			}else{
				tvCommentCount.setVisibility(View.VISIBLE);
				if ( getMagazinesBean().getCommentCount() != null ) {
					// A count of 150 shows "99+", while 42 shows "42" unchanged.
					if (commentCount >= 100) {
						tvCommentCount.setText("99+");
					}else{
						tvCommentCount.setText(getMagazinesBean().getCommentCount());
					}
				}else{
					tvCommentCount.setText("0");
				}
			}
		}
		
		
	}


	@Override
	protected View getCenterView() {
		// Replaces the base class's null center view with the reading layout.
		return LayoutInflater.from(this).inflate(R.layout.books_reading, null);
	}

}
