/*
 * Covers the comment list behind a hot article's detail screen. It tests a signed-in user writing
 * a comment with faces in the input dialog, the length checks on a comment, and the sign-in prompt
 * a guest gets instead. The comments helper goes from the main screen to the detail of list row 2,
 * then to its comment list, and waits for the server's first page. Tests seed comments and call
 * login() before opening the list, because the list reads both when it is opened.
 */
package com.melmevex.android.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.common.face.FaceConversionMng;
import com.melmevex.android.data.in.InArticleCommentList.ArticleComment;
import com.melmevex.android.http.CreateRecommendComment;
import com.melmevex.android.ui.ArticleTestCase;
import com.melmevex.android.ui.MelmeVexMainUI;
import com.melmevex.android.ui.system.LoginUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HotCommentsTest extends ArticleTestCase {

	/** Opens article 102's comment list from its detail and waits for its first load. */
	private static HotArticleCommentListUI comments(MelmeVexMainUI main, int count) throws Exception {
		tapRow(tab(main, 1).listView.getRefreshableView(), 2);
		HotArticleDetailUI detail = next(main, HotArticleDetailUI.class);
		click(detail, R.id.article_comment_linearlayout);
		HotArticleCommentListUI comments = next(detail, HotArticleCommentListUI.class);
		final ListView rows = (ListView) comments.findViewById(android.R.id.list);
		// Until then the list holds an empty placeholder row.
		waitFor(() -> rows.getCount() == 1 + count && (count == 0 || ((ArticleComment) rows.getItemAtPosition(1)).getContent() != null));
		return comments;
	}

	/** Taps a cell of the face pager. */
	private static void face(ViewPager faces, int cell) {
		((GridView) faces.getChildAt(0)).performItemClick(null, cell, cell);
	}

	@Test
	public void signedInUserWritesACommentWithFacesThatHeadsTheList() throws Exception {
		// One seeded comment on article 102 lets the test check where the new comment lands.
		seedComments(new CreateRecommendComment(), "102", 1);
		MelmeVexMainUI main = main();
		login();
		HotArticleCommentListUI comments = comments(main, 1);
		click(comments, R.id.comment_edit_layout_2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText text = (EditText) dialog.findViewById(R.id.et_sendmessage);
		ViewPager faces = (ViewPager) dialog.findViewById(R.id.face_pager);
		dialog.findViewById(R.id.ibtn_chat_face_switch).performClick();
		// Idling runs the work posted by the face switch, so the face pager has its grids before
		// any cell is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		text.setText("ok]");
		text.setSelection(3);
		// Cell pageSize is the delete cell. With the cursor after "ok]", it removes only the "]",
		// because a lone bracket is not a whole face code.
		face(faces, FaceConversionMng.pageSize);
		assertEquals("ok", text.getText().toString());
		text.setText("");
		face(faces, 0);
		faces.setCurrentItem(1);
		face(faces, 0);
		// Cell 0 on the first page and cell 0 on the second page each insert one code at the
		// cursor, one after the other.
		assertEquals("[f000][f020]", text.getText().toString());
		text.setSelection(6);
		face(faces, FaceConversionMng.pageSize);
		// With the cursor at 6, right after the first code, delete removes the whole six-character
		// code in one step.
		assertEquals("[f020]", text.getText().toString());
		text.append(" hi");
		dialog.findViewById(R.id.comment_submit_imageview).performClick();
		waitFor(() -> comments.getString(R.string.comment_action_hit).equals(toast()));

		ListView rows = (ListView) comments.findViewById(android.R.id.list);
		// The header row, the new comment and the seeded comment make 3 rows, and the new comment
		// is at row 1, above the seeded one.
		assertEquals(3, rows.getCount());
		TextView content = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.comment_content);
		assertEquals("[f020] hi", content.getText().toString());
		// The face code is drawn as a single ImageSpan over its six characters, while the text
		// still reads as the code.
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, 6, ImageSpan.class).length);
	}

	@Test
	public void emptyOrOverlongCommentShowsItsHintAndSendsNothing() throws Exception {
		MelmeVexMainUI main = main();
		login();
		HotArticleCommentListUI comments = comments(main, 0);
		click(comments, R.id.comment_edit_layout_2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.comment_submit_imageview).performClick();
		assertEquals("请输入评论", toast());
		((EditText) dialog.findViewById(R.id.et_sendmessage)).setText(new String(new char[201]).replace('\0', 'x'));
		dialog.findViewById(R.id.comment_submit_imageview).performClick();
		assertEquals("评论数0-200字符", toast());
		assertTrue(dialog.isShowing());
		// The dialog stays open and a freshly opened list still loads no comments, so neither
		// rejected submit reached the server.
		comments(main, 0);
	}

	@Test
	public void guestIsAskedToSignInInsteadOfWriting() throws Exception {
		// There is no login() here, so the edit bar acts for a guest.
		HotArticleCommentListUI comments = comments(main(), 0);
		click(comments, R.id.comment_edit_layout_2);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(comments.getString(R.string.pop_up_text_login_prompt),
				((TextView) prompt.findViewById(R.id.pop_up_content_textview)).getText().toString());
		// The prompt's right button leads to LoginUI, not to the input dialog.
		prompt.findViewById(R.id.pop_up_cmd_right).performClick();
		next(comments, LoginUI.class);
	}
}
