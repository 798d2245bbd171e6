/*
 * Sends feedback from the feedback screen, reached through the side menu and settings. The filled
 * form goes to the test server as one map of content, name and phone. A sent form empties all
 * three fields, while an empty content field only shows a hint and keeps the other fields.
 */
package com.melmevex.android.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melmevex.R;
import com.melmevex.android.AppTestCase;
import com.melmevex.android.ui.MelmeVexMainUI;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FeedTest extends AppTestCase {

	/** Left menu → settings → feedback. */
	private FeedUI openFeedback() {
		// launch() runs before the main screen is started, as in the other tests that start it
		// directly.
		launch();
		MelmeVexMainUI main = start(MelmeVexMainUI.class, null);
		click(main, R.id.sliding_menu_linearlayout_app_set);
		SettingUI setting = next(main, SettingUI.class);
		click(setting, R.id.call_feed_layout);
		return next(setting, FeedUI.class);
	}

	private static EditText field(FeedUI feed, int id) {
		return (EditText) feed.findViewById(id);
	}

	@Test
	public void feedbackIsSentAndTheFieldsCleared() throws Exception {
		FeedUI feed = openFeedback();
		field(feed, R.id.feed_content_edittext).setText("The reader crashes on page 3");
		field(feed, R.id.feed_name_edittext).setText("Li");
		field(feed, R.id.feed_phone_edittext).setText("13800000001");
		click(feed, R.id.feed_sumit_btn);
		// The success toast arrives only after the server replies, hence the wait. Each field is
		// checked only after that.
		waitFor(() -> feed.getString(R.string.conrrection_edit_success).equals(toast()));

		// The server recorded exactly one submission, with the three field values under their
		// keys.
		assertEquals(1, server.feedback().size());
		Map<String, String> sent = server.feedback().get(0);
		assertEquals("The reader crashes on page 3", sent.get("content"));
		assertEquals("Li", sent.get("name"));
		assertEquals("13800000001", sent.get("phone"));
		for (int id : new int[] { R.id.feed_content_edittext, R.id.feed_name_edittext, R.id.feed_phone_edittext })
			assertEquals("", field(feed, id).getText().toString());
	}

	@Test
	public void emptyFeedbackShowsTheHintAndSendsNothing() throws Exception {
		FeedUI feed = openFeedback();
		field(feed, R.id.feed_name_edittext).setText("Li");
		click(feed, R.id.feed_sumit_btn);
		// The hint is checked without waiting, so the empty check runs before any request or
		// progress dialog.
		assertEquals(feed.getString(R.string.conrrection_edit_hint), toast());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(server.feedback().isEmpty());
		// A rejected submit leaves the filled name in place.
		assertEquals("Li", field(feed, R.id.feed_name_edittext).getText().toString());
	}
}
