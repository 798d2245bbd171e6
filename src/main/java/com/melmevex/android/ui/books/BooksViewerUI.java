package com.melmevex.android.ui.books;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melmevex.R;
import com.melmevex.android.Constant;
import com.melmevex.android.common.BooksMarkMng;
import com.melmevex.android.common.BooksMng;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.common.books.mupdf.QKPDFThumbManager;
import com.melmevex.android.common.setting.AppSetting;
import com.melmevex.android.data.BooksThumbnail;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InMagazinesList;
import com.melmevex.android.data.out.OutShared;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.http.SharedMagazine;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.mupdf.MuPDFCore;
import com.melmevex.mupdf.OutlineActivityData;
import com.melmevex.mupdf.OutlineItem;

import java.util.List;

import rmkj.lib.mupdf.thumbnail.MupdfThumbnailCreator;

/**
 * The magazine reader: pages of the downloaded PDF (the intent's data) in a pager, opened at the
 * page that "bundle_data" gives (a 1-based catalog page) or, for 0, where the reader left off.
 */
public class BooksViewerUI extends BaseBooksViewerUI {

	public static final String KEY_PAGE = "page";

	private static final int REQUEST_CATALOG = 1;

	private MuPDFCore core;

	private ViewPager pager;

	private SharedMagazine httpSharedMagazine;

	/** The book's path as the thumbnails are keyed: the one that deleting the book clears. */
	private String thumbKey;

	private View thumbnailLayout;

	private View brightnessLayout;

