/*
 * Holds the logged-in user in a lazily created singleton and treats a non-null user as logged in.
 * doLogin sends the phone and password through AccountLogin. On success it saves both to
 * UserSetting, stores the returned user and broadcasts BROADCAST_USER_CHANGED. autoLogin replays
 * the saved credentials, and logOut clears the user and the saved password and then broadcasts.
 */
package com.melmevex.android.common;

import android.content.Context;
import android.content.Intent;

import com.melmevex.android.QKApplication;
import com.melmevex.android.common.setting.UserSetting;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InUser;
import com.melmevex.android.http.AccountLogin;
import com.melmevex.android.http.ProtocolSupport;

public class UserMng {
	public static final String BROADCAST_USER_CHANGED = "user_changed";

	private static UserMng instance;
	/**
	 * Set only on the first getInstance call and used by notifyUserChanged to send the broadcast.
	 */
	private static Context mContext = null;

	private InUser.UserTakeHead user;

	public static UserMng getInstance() {
		if (instance == null) {
			instance = new UserMng();
			mContext = QKApplication.getAppContext();
		}

		return instance;
	}

	public void setUser(InUser.UserTakeHead user) {
		this.user = user;
	}

	public InUser.UserTakeHead getUser() {
		return user;
	}

	public boolean isLogin() {
		return user != null;
	}

	public void logOut() {
		user = null;
		// The user name stays saved, but the empty password makes autoLogin return early until the
		// next successful doLogin.
		UserSetting.updatePassword("");
		notifyUserChanged();
	}

	public void autoLogin(ProtocolSupport.ResponseListener<InUser.UserTakeHead> callBack) {
		// Returns without calling callBack when either saved credential is null or empty, so the
		// caller gets no signal at all.
		if (UserSetting.current().userName == null || UserSetting.current().userName.equals("")) {
			return;
		}

		if (UserSetting.current().password == null || UserSetting.current().password.equals("")) {
			return;
		}

		doLogin(callBack, UserSetting.current().userName, UserSetting.current().password);
	}

	public void doLogin(final ProtocolSupport.ResponseListener<InUser.UserTakeHead> callBack, final String phone,
			final String pwd) {

		ProtocolSupport.ResponseListener<InUser.UserTakeHead> listener = new ProtocolSupport.ResponseListener<InUser.UserTakeHead>() {
			@Override
			public void onSuccess(InPacket<InUser.UserTakeHead> response) {
				UserSetting.updateUserName(phone);
				UserSetting.updatePassword(pwd);
				// The user is stored before callBack runs, so the callback already sees isLogin()
				// with the new user.
				UserMng.getInstance().setUser(response.getData());
				// Guards against null response data; only a non-null user gets the password copied
				// onto it.
				if (UserMng.getInstance().isLogin()) {
					UserMng.getInstance().getUser().setPassword(pwd);

				}

				if (callBack != null)
					callBack.onSuccess(response);
				// Broadcasts only after callBack has run, and only on success.
				notifyUserChanged();
			}

			@Override
			public void onFailure(String response) {
				if (callBack != null) {
					callBack.onFailure(response);
				}
			}
		};

		AccountLogin bean = new AccountLogin();
		bean.setPhone(phone);
		bean.setPassword(pwd);
		bean.setListener(listener);
		// Hands the request to AccountLogin, which reports back through the listener built above.
		bean.postPreExecute();
	}

	public void notifyUserChanged() {
		Intent intent = new Intent(BROADCAST_USER_CHANGED);
		mContext.sendBroadcast(intent);
	}
}
