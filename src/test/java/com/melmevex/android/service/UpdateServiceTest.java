/*
 * Exercises the update service end to end. Each test launches the app, creates the service and
 * hands it a download URL, then waits until the service stops itself. It then checks the
 * notification, the saved apk and any activity the service started. The success test compares the
 * saved file byte for byte with what the server serves at the same URL and checks the installer
 * intent. The failure test points at a file name the server has no file for.
 */
package com.melmevex.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.AppTestCase;
import com.melmevex.android.common.FileMng;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class UpdateServiceTest extends AppTestCase {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The download directory and the app name are joined without a separator, so getDownDir's
	 * value must already end in one for this to name a file inside that directory. Both tests
	 * check this same path.
	 */
	private final File apk = new File(FileMng.getInstance().getDownDir() + UpdateService.APP_NAME);

	/** Starts the service as Android does; a sticky one would be restarted with no intent. */
	private UpdateService startDownload(String url) {
		launch();
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// onStartCommand is called by hand, with flags 0 and start id 1, so that its return value
		// can be asserted. The URL travels under DOWN_URL, the only extra given to the service.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(app, UpdateService.class).putExtra(UpdateService.DOWN_URL, url), 0, 1));
		return service;
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private Notification notification() {
		// The notification is looked up under the layout resource id, so the service must post it
		// with that id. Under any other id this lookup finds nothing.
		return notifications().getNotification(R.layout.notifaication_item);
	}

	@Test
	public void downloadsTheApkWithProgressThenOpensTheInstaller() throws Exception {
		UpdateService service = startDownload(server.baseUrl() + "/apk/" + server.release().file);
		// The in-progress text is checked before any waiting, so the service must post it while
		// handling onStartCommand.
		assertEquals(app.getString(R.string.is_downing), notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Both tests use the service stopping itself as the sign that the download has ended,
		// whether it succeeded or failed.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		byte[] served;
		// The expected bytes are fetched again from the very URL the service was given, so the
		// comparison does not depend on knowing the release file's size or content.
		try (InputStream in = new URL(server.baseUrl() + "/apk/" + server.release().file).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		Notification n = notification();
		assertEquals(app.getString(R.string.down_success), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		FrameLayout parent = new FrameLayout(app);
		TextView percent = (TextView) n.contentView.apply(app, parent).findViewById(R.id.notification_percent);
		// Only asserts that the percent text has moved off "0%". That proves the progress view was
		// updated at least once without fixing the final figure.
		assertFalse("0%".equals(percent.getText().toString()));

		// getNextStartedActivity removes the intent from the queue. ACTION_VIEW on a file Uri with
		// the package-archive MIME type is the standard way to hand an apk to the system
		// installer.
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void failedDownloadNotifiesAndRemovesTheFile() throws Exception {
		UpdateService service = startDownload(server.baseUrl() + "/apk/missing.apk");
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(app.getString(R.string.down_fail), notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// On failure the partly written file must be gone and no installer started. A count of 1
		// shows the failure text replaced the progress notification under the same id rather than
		// adding a second one.
		assertFalse(apk.exists());
		assertNull(shadowOf(service).getNextStartedActivity());
		assertEquals(1, notifications().size());
	}
}
