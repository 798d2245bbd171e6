/*
 * Robolectric tests for the signed-in user's info screen, run against the account "13800000001"
 * with password "123456". Before each test the account is logged in through the main screen, the
 * sliding-menu entry is clicked, and UserInfoUI is built from the intent that click started. Each
 * test drives screens by clicking view ids and follows each newly started screen with next(). It
 * then checks the result in three places: the server's stored user, the app's local state
 * (UserSetting and UserMng), and what the info and main screens show. Asynchronous results are
 * awaited with waitFor rather than asserted at once.
 */
package com.melmevex.android.ui.system;

import static com.melmevex.android.ui.system.LoginTest.login;
import static com.melmevex.android.ui.system.LoginTest.mainScreen;
import static com.melmevex.android.ui.system.LoginTest.menuName;
import static com.melmevex.android.ui.system.LoginTest.openLogin;
import static com.melmevex.android.ui.system.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.AppTestCase;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.common.setting.UserSetting;
import com.melmevex.android.ui.LauncherUI;
import com.melmevex.android.ui.MelmeVexMainUI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The signed-in user's screens: user info, nickname, password, avatar, logout. */
public class UserInfoTest extends AppTestCase {
	/**
	 * The main screen from setup is kept for every test, so tests can check that its sliding-menu
	 * name and avatar follow changes made on the info screen.
	 */
	private MelmeVexMainUI main;
	/**
	 * The controller, not just the activity, is kept so a test can drive the lifecycle, as the
	 * nickname test does with pause and resume.
	 */
	private ActivityController<UserInfoUI> info;

	/** Logs Reader in from the main screen, then opens user info from the menu. */
	@Before
	public void openUserInfo() throws Exception {
		main = mainScreen();
		LoginUI login = openLogin(main);
		login(login, "13800000001", "123456");
		// The menu entry is clicked only after the login screen has finished, so the click happens
		// while the user is signed in.
		waitFor(login::isFinishing);
		click(main, R.id.sliding_menu_linearlayout_people);
		// getNextStartedActivity takes the intent that main started. The assert shows the menu
		// entry opened UserInfoUI, and building from the same intent passes on any extras main put
		// in it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoUI.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its views are filled
		// before the first test step.
		info = Robolectric.buildActivity(UserInfoUI.class, intent).setup();
	}

	/**
	 * Reads a view on the info screen as text; the id must belong to a TextView or the cast fails.
	 */
	private String text(int id) {
		return ((TextView) info.get().findViewById(id)).getText().toString();
	}

	@Test
	public void userInfoShowsPhoneAndNickname() {
		// Both values come from the account logged in by openUserInfo: the phone number is the
		// account and "Reader" is its stored nickname.
		assertEquals("13800000001", text(R.id.user_info_phone_textview));
		assertEquals("Reader", text(R.id.user_info_nick_name_textview));
	}

	@Test
	public void nicknameChangeIsStoredAndShownOnReturn() throws Exception {
		click(info.get(), R.id.user_info_nick_name_layout);
		ResetNickNameUI nick = next(info.get(), ResetNickNameUI.class);
		type(nick, R.id.reset_nick_name_edittext, "Bookworm");
		click(nick, R.id.reset_nick_name_sumit_btn);
		waitFor(nick::isFinishing);
		// The new nickname must be on the server once the edit screen finishes.
		assertEquals("Bookworm", server.user("13800000001").alias);
		// Pausing and resuming the same activity shows that the nickname is refreshed on resume,
		// not only when the screen is created.
		info.pause().resume();
		assertEquals("Bookworm", text(R.id.user_info_nick_name_textview));
		// The main screen's menu updates asynchronously, so it is polled rather than asserted.
		waitFor(() -> menuName(main).equals("Bookworm"));
	}

	/**
	 * Opens the password screen, fills the old, new and repeated password, and submits. It returns
	 * without waiting so callers can check either the success or the error outcome.
	 */
	private ResetPasswordUI resetPassword(String old, String pwd, String repeat) {
		click(info.get(), R.id.user_info_pwd_layout);
		ResetPasswordUI reset = next(info.get(), ResetPasswordUI.class);
		type(reset, R.id.reset_old_pwd_edit, old);
		type(reset, R.id.reset_new_pwd_edit, pwd);
		type(reset, R.id.reset_new_repwd_edit, repeat);
		click(reset, R.id.reset_pwd_sumit_btn);
		return reset;
	}

	@Test
	public void passwordChangeIsStored() throws Exception {
		ResetPasswordUI reset = resetPassword("123456", "newpass1", "newpass1");
		waitFor(reset::isFinishing);
		// The new password must reach all three places: the server, the stored UserSetting and the
		// in-memory UserMng user.
		assertEquals("newpass1", server.user("13800000001").password);
		assertEquals("newpass1", UserSetting.current().password);
		assertEquals("newpass1", UserMng.getInstance().getUser().getPassword());
	}

