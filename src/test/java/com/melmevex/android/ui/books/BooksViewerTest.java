/*
 * Tests the magazine reader on the six-page magazine 23, opened from the books tab. It covers
 * jumping to pages from the row's catalog and the reader's catalog screen, reopening at the last
 * page read, bookmarks, and the thumbnail strip. It also covers the brightness slider, comments,
 * sharing, and the thumbnail builder on its own. The reader and its catalog screen exchange a page
 * through an activity result, which back() hands over by hand. Most tests start from openReader,
 * which leaves the book downloaded and its thumbnails built.
 */
package com.melmevex.android.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmevex.R;
import com.melmevex.android.common.BooksMarkMng;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.books.mupdf.QKPDFThumbManager;
import com.melmevex.android.common.setting.AppSetting;
import com.melmevex.android.data.BooksThumbnail;
import com.melmevex.android.data.in.InArticleCommentList;
import com.melmevex.android.ui.system.dialog.PopUpBoxDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rmkj.lib.mupdf.thumbnail.MupdfThumbnailCreator;

public class BooksViewerTest extends BooksCase {

	static ViewPager pages(Activity reader) {
		return (ViewPager) reader.findViewById(R.id.books_switcher);
	}

	/** Opens the reader's catalog screen. */
	static BooksCatalogUI catalog(Activity reader) {
		// The catalog button starts BooksCatalogUI, and next() takes that started intent and
		// builds the activity.
		reader.findViewById(R.id.title_left_topbar_books_catalog).performClick();
		return next(reader, BooksCatalogUI.class);
	}

	/** Hands the finished catalog's answer back to the reader. */
	static void back(Activity catalog, Activity reader) {
		// Robolectric does not pass results between activities by itself. The catalog's result
		// code and data go to the reader, with the catalog's own start intent as the request, and
		// isFinishing first checks that the catalog did finish.
		assertTrue(catalog.isFinishing());
		shadowOf(reader).receiveResult(catalog.getIntent(), shadowOf(catalog).getResultCode(), shadowOf(catalog).getResultIntent());
	}

	@Test
	public void catalogEntryOpensItsPageAndTheReaderReopensWhereLeft() throws Exception {
		launch();
		showBooks();
		// Expands row 0's catalog. Before the book is downloaded, tapping an entry only shows a
		// toast saying it must be downloaded first.
		row(0).findViewById(R.id.book_catalog_show_imageview).performClick();
		ViewGroup entries = (ViewGroup) row(0).findViewById(R.id.book_catalog_content_layout);
		entries.getChildAt(1).findViewById(R.id.book_catalog_textview_item).performClick();
		assertEquals("请下载后跳转", toast());

		download();
		entries.getChildAt(1).findViewById(R.id.book_catalog_textview_item).performClick();
		// After the download the same entry opens the reader at its page. Index 3 is page 4, since
		// the pager counts from 0.
		BooksViewerUI reader = reader(main);
		assertEquals(6, pages(reader).getAdapter().getCount());
		assertEquals(3, pages(reader).getCurrentItem()); // "Books", page 4
		// Leaving the reader on index 1 must be remembered, so tapping the row again reopens it
		// there rather than at the entry's page.
		pages(reader).setCurrentItem(1);
		reader.finish();

		tap(0);
		assertEquals(1, pages(reader(main)).getCurrentItem());
	}

	@Test
	public void catalogGoesToTheFirstPageAndBackStays() throws Exception {
		BooksViewerUI reader = openReader();
		pages(reader).setCurrentItem(2);
		BooksCatalogUI catalog = catalog(reader);
		// The wheel's first child holds the entry views, and child 2 is the one that leads to page
		// index 0.
		ViewGroup wheel = (ViewGroup) ((ViewGroup) catalog.findViewById(R.id.wheel_view_catalog)).getChildAt(0);
		assertEquals("Editor's Letter", ((TextView) wheel.getChildAt(2)).getText().toString());
		wheel.getChildAt(2).performClick();
		// Choosing an entry sends that page back, so the reader moves from index 2 to 0.
		back(catalog, reader);
		assertEquals(0, pages(reader).getCurrentItem());

		pages(reader).setCurrentItem(2);
		catalog = catalog(reader);
		// Back without choosing sends no page, so the reader stays on index 2.
		catalog.onBackPressed();
		back(catalog, reader);
		assertEquals(2, pages(reader).getCurrentItem());
	}

