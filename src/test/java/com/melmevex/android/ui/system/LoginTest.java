/*
 * Covers the account flows, each started from a fresh first launch whose guide button opens the
 * main screen. Tests log in, register, request an SMS code and a password mail, then check what
 * the app stores, what the server holds and what the side menu shows. The static helpers type into
 * fields and submit. They need a logged-out main screen, because the menu's account entry opens
 * LoginUI only in that state.
 */
package com.melmevex.android.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.AppTestCase;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.common.setting.UserSetting;
import com.melmevex.android.ui.LauncherUI;
import com.melmevex.android.ui.MelmeVexMainUI;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Signing in: login, register, SMS code, forgotten password, auto-login on a later start. */
public class LoginTest extends AppTestCase {

	/** First start: the guide's start button opens the main screen. */
	static MelmeVexMainUI mainScreen() {
		LauncherUI launcher = launch();
		launcher.findViewById(R.id.welcome_launcher_start_img).performClick();
		return next(launcher, MelmeVexMainUI.class);
	}

	/** The menu's account entry, while logged out, opens the login screen. */
	static LoginUI openLogin(MelmeVexMainUI main) {
		click(main, R.id.sliding_menu_linearlayout_people);
		return next(main, LoginUI.class);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void login(LoginUI login, String account, String password) {
		type(login, R.id.login_user_edit, account);
		type(login, R.id.login_pwd_edit, password);
		click(login, R.id.login_sumit_btn);
	}

	static String menuName(MelmeVexMainUI main) {
		return ((TextView) main.findViewById(R.id.user_name)).getText().toString();
	}

	@Test
	public void loginStoresTheUserAndTheMenuShowsIt() throws Exception {
		MelmeVexMainUI main = mainScreen();
		// While logged out, the menu's name line shows the login label.
		assertEquals(main.getString(R.string.sliding_menu_account_login), menuName(main));
		LoginUI login = openLogin(main);
		login(login, "13800000001", "123456");
		// The login screen finishes only after the server accepts the account.
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals("Reader", UserMng.getInstance().getUser().getAlias());
		assertEquals("123456", UserMng.getInstance().getUser().getPassword());
		// The account name is kept in UserSetting as well as in the in-memory user.
		assertEquals("13800000001", UserSetting.current().userName);
		waitFor(() -> menuName(main).equals("Reader"));
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStoresNothing() throws Exception {
		LoginUI login = openLogin(mainScreen());
		login(login, "13800000001", "654321");
		waitFor(() -> "用户或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertFalse(UserMng.getInstance().isLogin());
		// A failed login leaves the screen open, the user logged out and the stored password
		// empty.
		assertEquals("", UserSetting.current().password);
	}

	@Test
	public void laterStartLogsTheStoredUserInBeforeTheMainScreen() throws Exception {
		LoginUI login = openLogin(mainScreen());
		login(login, "13800000001", "123456");
		waitFor(login::isFinishing);
		newProcess();
		LauncherUI launcher = launch();
		// On the later start, the launcher logs the stored account in first. It starts no activity
		// yet, then opens the main screen after three more seconds, with the alias already in the
		// menu.
		waitFor(() -> UserMng.getInstance().isLogin());
		assertNull(shadowOf(launcher).getNextStartedActivity());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("Reader", menuName(next(launcher, MelmeVexMainUI.class)));
	}

	static RegisterUI openRegister(MelmeVexMainUI main) {
		LoginUI login = openLogin(main);
		click(login, R.id.reg_user_text);
		return next(login, RegisterUI.class);
	}

	static void register(RegisterUI reg, String phone, String email, String password) {
		type(reg, R.id.reg_phone_edittext, phone);
		type(reg, R.id.reg_email_edittext, email);
		type(reg, R.id.reg_pwd_edittext, password);
		((CheckBox) reg.findViewById(R.id.reg_agree_policy)).setChecked(true);
		click(reg, R.id.action_reg_sumit_button);
	}

	@Test
	public void registerSignsInAndReturnsToTheMainScreen() throws Exception {
		MelmeVexMainUI main = mainScreen();
		RegisterUI reg = openRegister(main);
		register(reg, "13900000002", "new@example.com", "secret7");
		waitFor(reg::isFinishing);
		assertEquals("new@example.com", server.user("13900000002").email);
		assertEquals("secret7", UserMng.getInstance().getUser().getPassword());
		Intent back = shadowOf(reg).getNextStartedActivity();
		assertEquals(MelmeVexMainUI.class.getName(), back.getComponent().getClassName());
		// Registration returns to the existing main screen with CLEAR_TOP, not to the login
		// screen.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The new account's menu name is its phone number.
		waitFor(() -> menuName(main).equals("13900000002"));
	}

	@Test
	public void registerRejectsBadInputAndATakenPhone() throws Exception {
		RegisterUI reg = openRegister(mainScreen());
		// Each case breaks one rule: empty phone, phone too short, empty email, email with no dot
		// in the domain, and a 5-character password against the 6 to 16 range. Their toasts are
		// read without waiting, and the server never gets the user.
		String[][] cases = { { "", "a@b.cn", "secret7", "请输入手机号" }, { "1390000", "a@b.cn", "secret7", "手机号格式不正确" },
				{ "13900000002", "", "secret7", "请输入邮箱" }, { "13900000002", "a@b", "secret7", "邮箱格式不正确" },
				{ "13900000002", "a@b.cn", "12345", "密码长度应为6-16位" } };
		for (String[] c : cases) {
			register(reg, c[0], c[1], c[2]);
			assertEquals(c[3], toast());
		}
		assertNull(server.user("13900000002"));
		register(reg, "13800000001", "a@b.cn", "secret7");
		// A phone that is already registered is refused by the server. The existing account's
		// email is unchanged and the screen stays open.
		waitFor(() -> "用户已经被注册".equals(toast()));
		assertEquals("reader@example.com", server.user("13800000001").email);
		assertFalse(reg.isFinishing());
	}

	@Test
	public void sendSmsSendsTheCodeToThePhone() throws Exception {
		RegisterUI reg = openRegister(mainScreen());
		Button button = new Button(reg);
		reg.sendSms("13900000002", button);
		// The passed button is disabled at once, before the server has sent the code.
		assertFalse(button.isEnabled());
		waitFor(() -> server.smsCode("13900000002") != null);
	}

	@Test
	public void forgotPasswordMailsANewOneToAKnownAddressOnly() throws Exception {
		LoginUI login = openLogin(mainScreen());
		click(login, R.id.forget_pwd_text);
		ForgetPasswordUI forget = next(login, ForgetPasswordUI.class);
		type(forget, R.id.find_email_edittext, "nobody@example.com");
		click(forget, R.id.find_sumit_btn);
		waitFor(() -> "发送邮件失败".equals(toast()));
		type(forget, R.id.find_email_edittext, "reader@example.com");
		click(forget, R.id.find_sumit_btn);
		waitFor(() -> "发送成功,请检查您的邮箱".equals(toast()));
		// An unknown address fails. The known one gets a mail whose text contains that account's
		// stored password.
		assertTrue(server.outbox("reader@example.com").get(0).contains(server.user("13800000001").password));
	}
}
