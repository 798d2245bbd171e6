/*
 * Catalog screen for one magazine, showing its cover and two tabs. One tab is a wheel of PDF
 * outline titles from OutlineActivityData, the other a bookmark list from BooksMarkMng with an
 * edit mode for deleting entries. Picking an outline entry or a bookmark hands a page back to the
 * caller through gotoPage and closes the screen. The outline is read from the shared
 * OutlineActivityData object, which must be filled before this screen runs.
 */
package com.melmevex.android.ui.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melmevex.R;
import com.melmevex.android.adapter.BaseListAdapter;
import com.melmevex.android.common.BooksMarkMng;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.dao.entity.BookMarkBean;
import com.melmevex.android.data.in.InMagazinesList;
import com.melmevex.android.ui.books.BooksFragment.CatalogAdapter;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.XLog;
import com.melmevex.android.widget.WheelView;
import com.melmevex.mupdf.OutlineActivityData;

import java.util.ArrayList;
import java.util.List;

public class BooksCatalogUI extends BackActivity implements View.OnClickListener {

	private ImageView catalogCoverImageView;
	private ListView catalogListView;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsBackGround;
	private InMagazinesList.MagazinesList magazines;
	private TextView catalogTabLeft;
	private TextView catalogTabRight;
	private ListView bookMarkListView;
	private BookMarkAdapter bookMarkAdapter;
	private CatalogAdapter catalogAdapter;
	private WheelView catalogWheelView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showTitleCommand(CMD_FAV);
		setTitle("");
		// magazines must be read before the next calls, since the background and cover loads both
		// take their URLs from it.
		magazines = (InMagazinesList.MagazinesList) this.getIntent().getBundleExtra("bundle_data").getSerializable("key_book");
		options = NoPicImageLoader.getInstance().getImageOptions(R.drawable.default_m_cover_item, R.drawable.default_m_cover_item);
		optionsBackGround = NoPicImageLoader.getInstance().getImageOptions(R.drawable.comment_list_bg, R.drawable.comment_list_bg);
		setTabLeftBackGround();
		initCenterView();
		hideCmdTitleText();

	}

	void resetFrontImage(ImageView img) {

		// Measures with an unspecified size to get the image's natural width before layout. The
		// height is then derived from it.
		img.measure(0, 0);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		img.getWidth();
		
		params.width = img.getMeasuredWidth();

		// Integer division runs first: a width of 500 gives 500/5 = 100, times 4 = 400, minus 100
		// = 300. A width of 503 also gives 300.
		params.height = ((img.getMeasuredWidth() / 5) * 4)-100;

	}
	
	/**
	 * Returns the outline titles in outline order, or an empty list when there are no items.
	 */
	List<String> getOutLine() {
		List<String> list = new ArrayList<String>();
		if ( OutlineActivityData.get().items != null ){
			for (int i = 0; i < OutlineActivityData.get().items.length; i++) {
				list.add(OutlineActivityData.get().items[i].title);
			}
			return list;
		}else{
			return list;
		}
		
	}

	private void initCatalog() {

		catalogWheelView = (WheelView) findCenterViewById(R.id.wheel_view_catalog);
		
		// The wheel is configured only when the outline has at least one entry. Otherwise it keeps
		// the layout's defaults and has no click listener.
		if ( OutlineActivityData.get().items != null && OutlineActivityData.get().items.length >0 ){
			catalogWheelView.setOffset(2);
			catalogWheelView.setItems(getOutLine());
			catalogWheelView.setSelection(2);
			catalogWheelView.setOnWheelViewClickItemListener(new WheelView.OnWheelViewClickItemListener() {
				
				@Override
				public void onClickItem(int selectedIndex, String item) {

					// Click indices include the wheel offset, so it is subtracted to index the
					// outline. A padding row before or after the entries is clamped to the first
					// or the last entry.
					int pos = selectedIndex- catalogWheelView.getOffset();
					XLog.println("selectedIndex->"+selectedIndex+",pos ->"+pos);
					
					// With offset 2 and five entries, index 1 gives -1 and clamps to 0, while
					// index 8 gives 6 and clamps to 4.
					if ( pos < 0  ){
						pos = 0 ;
					} else if (pos >= OutlineActivityData.get().items.length) {
						pos = OutlineActivityData.get().items.length - 1;
					}
					// The outline entry's page is returned as it is, with no adjustment.
					gotoPage(OutlineActivityData.get().items[pos].page);
				}
			});
			catalogWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					
				}
			});
		}

	}
	

	public void initCenterView() {
		bookMarkListView = (ListView) findCenterViewById(R.id.book_mark_list_view);
		bookMarkAdapter = new BookMarkAdapter(this);
		bookMarkListView.setAdapter(bookMarkAdapter);
		// 期刊封面
		catalogCoverImageView = (ImageView) findCenterViewById(R.id.catalog_cover_imageview);

		// 左右tab
		catalogTabLeft = (TextView) findCenterViewById(R.id.catalog_tab_0_textview);
		catalogTabRight = (TextView) findCenterViewById(R.id.catalog_tab_1_textview);

		catalogTabLeft.setOnClickListener(this);
		catalogTabRight.setOnClickListener(this);
		
		
		resetFrontImage(catalogCoverImageView);

		NoPicImageLoader.getInstance().loader.displayImage(magazines.getFrontUrl(), catalogCoverImageView, options);

		initCatalog();
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.books_catalog, null);
	}

	void setTabLeftBackGround() {
		setTitleBackGround(getResources().getColor(R.color.transparent));
		// Loads the magazine's background image into the screen background. The right tab uses a
		// fixed drawable instead.
		NoPicImageLoader.getInstance().loader.displayImage(magazines.getMagazineBgUrl(), getScreenBackGround(), optionsBackGround);
	}

	void setTabRightBackGround() {
		setTitleBackGround(getResources().getColor(R.color.transparent));
		setScreenBackGround(getResources().getDrawable(R.drawable.comment_list_bg));

	}

	void changeTabLeft() {
		catalogTabLeft.setBackgroundResource(R.drawable.catalog_left_selected);
		catalogTabLeft.setTextColor(getResources().getColor(R.color.favorite_selected));
		catalogTabRight.setBackgroundResource(R.drawable.catalog_right_normal);
		catalogTabRight.setTextColor(getResources().getColor(R.color.favorite_normal));
		catalogWheelView.setVisibility(View.VISIBLE);
		// The left tab shows the wheel and hides the edit command, since edit mode applies only to
		// bookmarks.
		bookMarkListView.setVisibility(View.GONE);
		hideCmdTitleText();
	}

	void changeTabRight() {
		catalogTabLeft.setBackgroundResource(R.drawable.catalog_left_normal);
		catalogTabLeft.setTextColor(getResources().getColor(R.color.favorite_normal));
		catalogTabRight.setTextColor(getResources().getColor(R.color.favorite_selected));
		catalogTabRight.setBackgroundResource(R.drawable.catalog_right_selected);
		catalogWheelView.setVisibility(View.GONE);
		bookMarkListView.setVisibility(View.VISIBLE);
		// Bookmarks are reloaded from the manager's cache on every switch, so changes made
		// elsewhere appear here.
		resetLoadBookMark();
		showCmdTitleText();
	}

	private void resetLoadBookMark() {
		bookMarkAdapter.setItems(BooksMarkMng.getInstance().getCacheBookMark());
		bookMarkAdapter.notifyDataSetChanged();
	}

	/**
	 * 切换书签列表的编辑状态
	 */
	void changeCmdEditStatus() {
		// Flips the mode, then reads the new value. In edit mode the command shows the finish
		// text, otherwise the edit text.
		bookMarkAdapter.setEditStatus(!bookMarkAdapter.getEditStatus());
		String text;
		if (bookMarkAdapter.getEditStatus()) {
			text = getResources().getString(R.string.mini_finish_text);
		} else {
			text = getResources().getString(R.string.mini_edit_text);
		}
		getCmdRightText().setText(text);
		bookMarkAdapter.notifyDataSetChanged();
	}

	@Override
	public void things(View v) {
		// The parent's handling runs first. The left title text then toggles bookmark edit mode.
		super.things(v);
		switch (v.getId()) {
		case R.id.title_left_topbar_text:
			changeCmdEditStatus();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.catalog_tab_0_textview:
			changeTabLeft();
			break;

		case R.id.catalog_tab_1_textview:
			changeTabRight();
			break;
		}
	}

	void gotoPage(int page) {
		// The page travels in an extra, so page 0 is not taken for a back press (RESULT_CANCELED).
		setResult(RESULT_OK, new Intent().putExtra(BooksViewerUI.KEY_PAGE, page));
		finish();
	}

	void deleteBookMarkItem(int position) {
		String title = bookMarkAdapter.getItem(position).getMarkSummary();
		// The summary is read before removal so the toast can still name the deleted bookmark.
		BooksMarkMng.getInstance().removeBookMark(bookMarkAdapter.getItem(position));

		UiUtil.dtoast(this, "成功删除," + title);

		// The list is rebuilt from the cache rather than by removing one row, so positions match
		// the manager's data again.
		resetLoadBookMark();
	}

	class BookMarkAdapter extends BaseListAdapter<BookMarkBean> {

		/**
		 * While true, rows show a delete button in place of the tag icon.
		 */
		private boolean isEdit = false;

		public BookMarkAdapter(Context context) {
			this.context = context;
		}

		public boolean getEditStatus() {

			return isEdit;
		}

		public void setEditStatus(boolean edit) {
			isEdit = edit;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Recycled rows reuse the holder stored in their tag, so views are looked up only when
			// a row is first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.system_favorite_list_item, null);

				holder = new ViewHolder();

				holder.favorite_item_content_textview = (TextView) convertView.findViewById(R.id.favorite_item_content_textview);
				holder.favorite_tag_imageview = (ImageView) convertView.findViewById(R.id.favorite_tag_imageview);
				holder.favorite_del_textview = (TextView) convertView.findViewById(R.id.favorite_del_textview);
				holder.favorite_item_layout = (LinearLayout) convertView.findViewById(R.id.favorite_item_layout);
				convertView.setTag(holder);
			}

			final BookMarkBean bean = getItem(position);

			holder.favorite_item_content_textview.setText(bean.getMarkSummary());

			if (isEdit) {
				holder.favorite_del_textview.setVisibility(View.VISIBLE);
				holder.favorite_tag_imageview.setVisibility(View.GONE);
			} else {
				holder.favorite_tag_imageview.setVisibility(View.VISIBLE);
				holder.favorite_del_textview.setVisibility(View.GONE);
			}

			holder.favorite_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A bookmark with no stored page does nothing on click.
					if (bean.getMarkPage() == null || bean.getMarkPage().equals("")) {
						return;
					}
					// Subtracts 1 from the stored page before returning it, so "3" is sent as 2. A
					// non-numeric page makes parseInt throw.
					gotoPage(Integer.parseInt(bean.getMarkPage()) - 1);

				}
			});

			holder.favorite_del_textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured when the row is bound, and deleteBookMarkItem looks the
					// item up again by that index.
					deleteBookMarkItem(position);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView favorite_item_content_textview;
			ImageView favorite_tag_imageview;
			TextView favorite_del_textview;
			LinearLayout favorite_item_layout;
		}
	}
}
