/*
 * A two-button dialog with a title and a content text, left-aligned by default, whose button
 * labels start as the defaults set by defaultText. A button tap is passed to the OnCmdItemClick
 * listener along with that button's layout, then the dialog is cancelled. Callers change the texts
 * through setters that ignore null, and can set another alignment with setGravity.
 */
package com.melmevex.android.ui.system.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmevex.R;

public class CheckUpdateDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private LinearLayout leftLayout,contentLayout, rightLayout;
	private TextView left,right,contentTextview,titleTextview;
	private OnCmdItemClick listener;

	public CheckUpdateDialog(Context context) {
		super(context, R.style.MenuDialogStyle);
		this.context = context;
		// requestWindowFeature has to come before setContentView, and setContentView before
		// initView, because initView looks up views that exist only once the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_up_box_dialog);
		initView();
	}

	/**
	 * This and setOnCmdItemClick both write the same field; the last call wins.
	 */
	public void setCmdItemClickListener(OnCmdItemClick listener) {
		this.listener = listener;
	}

	private void initView() {
		leftLayout = (LinearLayout) findViewById(R.id.pop_up_cmd_left);
		rightLayout = (LinearLayout) findViewById(R.id.pop_up_cmd_right);
		contentLayout = (LinearLayout) findViewById(R.id.pop_up_content_layout);

		left = (TextView) findViewById(R.id.pop_up_left_textview);
		right = (TextView) findViewById(R.id.pop_up_right_textview);
		contentTextview = (TextView)findViewById(R.id.pop_up_content_textview);
		titleTextview = (TextView)findViewById(R.id.pop_up_title_textview);

		findViewById(R.id.pop_up_cmd_left).setOnClickListener(this);
		findViewById(R.id.pop_up_cmd_right).setOnClickListener(this);
		contentLayout.setGravity(Gravity.LEFT);
		contentTextview.setGravity(Gravity.LEFT);
		titleTextview.setGravity(Gravity.LEFT);
		titleTextview.setVisibility(View.VISIBLE);
		 defaultText();
	}
	
	/**
	 * Replaces the left alignment set in initView for all three views at once.
	 */
	public void setGravity(int gravity){
		contentLayout.setGravity(gravity);
		contentTextview.setGravity(gravity);
		titleTextview.setGravity(gravity);
	}

	public TextView getTitleTextView() {
		return titleTextview;
	}

	
	public void defaultText(){
		setLeftText("取消");
		setRightText("更新");
	}
	public void setOnCmdItemClick(OnCmdItemClick item) {
		this.listener = item;
	}

	/**
	 * A null content keeps the current text instead of clearing it; the other text setters do the
	 * same.
	 */
	public void setContentText(String content) {
		if(content!=null)
		     contentTextview.setText(content);
	}
	
	public void setTitleText(String title){
		if(title!=null)
			titleTextview.setText(title);
	}

	public void setLeftText(String text) {
		if(text!=null)
		     this.left.setText(text);
	}


	public void setRightText(String text) {
		if(text!=null)
		     this.right.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_up_cmd_left:
			// The dialog is cancelled only when a listener is set, so without one both buttons
			// leave it open.
			if (listener != null) {
				listener.onLeft(leftLayout);
				cancel();
			}
			break;
		case R.id.pop_up_cmd_right:
			if (listener != null) {
				listener.onRight(rightLayout);
				cancel();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each callback gets the whole button layout, not its text view.
	 */
	public interface OnCmdItemClick {

		public void onLeft(View v);

		public void onRight(View v);
	}

}