	@Test
	public void bookmarkButtonAddsAndRemovesAndTheCatalogListsAndDeletes() throws Exception {
		BooksViewerUI reader = openReader();
		ImageView mark = (ImageView) reader.findViewById(R.id.book_mark_image_button);
		pages(reader).setCurrentItem(2);
		// Marking index 2 shows the selected icon. The icon follows the current page, so moving to
		// index 1 shows the plain one.
		mark.performClick();
		assertEquals("收藏书签成功", toast());
		assertEquals(R.drawable.bookmark_icon_selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
		pages(reader).setCurrentItem(1);
		assertEquals(R.drawable.bookmark_icon, shadowOf(mark.getDrawable()).getCreatedFromResId());
		mark.performClick();
		// Two clicks on index 1 add and then remove a mark, leaving only the one on index 2.
		mark.performClick();
		assertEquals("移除书签", toast());

		pages(reader).setCurrentItem(2);
		BooksCatalogUI catalog = catalog(reader);
		// Catalog tab 1 lists bookmarks, one here. The title text button switches the list into
		// the mode that shows each row's delete control.
		catalog.findViewById(R.id.catalog_tab_1_textview).performClick();
		ListView marks = (ListView) catalog.findViewById(R.id.book_mark_list_view);
		ShadowLooper.idleMainLooper();
		assertEquals(1, marks.getAdapter().getCount());
		catalog.findViewById(R.id.title_left_topbar_text).performClick();
		ShadowLooper.idleMainLooper();
		marks.getChildAt(0).findViewById(R.id.favorite_del_textview).performClick();
		// The toast names the mark as page 3, which is pager index 2 plus one.
		assertEquals("成功删除,第3页", toast());
		assertEquals(0, marks.getAdapter().getCount());
		BooksMarkMng.getInstance().loadBookMark("23");
		assertTrue(BooksMarkMng.getInstance().getCacheBookMark().isEmpty());
		catalog.onBackPressed();
		back(catalog, reader);
		// With the stored marks empty, the reader's icon for index 2 must show unmarked after
		// returning.
		assertEquals(R.drawable.bookmark_icon, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void thumbnailStripListsThePagesAndATapTurnsToOne() throws Exception {
		BooksViewerUI reader = openReader();
		View strip = reader.findViewById(R.id.topbar_thumbnail_layout);
		assertEquals(View.GONE, strip.getVisibility());
		click(reader, R.id.title_left_topbar_books_thumbnail);
		assertEquals(View.VISIBLE, strip.getVisibility());
		// The build text is hidden because openReader waited for the thumbnails, so the gallery
		// holds all six. Tapping child 4 turns the pager to index 4.
		assertEquals(View.GONE, reader.findViewById(R.id.build_gallery_text).getVisibility());
		ViewGroup gallery = (ViewGroup) reader.findViewById(R.id.id_gallery);
		assertEquals(6, gallery.getChildCount());
		gallery.getChildAt(4).performClick();
		assertEquals(4, pages(reader).getCurrentItem());
		click(reader, R.id.title_left_topbar_books_thumbnail);
		assertEquals(View.GONE, strip.getVisibility());
	}

	@Test
	public void brightnessSliderStoresTheValueAndSetsTheWindow() throws Exception {
		BooksViewerUI reader = openReader();
		click(reader, R.id.title_left_topbar_books_brightness);
		assertEquals(View.VISIBLE, reader.findViewById(R.id.topbar_brightness_layout).getVisibility());
		SeekBar slider = (SeekBar) reader.findViewById(R.id.brightnessslider);
		assertEquals(255, slider.getMax());
		assertEquals(AppSetting.current().lightSize, slider.getProgress());
		// 51 of the slider's maximum 255 is 0.2, the window brightness expected. The value is also
		// stored in lightSize, so a reopened reader applies it again.
		slider.setProgress(51);
		assertEquals(51, AppSetting.current().lightSize);
		assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

		reader.finish();
		tap(0);
		// The reopened reader must read the stored 51 and set the same 0.2 on its own window.
		assertEquals(0.2f, reader(main).getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void commentsAreWrittenSignedInOnlyAndHeadTheList() throws Exception {
		BooksViewerUI reader = openReader();
		reader.findViewById(R.id.book_comment_btn).performClick();
		BooksCommentListUI comments = next(reader, BooksCommentListUI.class);
		// The no-more-data toast marks the empty comment list as loaded. While signed out, tapping
		// the edit bar must show a PopUpBoxDialog instead of the editor.
		waitFor(() -> "没有更多数据了".equals(toast()));
		comments.findViewById(R.id.comment_edit_layout_2).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PopUpBoxDialog);

		signIn();
		comments.findViewById(R.id.comment_edit_layout_2).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.et_sendmessage)).setText("Good issue");
		edit.findViewById(R.id.comment_submit_imageview).performClick();
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.comment_list_view)).getRefreshableView();
		// After signing in, the posted comment must appear at position 1, after the cover header,
		// and the success toast must show.
		waitFor(() -> list.getAdapter().getCount() == 2); // the cover header and the comment
		assertEquals("Good issue", ((InArticleCommentList.ArticleComment) list.getAdapter().getItem(1)).getContent());
		assertEquals("评论成功", toast());
	}

