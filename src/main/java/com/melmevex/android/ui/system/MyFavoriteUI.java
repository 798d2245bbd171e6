/*
 * Favorites screen with two tabs, hot and action, each backed by FavoriteDao.getFavorites for its
 * tag. The field tab holds the current tag, and listArticle holds the rows loaded for it, which
 * are also handed to FavoriteListAdapter. Tab switches reload both and leave edit mode. A
 * title-bar command toggles edit mode, in which each row shows a delete control. That control
 * removes the entry from the DAO, from ArticleMng and from the adapter list. Tapping a row builds
 * an Article from the favorite and opens the hot or action detail screen according to tab.
 */
package com.melmevex.android.ui.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.Constant;
import com.melmevex.android.adapter.BaseListAdapter;
import com.melmevex.android.common.ArticleMng;
import com.melmevex.android.dao.FavoriteDao;
import com.melmevex.android.dao.entity.FavoriteBean;
import com.melmevex.android.data.in.InArticleList;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.ui.action.ActionArticleDetailUI;
import com.melmevex.android.ui.hot.HotArticleDetailUI;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.XLog;
import com.melmevex.android.widget.ArticleTabLinearLayout;

import java.util.List;

/**
 * 功能:我的收藏
 * 
 */
public class MyFavoriteUI extends BackActivity implements View.OnClickListener,
		ArticleTabLinearLayout.ArticleTabItemClickListener {

	private ArticleTabLinearLayout articleTab;
	private TextView favoriteHotTextView;// 热点
	private TextView favoriteActionTextView;// 活动
	private ListView favoriteListView;// 收藏列表
	private FavoriteListAdapter favoriteListAdapter;// 列表适配器
	private List<FavoriteBean> listArticle;
	private FavoriteDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_FAV);
		setTitle("我的收藏");

		// The DAO must exist before initData runs, and initCenterView must create the adapter
		// before initData sets its items.
		dao = new FavoriteDao();

		initCenterView();
		initData();
	}

	public void initData() {
		listArticle = dao.getFavorites(Constant.HOT_TAG);
		tab = Constant.HOT_TAG;
		favoriteListAdapter.setItems(listArticle);
		favoriteListAdapter.notifyDataSetChanged();
	}

	public void initCenterView() {
		articleTab = (ArticleTabLinearLayout) findCenterViewById(R.id.favorite_tab_view);
		favoriteHotTextView = (TextView) findCenterViewById(R.id.favorite_hot_tab_textview);
		favoriteActionTextView = (TextView) findCenterViewById(R.id.favorite_action_tab_textview);
		favoriteListView = (ListView) findCenterViewById(R.id.favorite_list_view);
		// 收藏列表
		favoriteListAdapter = new FavoriteListAdapter(this);
		favoriteListView.setAdapter(favoriteListAdapter);
		articleTab.setOnTabItemClick(this);

		// 收藏列表点击事件
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				XLog.println("position->" + position);
				Intent intent = null;
				// Looks the favorite up by the id the list view passes for the tapped row.
				FavoriteBean bean = favoriteListAdapter.getItem((int) id);
				InArticleList.Article article = new InArticleList.Article();
				article.setId(bean.getId());
				article.setWebUrl(bean.getFavUrl());
				article.setTitle(bean.getFavName());
				Bundle bundle = new Bundle();
				// Only HOT_TAG and ACTION_TAG map to a detail screen. With any other tab value,
				// intent stays null and nothing starts.
				if (tab == Constant.HOT_TAG) {
					intent = new Intent(MyFavoriteUI.this, HotArticleDetailUI.class);
				} else if (tab == Constant.ACTION_TAG) {
					intent = new Intent(MyFavoriteUI.this, ActionArticleDetailUI.class);
				}

				if (intent != null) {
					// The receiving screen finds the Article under the key article inside the
					// bundle stored as bundle_data.
					intent.putExtra("bundle_data", bundle);
					bundle.putSerializable("article", article);
					startActivity(intent);
				}
			}
		};
		favoriteListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_favorite, null);
	}

	void changeCmdEditStatus() {
		// Edit mode is flipped first, and the label is then picked from the new state. Entering
		// edit mode shows the finish text; leaving it shows the edit text.
		favoriteListAdapter.setEditStatus(!favoriteListAdapter.getEditStatus());
		String text = null;
		if (favoriteListAdapter.getEditStatus()) {
			text = this.getResources().getString(R.string.mini_finish_text);
		} else {
			text = this.getResources().getString(R.string.mini_edit_text);
		}
		getCmdRightText().setText(text);
		favoriteListAdapter.notifyDataSetChanged();
	}

	@Override
	public void things(View v) {
		super.things(v);
		switch (v.getId()) {
		// This title-bar id toggles edit mode, after super.things has run.
		case R.id.title_left_topbar_text:
			changeCmdEditStatus();
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	public class FavoriteListAdapter extends BaseListAdapter<FavoriteBean> {
		class ViewHolder {
			TextView favorite_item_content_textview; // 收藏名称
			ImageView favorite_tag_imageview;
			TextView favorite_del_textview; // 删除
		}

		private boolean isEdit = false;

		public FavoriteListAdapter(Context context) {
			this.context = context;
		}

		public boolean getEditStatus() {
			return isEdit;
		}

		public void setEditStatus(boolean isEdit) {
			this.isEdit = isEdit;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row keeps its ViewHolder in the tag. A new row is inflated and its three
			// views are cached once.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.system_favorite_list_item, null);
				holder = new ViewHolder();
				holder.favorite_item_content_textview = (TextView) convertView.findViewById(R.id.favorite_item_content_textview);
				holder.favorite_tag_imageview = (ImageView) convertView.findViewById(R.id.favorite_tag_imageview);
				holder.favorite_del_textview = (TextView) convertView.findViewById(R.id.favorite_del_textview);
				convertView.setTag(holder);
			}
			FavoriteBean bean = getItem(position);
			holder.favorite_item_content_textview.setText(bean.getFavName());
			// Both visibilities are set on every bind because a recycled row may still carry the
			// other mode's state.
			if (isEdit) {
				holder.favorite_del_textview.setVisibility(View.VISIBLE);
				holder.favorite_tag_imageview.setVisibility(View.GONE);
			} else {
				holder.favorite_tag_imageview.setVisibility(View.VISIBLE);
				holder.favorite_del_textview.setVisibility(View.GONE);
			}

			// The listener is replaced on each bind, so a recycled row deletes its current
			// position, not the one it was first built for.
			holder.favorite_del_textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteItem(position);
				}
			});
			return convertView;
		}
	}

	void deleteItem(int position) {
		// 先取名称,列表与适配器共用时删除后位置会变
		String favName = listArticle.get(position).getFavName();
		// Every read of listArticle at position happens before the adapter removal. With a shared
		// list holding rows A, B, C and position 1, removing first would make these reads return C
		// instead of B.
		dao.deleteByIdType(listArticle.get(position).getId(), tab);
		ArticleMng.getInstance().removeFavorite(listArticle.get(position).getId(), tab);
		favoriteListAdapter.getItems().remove(position);
		favoriteListAdapter.notifyDataSetChanged();
		UiUtil.dtoast(this, "成功删除," + favName);
	}

	public class TabChangeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Starts at HOT_TAG to match the tab that initData loads.
	 */
	private int tab = Constant.HOT_TAG;

	@Override
	public void onLeftItemClick(TextView left) {
		XLog.println("left");
		tab = Constant.HOT_TAG;
		// Switching tabs drops edit mode and reloads rows for the new tag, so deletes always use
		// the tag of the list being shown.
		favoriteListAdapter.setEditStatus(false);
		listArticle = dao.getFavorites(Constant.HOT_TAG);
		favoriteListAdapter.setItems(listArticle);
		favoriteListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRightItemClick(TextView right) {
		XLog.println("Rightt");
		tab = Constant.ACTION_TAG;
		favoriteListAdapter.setEditStatus(false);
		listArticle = dao.getFavorites(Constant.ACTION_TAG);
		favoriteListAdapter.setItems(listArticle);
		favoriteListAdapter.notifyDataSetChanged();
	}
}