	private final BroadcastReceiver thumbnailsBuilt = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showThumbnails();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_PDF);
		setTitle(book.getTitle());
		pdfPath = getIntent().getData().getPath();
		try {
			core = new MuPDFCore(this, pdfPath);
		} catch (Exception e) {
			UiUtil.dtoast(this, R.string.server_error);
			finish();
			return;
		}
		// page thumbnails, built once a book; the strip fills when they are there
		thumbKey = FileMng.getInstance().getBooksDir() + book.getId() + ".pdf";
		thumbnailLayout = findCenterViewById(R.id.topbar_thumbnail_layout);
		registerReceiver(thumbnailsBuilt, new IntentFilter(MupdfThumbnailCreator.BROADCAST_USER_FINISH));
		if (QKPDFThumbManager.sharedInstance().checkThumbnail(thumbKey))
			showThumbnails();
		else
			QKPDFThumbManager.sharedInstance().createThumbnails(pdfPath, thumbKey, null);
		buildBrightnessUI();
		OutlineActivityData.get().items = buildOutline(book.getCatalogs());
		BooksMarkMng.getInstance().loadBookMark(book.getId());
		buildBottomUI();

		httpSharedMagazine = new SharedMagazine();
		httpSharedMagazine.setListener(new ProtocolSupport.ResponseListener<Void>() {
			@Override
			public void onSuccess(InPacket<Void> response) {
			}

			@Override
			public void onFailure(String errMsg) {
			}
		});

		pager = (ViewPager) findCenterViewById(R.id.books_switcher);
		pager.setAdapter(new PageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		int start = getIntent().getBundleExtra("bundle_data").getInt(BooksFragment.KEY_BOOK_PAGE);
		showPage(start > 0 ? start - 1 : BooksMng.getInstance().getReadingPage(book.getId()));
	}

	/** One item a page in the thumbnail strip, in page order; a tap shows that page. */
	private void showThumbnails() {
		ViewGroup gallery = (ViewGroup) findCenterViewById(R.id.id_gallery);
		gallery.removeAllViews();
		for (BooksThumbnail thumb : QKPDFThumbManager.sharedInstance().readBookThumbnail(thumbKey)) {
			View item = getLayoutInflater().inflate(R.layout.books_index_gallery_item, gallery, false);
			((ImageView) item.findViewById(R.id.id_index_gallery_item_image)).setImageBitmap(BitmapFactory.decodeFile(thumb.getImagePath()));
			final int index = Integer.parseInt(thumb.getImagePage());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(index);
				}
			});
			gallery.addView(item);
		}
		findCenterViewById(R.id.build_gallery_text).setVisibility(View.GONE);
	}

	/** The slider runs over the brightness that AppSetting keeps; the reader opens at it. */
	private void buildBrightnessUI() {
		brightnessLayout = findCenterViewById(R.id.topbar_brightness_layout);
		SeekBar slider = (SeekBar) findCenterViewById(R.id.brightnessslider);
		slider.setMax(Constant.MAX_BRIGHTNESS);
		slider.setProgress(AppSetting.current().lightSize);
		setBrightness(AppSetting.current().lightSize);
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setBrightness(progress);
				AppSetting.updateLightSize(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private void setBrightness(int size) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = size / (float) Constant.MAX_BRIGHTNESS;
		getWindow().setAttributes(params);
	}

	private static void toggle(View v) {
		v.setVisibility(v.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** The catalog's pages are 1-based; the outline's, like the pager's, 0-based. */
	private OutlineItem[] buildOutline(List<InMagazinesList.Catalog> catalogs) {
		if (catalogs == null)
			return null;
		OutlineItem[] items = new OutlineItem[catalogs.size()];
		for (int i = 0; i < items.length; i++) {
			String p = catalogs.get(i).getPage();
			int page = (p == null || p.equals("")) ? 0 : Integer.parseInt(p) - 1;
			items[i] = new OutlineItem(catalogs.get(i).getTitle(), page);
		}
		return items;
	}

	/** Shows page index (0-based), keeps it as the reading page and shows its bookmark state. */
	void showPage(int index) {
		index = Math.max(0, Math.min(index, core.countPages() - 1));
		page = index;
		curPage = index + 1;
		if (pager.getCurrentItem() != index)
			pager.setCurrentItem(index, false);
		BooksMng.getInstance().updateReadingPage(book.getId(), curPage);
		updateCollectionState(book.getId(), curPage);
	}

	private Bitmap renderPage(int index) {
		PointF size = core.getPageSize(index);
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = (int) (w * size.y / size.x);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		MuPDFCore.Cookie cookie = core.new Cookie();
		core.drawPageOnly(bm, index, w, h, 0, 0, w, h, cookie);
		cookie.destroy();
		return bm;
	}

	@Override
	public void things(View v) {
		super.things(v);
		switch (v.getId()) {
		case R.id.title_left_topbar_books_catalog:
			Intent intent = new Intent(this, BooksCatalogUI.class);
			intent.putExtra("bundle_data", getIntent().getBundleExtra("bundle_data"));
			startActivityForResult(intent, REQUEST_CATALOG);
			break;
		case R.id.title_left_topbar_books_thumbnail:
			toggle(thumbnailLayout);
			break;
		case R.id.title_left_topbar_books_brightness:
			toggle(brightnessLayout);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// whatever the result: the catalog may have deleted this page's bookmark
		if (requestCode == REQUEST_CATALOG)
			showPage(resultCode == RESULT_OK && data != null ? data.getIntExtra(KEY_PAGE, page) : page);
	}

	@Override
	protected void showComment() {
		Intent intent = new Intent(this, BooksCommentListUI.class);
		intent.putExtra("bundle_data", getIntent().getBundleExtra("bundle_data"));
		startActivity(intent);
	}

	@Override
	public void shareComplete() {
		OutShared bean = new OutShared();
		if (UserMng.getInstance().getUser() != null) {
			bean.setAccount(UserMng.getInstance().getUser().getAccount());
		}
		bean.setId(book.getId());
		httpSharedMagazine.setBean(bean);
		httpSharedMagazine.postPreExecute();
	}

	@Override
	protected void onDestroy() {
		if (core != null) {
			core.onDestroy();
			unregisterReceiver(thumbnailsBuilt);
		}
		super.onDestroy();
	}

	private class PageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return core.countPages();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(BooksViewerUI.this);
			iv.setImageBitmap(renderPage(position));
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