	@Test
	public void shareReportsSharedMagazine() throws Exception {
		// lastSharePlatform and lastShareParams are static, so they are cleared first to stop a
		// value left by an earlier test from passing the title check.
		ShareSDK.lastSharePlatform = null;
		ShareSDK.lastShareParams = null;
		BooksViewerUI reader = openReader();
		reader.findViewById(R.id.book_btn_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		GridView grid = (GridView) share.findViewById(R.id.gv_share);
		// Item 3 of the share grid is chosen. The share must carry the magazine's title, and the
		// server must count one share of magazine 23.
		grid.performItemClick(null, 3, 3);
		ShadowLooper.idleMainLooper();
		assertEquals("City Reader 2014 No.12", ShareSDK.lastShareParams.title);
		waitFor(() -> server.shareCount("magazine", "23") == 1);
	}

	@Test
	public void thumbnailsAreMadeForEachPageAndTheListenerIsTold() throws Exception {
		launch();
		showBooks();
		download();
		String path = FileMng.getInstance().getBooksDir() + "23.pdf";
		File broken = new File(FileMng.getInstance().getBooksDir() + "broken.pdf");
		// A file of plain text bytes, which cannot open as a pdf.
		Files.write(broken.toPath(), "not a pdf".getBytes());
		AtomicBoolean done = new AtomicBoolean(), failed = new AtomicBoolean();
		MupdfThumbnailCreator.MupdfThumbnailCreatorListener listener = new MupdfThumbnailCreator.MupdfThumbnailCreatorListener() {
			public void onError() {
				failed.set(true);
			}

			public void onFinish() {
				done.set(true);
			}
		};
		// A book that does not open is reported, and the next build still runs.
		QKPDFThumbManager.sharedInstance().createThumbnails(broken.getPath(), broken.getPath(), listener);
		waitFor(failed::get);
		// A failed build reports onError only; onFinish must not be called.
		assertFalse(done.get());
		QKPDFThumbManager.sharedInstance().createThumbnails(path, path, listener);
		waitFor(done::get);
		List<BooksThumbnail> thumbs = QKPDFThumbManager.sharedInstance().readBookThumbnail(path);
		assertEquals(6, thumbs.size());
		// Thumbnails are stored one per page in order, and their page numbers are strings counted
		// from 0, so index 5 holds "5".
		assertEquals("5", thumbs.get(5).getImagePage());
	}
}
