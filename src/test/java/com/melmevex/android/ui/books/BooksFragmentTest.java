/*
 * Tests the books tab. It covers listing magazines, paging, and filtering by year. It also covers
 * magazine 23's download lifecycle: starting, pausing and resuming, continuing or cancelling a
 * saved breakpoint, and finishing one paused at its end. Further tests cover the Wi-Fi-only
 * refusal and deleting a downloaded book along with its bookmarks and page thumbnails. Each test
 * calls launch() first and then builds its state through the BooksCase helpers. pausedAt stages a
 * partial download on disk and in the breakpoint records, and results are judged on file bytes,
 * manager records and the server's counters.
 */
package com.melmevex.android.ui.books;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmevex.R;
import com.melmevex.android.common.BooksBreakpointMng;
import com.melmevex.android.common.BooksMarkMng;
import com.melmevex.android.common.BooksMng;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.books.mupdf.QKPDFThumbManager;
import com.melmevex.android.common.setting.AppSetting;
import com.melmevex.android.dao.entity.BooksBreakpointBean;
import com.melmevex.android.data.in.InMagazinesList;
import com.melmevex.android.widget.HorizontalListView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class BooksFragmentTest extends BooksCase {

	@Test
	public void yearBarAndPagesOfMagazines() throws Exception {
		launch();
		showBooks();
		HorizontalListView years = (HorizontalListView) main.findViewById(R.id.years_horizonta_listview);
		// The year bar has three entries, and the first is the label for all years rather than a
		// year.
		waitFor(() -> years.getAdapter().getCount() == 3);
		assertEquals("全部", years.getAdapter().getItem(0));
		assertEquals("City Reader 2014 No.12", text(0, R.id.book_title_textview).getText().toString());
		assertEquals("Issue 12 of 2014: city life, travel and design.", text(0, R.id.book_summary_textview).getText().toString());
		// The view named for the day shows 12, and the one named for the month shows the year
		// 2014.
		assertEquals("12", text(0, R.id.create_time_day_textview).getText().toString());
		assertEquals("2014", text(0, R.id.create_time_month_textview).getText().toString());
		ViewGroup catalog = (ViewGroup) row(0).findViewById(R.id.book_catalog_content_layout);
		// Row 0's catalog area holds one child per catalog entry of the magazine, three here.
		assertEquals(3, catalog.getChildCount());
		ImageView cover = (ImageView) row(0).findViewById(R.id.book_front_icon_imageview);
		// -1 means the drawable no longer comes from a resource, so the placeholder has been
		// replaced by the cover image fetched from the server.
		waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() == -1); // the server's cover

		// Selecting position 19, the last of the first 20, triggers the next page; 23 items means
		// that page added 3.
		list.setSelection(19);
		waitFor(() -> list.getAdapter().getCount() == 23);
		click(main, R.id.title_left_topbar_date);
		assertEquals(View.VISIBLE, main.findViewById(R.id.years_layout).getVisibility());
		// Year entry 2 filters the list to 11 magazines, the first of them 2013 No.12.
		years.performItemClick(null, 2, 2);
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("City Reader 2013 No.12", ((InMagazinesList.MagazinesList) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void tapDownloadsPausesResumesAndReportsTheUser() throws Exception {
		launch();
		signIn();
		showBooks();
		View progress = row(0).findViewById(R.id.download_progress_layout);
		// The first tap starts the download and shows the progress layout. A second tap pauses it,
		// and after 100 ms the progress text carries the paused label while the book is not yet
		// recorded.
		tap(0);
		assertEquals(View.VISIBLE, progress.getVisibility());
		tap(0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(text(0, R.id.download_progress_text_textview).getText().toString().startsWith("已暂停"));
		assertFalse(BooksMng.getInstance().haveInBooks("23"));

		// A third tap resumes. The saved file must equal the served pdf, the breakpoint must be
		// removed and the progress hidden, and the server must count one download for the
		// signed-in account.
		tap(0);
		waitSaved("23");
		assertArrayEquals(pdf("23"), Files.readAllBytes(bookFile("23").toPath()));
		assertFalse(BooksBreakpointMng.getInstance().haveInBooksBreakpoint("23"));
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.book_downloaded_hint).getVisibility());
		waitFor(() -> server.downloadCount("23", "13800000001") == 1);
	}

	@Test
	public void anOfflinePullKeepsTheRowsShown() throws Exception {
		launch();
		showBooks();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network and broadcasting CONNECTIVITY_ACTION tells the app the
		// connection is gone. A refresh must then raise the offline toast and keep all 20 rows.
		shadowOf(cm).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		((PullToRefreshListView) main.findViewById(R.id.books_list_listview)).setRefreshing(true);
		assertEquals("网络不可用，请检查网络连接", toast());
		assertEquals(20, list.getAdapter().getCount());
	}

	/** What a paused download leaves: the file's first cut bytes and its breakpoint. */
	static byte[] pausedAt(int cut) throws Exception {
		byte[] all = pdf("23");
		// For cut 1000 the file holds 1000 zero bytes and the breakpoint says 1000 of the full
		// size are done. A resume that fetches only the rest keeps those zeros, while a restart
		// would overwrite them with the served bytes.
		byte[] part = new byte[Math.min(cut, all.length)]; // zeros: a resume keeps them
		// The books directory may not exist before the first download, so it is created for the
		// write to succeed.
		bookFile("23").getParentFile().mkdirs();
		Files.write(bookFile("23").toPath(), part);
		BooksBreakpointBean bean = new BooksBreakpointBean();
		bean.setId("23");
		// The breakpoint record stores both byte counts as strings.
		bean.setBookDownloaded(part.length + "");
		bean.setBookTotal(all.length + "");
		bean.setPath(bookFile("23").getPath());
		BooksBreakpointMng.getInstance().save(bean);
		// The expected bytes are the served ones with their head replaced by the zeros, and the
		// return value is the file a correct resume produces. With Integer.MAX_VALUE the whole
		// file is zeros.
		System.arraycopy(part, 0, all, 0, part.length);
		return all;
	}

	@Test
	public void longPressOnAPausedDownloadContinuesFromItsBreakpoint() throws Exception {
		launch();
		byte[] expected = pausedAt(1000);
		showBooks();
		longPress(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// On a paused row's dialog the right button continues the download; the next test uses the
		// left one to cancel.
		dialog.findViewById(R.id.pop_up_cmd_right).performClick();
		waitSaved("23");
		assertArrayEquals(expected, Files.readAllBytes(bookFile("23").toPath()));
	}

	@Test
	public void longPressOnAPausedDownloadCancelsIt() throws Exception {
		launch();
		pausedAt(1000);
		showBooks();
		longPress(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_cmd_left).performClick();
		assertFalse(BooksBreakpointMng.getInstance().haveInBooksBreakpoint("23"));
		assertFalse(bookFile("23").exists());
		// Cancelling must drop the breakpoint and the partial file, and hide the row's progress.
		assertEquals(View.GONE, row(0).findViewById(R.id.download_progress_layout).getVisibility());
	}

	@Test
	public void aDownloadPausedAtTheEndCompletesOnResume() throws Exception {
		launch();
		// Integer.MAX_VALUE leaves downloaded equal to total, so a resume has nothing to fetch.
		// The file must stay all zeros and the book still be recorded.
		byte[] expected = pausedAt(Integer.MAX_VALUE);
		showBooks();
		tap(0);
		waitSaved("23");
		assertArrayEquals(expected, Files.readAllBytes(bookFile("23").toPath()));
		// No one signed in, so the server counts the download under an empty account.
		waitFor(() -> server.downloadCount("23", "") == 1);
	}

	@Test
	public void wifiOnlySettingRefusesOverMobile() throws Exception {
		launch();
		// Wi-Fi-only is turned on, and the network is switched to mobile only after the list
		// loaded. A tap must then be refused with a toast, while the download succeeds again once
		// back on Wi-Fi.
		AppSetting.updateBookMode(true);
		showBooks();
		network(ConnectivityManager.TYPE_MOBILE);
		tap(0);
		assertEquals("您设置为仅Wi-Fi下载", toast());
		assertEquals(View.GONE, row(0).findViewById(R.id.download_progress_layout).getVisibility());
		network(ConnectivityManager.TYPE_WIFI);
		download();
	}

	@Test
	public void longPressDeletesTheBookItsBookmarksAndPages() throws Exception {
		BooksViewerUI reader = openReader();
		// A bookmark is made first, so the deletion has stored bookmarks to remove.
		reader.findViewById(R.id.book_mark_image_button).performClick();
		assertEquals("收藏书签成功", toast());
		String path = FileMng.getInstance().getBooksDir() + "23.pdf";
		// The thumbnail folder is the page directory plus the id built from the book's path. It is
		// captured here so its removal can be checked after the delete.
		File pages = new File(FileMng.getInstance().getPageDir() + QKPDFThumbManager.sharedInstance().buildId(path));
		// Six thumbnails, one per page, must exist before deleting, so that the folder's removal
		// is meaningful.
		waitFor(() -> QKPDFThumbManager.sharedInstance().readBookThumbnail(path).size() == 6);
		reader.finish();

		longPress(0);
		// On a downloaded book's dialog the right button deletes it, and the toast carries the
		// magazine's title.
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_cmd_right).performClick();
		assertEquals("成功删除,City Reader 2014 No.12", toast());
		assertFalse(BooksMng.getInstance().haveInBooks("23"));
		BooksMarkMng.getInstance().loadBookMark("23");
		assertTrue(BooksMarkMng.getInstance().getCacheBookMark().isEmpty());
		assertFalse(bookFile("23").exists());
		assertFalse(pages.exists());
		// The row's hint, hidden once the book was downloaded, shows again.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.book_downloaded_hint).getVisibility());
	}
}