	@Test
	public void passwordChangeChecksTheOldOneAndTheRepeat() throws Exception {
		ResetPasswordUI reset = resetPassword("123456", "newpass1", "newpass2");
		// The toast ("the two new passwords differ") is asserted without waiting, so the mismatch
		// must be caught on the device before any request.
		assertEquals("两次输入的新密码不一致", toast());
		// A second call opens a fresh ResetPasswordUI from the same info screen; this time the
		// repeat matches but the old password is wrong.
		reset = resetPassword("654321", "newpass1", "newpass1");
		// This rejection ("user or password wrong") comes back from the server, so the toast is
		// awaited.
		waitFor(() -> "用户或密码错误".equals(toast()));
		assertFalse(reset.isFinishing());
		// A failed attempt must leave the server password unchanged.
		assertEquals("123456", server.user("13800000001").password);
	}

	@Test
	public void avatarFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
		UserInfoUI ui = info.get();
		ShadowActivity shadow = shadowOf(ui);
		click(ui, R.id.user_info_head_imageview);
		ShadowDialog.getLatestDialog().findViewById(R.id.head_icon_album_layout).performClick();
		// getNextStartedActivityForResult takes the pick request. receiveResult then returns a
		// result for that intent to the activity, as if the gallery had answered.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// The crop request must be made on exactly the Uri the pick returned.
		assertEquals(picture, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The cropped image is handed back as a 320x320 bitmap in the "data" extra.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The server's head stays "" until an upload is stored, so this waits for the upload to
		// land.
		waitFor(() -> !server.user("13800000001").head.isEmpty());
		// The server keeps head as a path, so the absolute URL is the base URL followed by that
		// path.
		String url = server.baseUrl() + server.user("13800000001").head;
		// Both image views load through the image loader asynchronously, so the info screen and
		// the main menu avatar are polled together.
		waitFor(() -> shows(ui, R.id.user_info_head_imageview, url) && shows(main, R.id.sliding_menu_imageview_user_avatar, url));
		// The in-memory user must also hold the absolute URL, not the bare path.
		assertEquals(url, UserMng.getInstance().getUser().getHead());
	}

	/** Whether the image view shows the picture that the image loader fetched from url. */
	private static boolean shows(Activity a, int id, String url) {
		// The instanceof check keeps a missing or non-bitmap drawable from counting. The result is
		// true only when the view's bitmap is one of those cached for url.
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) d).getBitmap());
	}

	/** Robolectric has no media provider; starting the camera scans its output file through one. */
	public static class MediaProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * The path argument is treated as a file path and returned as a file Uri under
		 * EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return b;
		}
		/**
		 * Every other operation answers with null or 0.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void avatarFromTheCameraIsCroppedFromTheTakenFile() {
		// The provider must be registered under the media authority before the camera option is
		// clicked.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ShadowActivity shadow = shadowOf(info.get());
		click(info.get(), R.id.user_info_head_imageview);
		ShadowDialog.getLatestDialog().findViewById(R.id.head_icon_takephoto_layout).performClick();
		Intent take = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		// A cancelled capture is reported with no data.
		shadow.receiveResult(take, Activity.RESULT_CANCELED, null);
		assertNotEquals("com.android.camera.action.CROP", shadow.peekNextStartedActivityForResult().intent.getAction());
		// A successful capture is also reported with null data, so the crop request can only take
		// its Uri from the EXTRA_OUTPUT that the capture intent carried.
		shadow.receiveResult(take, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
	}

	@Test
	public void logoutShowsTheLoginEntryAndStaysOnTheNextStart() throws Exception {
		click(info.get(), R.id.exit_sumit_btn);
		// Logging out closes the info screen at once, without waiting for anything.
		assertTrue(info.get().isFinishing());
		assertFalse(UserMng.getInstance().isLogin());
		// The stored password is cleared to "", not just the in-memory login state.
		assertEquals("", UserSetting.current().password);
		// The main menu goes back to showing the login label.
		waitFor(() -> menuName(main).equals(main.getString(R.string.sliding_menu_account_login)));
		newProcess();
		LauncherUI launcher = launch();
		// Idling the main looper for 3 seconds lets the launcher's timed step run, so it has
		// started the main screen before next() looks for it.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MelmeVexMainUI later = next(launcher, MelmeVexMainUI.class);
		assertFalse(UserMng.getInstance().isLogin());
		// After the restart the user is still logged out and the menu still offers login.
		assertEquals(main.getString(R.string.sliding_menu_account_login), menuName(later));
	}
}
