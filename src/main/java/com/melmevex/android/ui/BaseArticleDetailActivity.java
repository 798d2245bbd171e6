/*
 * Provides the shared behaviour of an article detail screen: the bottom bar with the favorite
 * toggle, comment button, comment-count badge and share button, plus a grid of share targets shown
 * in a dialog. onCreate reads the article from the intent and builds the favorite record, so it
 * must run before any other step. A subclass then calls buildBottomUI once its layout is set, and
 * buildShareUI before the share button is tapped. Read status is kept per article id and type
 * through ActionTableStatusMng: flagReadingStatus writes it, and the comment badge hides once it
 * is present.
 */
package com.melmevex.android.ui;

import android.app.Dialog;
import android.content.Intent;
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
import com.melmevex.android.common.ActionTableStatusMng;
import com.melmevex.android.common.ArticleMng;
import com.melmevex.android.common.ShareHelperMng;
import com.melmevex.android.dao.entity.FavoriteBean;
import com.melmevex.android.data.in.InArticleList;
import com.melmevex.android.ui.system.dialog.ShareDialog;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseArticleDetailActivity extends BackActivity {

	/**
	 * Comes from the intent in onCreate. It feeds the favorite record, every share call, the
	 * read-status key and the comment badge.
	 */
	protected InArticleList.Article article;

	protected RelativeLayout parentRelativeLayout;

	/**
	 * Request code for the comment screen; onActivityResult only reacts to this value.
	 */
	public static final int COMMENT_CODE = 2;

	protected ViewGroup bottomTool;

	protected ImageButton collectView;

	protected ImageButton shareView;

	protected View wantToCommentView;

	protected TextView tvCommentCount;

	private View shareParentView;

	protected GridView gvShare;

	/**
	 * Favorite record built once in onCreate from the article. It is looked up later by its id and
	 * type, so getArticleType must already return the final type when onCreate runs.
	 */
	private FavoriteBean bean;

	protected ImageButton favoriteImageButton, shareImageButton;

	protected View shareLayout;

	protected View shareCancel;

	private Dialog shareDialog;

	public static final String ARTICLE = "article";

	protected BaseAdapter shareAdapter;

	/**
	 * shareName and shareImageId are parallel arrays: entry i gives the label and icon of grid
	 * cell i. The switch in buildShareUI maps that same index to a share call, so all three must
	 * be reordered together.
	 */
	private String[] shareName = new String[] { "微博", "朋友圈", "微信", "QQ", "QQ空间" };

	private int[] shareImageId = new int[] { R.drawable.share_sina,
			R.drawable.share_weixin_circle, R.drawable.share_weixin_friend,
			R.drawable.share_qq_friend, R.drawable.share_qq_space };

	/**
	 * Turns the two arrays into one map per cell for SimpleAdapter. It needs gvShare to be set, so
	 * it runs only at the end of buildShareUI.
	 */
	protected void setupShareData() {
		// 保存每个menuItem的信息
		List<HashMap<String, Object>> shareList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < shareName.length; i++) {
			// 保存menuItem的信息
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", shareImageId[i]);// 添加图像资源的ID
			map.put("ItemText", shareName[i]);// 按序号做ItemText
			shareList.add(map);
		}

		// The from-keys and to-ids pair up by position: ItemImage fills iv_icon and ItemText fills
		// tv_name.
		shareAdapter = new SimpleAdapter(this, shareList,
				// 数据来源
				R.layout.text_item_share,// 分享项的XML文件
				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },
				// 分享项XML文件里面的一个ImageView和一个TextView ID
				new int[] { R.id.iv_icon, R.id.tv_name });

		gvShare.setAdapter(shareAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects a "bundle_data" bundle extra that holds a serialized Article under ARTICLE.
		// Without it, the chained calls here or the article reads below throw.
		article = (InArticleList.Article) getIntent().getBundleExtra("bundle_data")
				.getSerializable(ARTICLE);

		bean = new FavoriteBean();
		bean.setFavType(getArticleType());
		bean.setFavName(article.getTitle());
		bean.setFavUrl(article.getWebUrl());
		bean.setId(article.getId());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the comment screen returns, read status for this article may now be stored, so the
		// badge is hidden if it is. The result code is ignored.
		switch (requestCode) {
		case COMMENT_CODE:
			if (ActionTableStatusMng.getInstance().handleActionStatus(
					article.getId(), getArticleType() + "")) {
				tvCommentCount.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void gotoArticleComment() {
		flagReadingStatus();
	}

	/**
	 * Default type -1 for screens that don't override it. It is turned into a string key such as
	 * "-1" for read status and used as the favorite type.
	 */
	public int getArticleType() {
		return -1;
	}

	/**
	 * Forwards each outcome with runOnUiThread, so the toasts and shareComplete run on the main
	 * thread whatever thread the share library reports on.
	 */
	private PlatformActionListener shareListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, final Throwable throwable) {
			// 在这里处理后，在UI线程中处理
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					XLog.println(throwable.toString());
					UiUtil.dtoast(BaseArticleDetailActivity.this, "分享失败");
				}
			});
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			// 进入这里的行为表示成功
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UiUtil.dtoast(BaseArticleDetailActivity.this, "分享完成");

					shareComplete();
				}
			});
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			// 在UI线程中处理
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("分享取消");
				}
			});

		}
	};

	/**
	 * Called on the main thread only after a share reports completion.
	 */
	public abstract void shareComplete();

	private void shareToSina() {
		ShareHelperMng.shareSinaWeibo(article.getTitle(), article.getSummary(),
				article.getWebUrl(), article.getFrontUrl(), this, shareListener);
	}

	private void shareToWeixinCircle() {
		ShareHelperMng.shareWeiXinCircle(article.getTitle(),
				article.getSummary(), article.getWebUrl(),
				article.getFrontUrl(), this, shareListener);
	}

	private void shareToWeixinFriend() {
		ShareHelperMng.shareWeiXin(article.getTitle(), article.getSummary(),
				article.getWebUrl(), article.getFrontUrl(), this,
				shareListener);
	}

	private void shareToQQ() {
		ShareHelperMng
				.shareQQ(article.getTitle(), article.getSummary(),
						article.getWebUrl(), article.getFrontUrl(), this,
						shareListener);

	}

	private void shareToQQSpace() {
		ShareHelperMng.shareQQSpace(article.getTitle(), article.getSummary(),
				article.getWebUrl(), article.getFrontUrl(), this,
				shareListener);

	}

	/**
	 * Inflates the share panel, wraps it in a ShareDialog and wires the grid and the cancel
	 * button. It must run before showShare, which uses shareDialog without a null check.
	 */
	protected void buildShareUI() {
		shareParentView = LayoutInflater.from(this).inflate(
				R.layout.article_detail_share, null);
		shareDialog = new ShareDialog(this, shareParentView);

		gvShare = (GridView) shareParentView.findViewById(R.id.gv_share);
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid position equals the index in shareName; for example, tapping cell 2 ("微信")
				// calls shareToWeixinFriend. Any other position shares nothing.
				switch (position) {
				case 0:// 微博
					shareToSina();
					break;
				case 1:// 朋友圈
					shareToWeixinCircle();
					break;
				case 2:// 微信
					shareToWeixinFriend();
					break;
				case 3:// QQ
					shareToQQ();
					break;
				case 4:// QQ空间
					shareToQQSpace();
					break;
				}
				// The dialog closes after every tap, whether or not a share started.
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
	 * true shows the share dialog; false cancels it.
	 */
	protected void showShare(boolean isShow) {
		if (isShow) {
			shareDialog.show();
		} else {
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

		// Toggles the record in the favorites store; true means the article is now collected and
		// false means it was removed.
		boolean isCollect = ArticleMng.getInstance().handleArticle(bean);

		if (isCollect) {
			UiUtil.dtoast(this, "收藏成功");
		} else {
			UiUtil.dtoast(this, "移除收藏");
		}

		// The icon state is read back from the store instead of being taken from isCollect.
		updateCollectionState();
	}

	/**
	 * Picks the selected or unselected collect icon by looking up the record's id and type in the
	 * favorites store.
	 */
	protected void updateCollectionState() {
		if (ArticleMng.getInstance().haveInFavorites(bean.getId(),
				bean.getFavType())) {
			collectView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.btn_collect_selector_selected));
		} else {
			collectView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.btn_collect_selector_unselected_2));
		}
	}

	/**
	 * Looks up views in the activity layout, so setContentView must already have run. It also
	 * depends on bean from onCreate for the icon state.
	 */
	protected void buildBottomUI() {
		collectView = (ImageButton) findViewById(R.id.article_iv_collect);

		collectView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCollectOrNot();
			}

		});

		wantToCommentView = findViewById(R.id.article_comment_btn);

		wantToCommentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showComment();
			}

		});

		tvCommentCount = (TextView) findViewById(R.id.article_good_num);
		// Must come after tvCommentCount is assigned, because updateCommentCount writes to it.
		updateCommentCount();

		shareView = (ImageButton) findViewById(R.id.btn_share);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showShare(true);
			}
		});

		updateCollectionState();
	}

	
	/**
	 * Writes read status for this id and type only if none is stored yet, so repeated calls add no
	 * duplicate records.
	 */
	public void flagReadingStatus() {
		if (!ActionTableStatusMng.getInstance().handleActionStatus(
				article.getId(), getArticleType() + "")) {
			ActionTableStatusMng.getInstance().storeActionStatus(
					article.getId(), getArticleType() + "");
		}
	}

	/**
	 * Badge rules, for example: "0" hides it; "42" shows "42" unless the article is already marked
	 * read; "150" shows "99+". A null or empty count sets the text to "0" and hides the badge.
	 */
	private void updateCommentCount() {
		if (article != null) {
			if (null != article.getCommentCount()
					&& !article.getCommentCount().equals("")) {
				// A count that is not a decimal integer makes parseInt throw
				// NumberFormatException.
				int commentCount = Integer.parseInt(article.getCommentCount());
				if (commentCount == 0) {
					tvCommentCount.setVisibility(View.GONE);
				} else if (ActionTableStatusMng.getInstance()
						.handleActionStatus(article.getId(),
								getArticleType() + "")) {
					tvCommentCount.setVisibility(View.GONE);
				} else {
					tvCommentCount.setVisibility(View.VISIBLE);
					if (commentCount >= 100) {
						tvCommentCount.setText("99+");
					} else {
						tvCommentCount.setText(article.getCommentCount());
					}
				}
			} else {
				tvCommentCount.setText("0");
				tvCommentCount.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The base version only marks the article as read.
	 */
	protected void showComment() {
		gotoArticleComment();
	}
}
