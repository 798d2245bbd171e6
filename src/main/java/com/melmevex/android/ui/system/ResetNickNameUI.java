/*
 * Lets a logged-in user change their nickname. The submit button calls doUpdateNickName, which
 * rejects an empty entry and then sends the account, the stored password and the new alias through
 * AccountResetAlias. On success the local user's alias is set from the same text box, and UserMng
 * is notified before the screen closes. On failure the waiting dialog is hidden and the server
 * message is shown.
 */
package com.melmevex.android.ui.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.melmevex.R;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.out.OutUser;
import com.melmevex.android.http.AccountResetAlias;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.utils.UiUtil;

/**
 * 修改昵称界面
 * 
 */
public class ResetNickNameUI extends BackActivity implements View.OnClickListener {

	private EditText nickNameEditText;// 昵称控件
	private AccountResetAlias httpResetAlias; // 修改昵称逻辑实现类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);
		initCenterView();
		setTitle("修改昵称");
	}
    //初始化
	void initCenterView() {
		nickNameEditText = (EditText) centerView.findViewById(R.id.reset_nick_name_edittext);
		centerView.findViewById(R.id.reset_nick_name_sumit_btn).setOnClickListener(this);
		httpResetAlias = new AccountResetAlias(this);
		httpResetAlias.setListener(new ProtocolSupport.ResponseListener<Void>() {
			@Override
			public void onSuccess(InPacket<Void> response) {
				UiUtil.dtoast(ResetNickNameUI.this, R.string.edit_success);
				// The alias is read from the text box again, so it matches what was sent as long
				// as the text is not edited while the request runs.
				UserMng.getInstance().getUser().setAlias(nickNameEditText.getText().toString());
				// The notification comes after setAlias, so anything listening reads the new
				// value.
				UserMng.getInstance().notifyUserChanged();
				finish();
			}

			@Override
			public void onFailure(String response) {
				hideWaiting();
				UiUtil.dtoast(ResetNickNameUI.this, response);
			}
		});
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_reset_alias, null);
	}

	/**
	 * Only an exactly empty string is rejected; input made only of spaces, such as "  ", passes
	 * and is sent.
	 */
	void doUpdateNickName() {
		if (nickNameEditText.getText().toString().equals("")) {
			UiUtil.dtoast(this, R.string.update_hit_nickname);
			nickNameEditText.requestFocus();
		} else {
			showWaiting("操作中...");
			OutUser.UserTakeAlias user = new OutUser.UserTakeAlias();
			user.setAccount(UserMng.getInstance().getUser().getAccount());
			// The change is authorised with the password UserMng holds in memory, so the user is
			// not asked for it here.
			user.setPassword(UserMng.getInstance().getUser().getPassword());
			user.setAlias(nickNameEditText.getText().toString());
			httpResetAlias.setBean(user);
			httpResetAlias.execute();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.reset_nick_name_sumit_btn:
			doUpdateNickName();
			break;
		}
	}
}
