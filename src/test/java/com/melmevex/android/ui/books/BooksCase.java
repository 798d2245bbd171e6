/*
 * Base for the books tests. It shows the books tab on a simulated Wi-Fi connection and finds rows
 * of its list by adapter position. It also performs taps and long presses, and waits for a
 * magazine download or the reader's thumbnail build to finish. main and list are set by showBooks
 * and read by every row helper, so showBooks must run after launch() and before them. Downloads
 * are compared with bytes fetched from the server's magazine URL, and book files live in the books
 * directory as <id>.pdf.
 */
package com.melmevex.android.ui.books;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmevex.R;
import com.melmevex.android.AppTestCase;
import com.melmevex.android.common.BooksMng;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.common.books.mupdf.QKPDFThumbManager;
import com.melmevex.android.ui.MelmeVexMainUI;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import rmkj.lib.mupdf.thumbnail.MupdfThumbnailCreator;

/** The books tab of the main screen and its rows, as a user reaches them; launch() comes first. */
abstract class BooksCase extends AppTestCase {
	MelmeVexMainUI main;
	ListView list;

	/** Shows the main screen, whose first tab lists the first page of magazines, on Wi-Fi. */
	void showBooks() throws Exception {
		// Wi-Fi is set before the screen starts, so the first load and any download see a Wi-Fi
		// connection even when the Wi-Fi-only setting is on.
		network(ConnectivityManager.TYPE_WIFI);
		main = start(MelmeVexMainUI.class, new Intent());
		list = ((PullToRefreshListView) main.findViewById(R.id.books_list_listview)).getRefreshableView();
		// 20 is the size of the first page of magazines.
		waitFor(() -> list.getAdapter().getCount() == 20);
	}

	View row(int pos) {
		// getChildAt takes an index among the views on screen, not an adapter position, so the
		// position is offset by the first visible one. A row scrolled off screen gives null.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	TextView text(int pos, int id) {
		return (TextView) row(pos).findViewById(id);
	}

	void tap(int pos) {
		// Passes pos as both position and id, then idles the main looper so the work the click
		// posts has run.
		list.performItemClick(row(pos), pos, pos);
		ShadowLooper.idleMainLooper();
	}

	void longPress(int pos) {
		// The long-click listener is called directly, with the row's view and pos as both position
		// and id, then the looper is idled so the dialog it opens is showing.
		list.getOnItemLongClickListener().onItemLongClick(list, row(pos), pos, pos);
		ShadowLooper.idleMainLooper();
	}

	/** Downloads the first magazine (id 23) by tapping its row. */
	void download() throws Exception {
		// Row 0 is magazine 23, the first of the page.
		tap(0);
		waitSaved("23");
	}

	/** Taps the downloaded first magazine: the reader opens. */
	BooksViewerUI openReader() throws Exception {
		launch();
		showBooks();
		download();
		tap(0);
		return reader(main);
	}

	/** Opens the reader of magazine 23 that from started, and waits for the page thumbnails it builds. */
	static BooksViewerUI reader(Activity from) throws Exception {
		String path = FileMng.getInstance().getBooksDir() + "23.pdf";
		// Starts true when thumbnails for this path already exist, so the wait does not depend on
		// a finish broadcast when there is nothing left to build.
		AtomicBoolean built = new AtomicBoolean(QKPDFThumbManager.sharedInstance().checkThumbnail(path));
		// Registered before the reader starts, so a broadcast sent while it starts is not missed.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				built.set(true);
			}
		}, new IntentFilter(MupdfThumbnailCreator.BROADCAST_USER_FINISH));
		BooksViewerUI reader = next(from, BooksViewerUI.class);
		waitFor(built::get);
		return reader;
	}

	/** Runs the clock on until the book is saved (completion is posted with a delay). */
	static void waitSaved(String id) throws Exception {
		waitFor(() -> {
			// Each poll moves the main looper's clock on 100 ms, so the delayed completion message
			// eventually runs and haveInBooks turns true.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return BooksMng.getInstance().haveInBooks(id);
		});
	}

	static File bookFile(String id) {
		return new File(FileMng.getInstance().getBooksDir() + id + ".pdf");
	}

	static byte[] pdf(String id) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + "/magazine/" + id + ".pdf").openStream()) {
			return in.readAllBytes();
		}
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces the active network with a connected one of the given type; the app's network
		// checks read this info.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	static void signIn() throws Exception {
		// The same account as the article tests; the server counts this account's downloads, which
		// the download test checks.
		UserMng.getInstance().doLogin(null, "13800000001", "123456");
		waitFor(() -> UserMng.getInstance().isLogin());
	}
}
