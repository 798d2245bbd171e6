/*
 * Feedback form with a content field plus name and phone fields that are sent without checks.
 * onCreate wires the submit button, then creates the CollectFeed request and its listener once.
 * Each submit validates the content, shows a waiting dialog, fills a new OutCollectFeed and
 * executes the request. Both callbacks hide the waiting dialog, and success also clears the form.
 */
package com.melmevex.android.ui.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.melmevex.R;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.out.OutCollectFeed;
import com.melmevex.android.http.CollectFeed;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.utils.UiUtil;

/**
 * 功能:意见反馈
 * 
 */
public class FeedUI extends BackActivity implements View.OnClickListener {
	private EditText contentEditText, nameEditText, phoneEditText;
	private CollectFeed httpFeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);
		initCenterView();
		initHttpListener();
		setTitle("意见反馈");
	}

	void initCenterView() {
		contentEditText = (EditText) centerView.findViewById(R.id.feed_content_edittext);
		nameEditText = (EditText) centerView.findViewById(R.id.feed_name_edittext);
		phoneEditText = (EditText) centerView.findViewById(R.id.feed_phone_edittext);
		centerView.findViewById(R.id.feed_sumit_btn).setOnClickListener(this);
	}

	void initHttpListener() {
		httpFeed = new CollectFeed();
		httpFeed.setListener(new ProtocolSupport.ResponseListener<Void>() {
			@Override
			public void onSuccess(InPacket<Void> response) {
				UiUtil.dtoast(FeedUI.this, R.string.conrrection_edit_success);
				// Because all three fields are cleared after success, a second tap on submit fails
				// the content check instead of resending.
				contentEditText.setText("");
				nameEditText.setText("");
				phoneEditText.setText("");
				hideWaiting();
			}

			@Override
			public void onFailure(String response) {
				hideWaiting();
				// The failure text from the request is shown to the user as given.
				UiUtil.dtoast(FeedUI.this, response);

			}
		});
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_feed, null);
	}

	void doCollectFeed() {
		// Content must be 1 to 199 characters. An empty field, or one of exactly 200 characters,
		// shows the hint and refocuses the content field without sending.
		if (contentEditText.getText().toString().length() < 1 || contentEditText.getText().toString().length() >= 200) {
			UiUtil.dtoast(this, R.string.conrrection_edit_hint);
			contentEditText.requestFocus();
		} else {
			showWaiting(getResources().getString(R.string.action_saving));
			OutCollectFeed bean = new OutCollectFeed();
			bean.setContent(contentEditText.getText().toString());
			bean.setName(nameEditText.getText().toString());
			bean.setPhone(phoneEditText.getText().toString());
			httpFeed.setBean(bean);
			httpFeed.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_sumit_btn:
			doCollectFeed();
			break;
		}
	}
}
