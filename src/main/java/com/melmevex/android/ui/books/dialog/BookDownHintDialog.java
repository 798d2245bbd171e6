/*
 * Two-button prompt built from the pop_up_box_dialog layout, with cancel and continue as the
 * default labels. The caller stores a book and a view through setCache and registers an
 * OnCmdItemClick through either setter. Both setters write the same field. A tap on the left or
 * right button hands those stored values to onLeft or onRight and then cancels the dialog. The
 * text setters ignore null, so the current label stays.
 */
package com.melmevex.android.ui.books.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.data.in.InMagazinesList;

/**
 * 选择对话框，可以二选一以上进行回调
 * 
 */
public class BookDownHintDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Context
	 */
	private Context context;

	/**
	 * title
	 */
	private TextView titleTextview;

	/**
	 * content
	 */
	private TextView contentTextview;

	/**
	 * left text
	 */
	private TextView left;

	/**
	 * right text
	 */
	private TextView right;

	/**
	 * 左边按钮布局
	 */
	private LinearLayout leftLayout;

	/**
	 * 右边按钮布局
	 */
	private LinearLayout rightLayout;

	/**
	 * 内容布局
	 */
	private LinearLayout contentLayout;

	/**
	 * Cached by setCache and passed unchanged to the callback, so the activity can act on the item
	 * that opened the dialog.
	 */
	private InMagazinesList.MagazinesList book;
	private String id;
	private View view;

	/**
	 * 响应命令回调
	 */
	private OnCmdItemClick listener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public BookDownHintDialog(Context context) {
		// The no-title feature is requested before setContentView, as Android requires, and
		// initView must follow setContentView because it looks up views in that layout.
		super(context, R.style.MenuDialogStyle);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_up_box_dialog);
		initView();
	}

	public void setCmdItemClickListener(OnCmdItemClick listener) {
		this.listener = listener;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		leftLayout = ((LinearLayout) findViewById(R.id.pop_up_cmd_left));
		rightLayout = ((LinearLayout) findViewById(R.id.pop_up_cmd_right));
		contentLayout = ((LinearLayout) findViewById(R.id.pop_up_content_layout));

		left = ((TextView) findViewById(R.id.pop_up_left_textview));
		right = ((TextView) findViewById(R.id.pop_up_right_textview));

		contentTextview = ((TextView) findViewById(R.id.pop_up_content_textview));
		titleTextview = ((TextView) findViewById(R.id.pop_up_title_textview));

		// 注册点击事件
		this.findViewById(R.id.pop_up_cmd_left).setOnClickListener(this);
		this.findViewById(R.id.pop_up_cmd_right).setOnClickListener(this);

		defaultText();
	}

	/**
	 * 设置数据缓存，方便Click事件时返回到Activity继续处理
	 * 
	 * @param book
	 * @param v
	 */
	public void setCache(InMagazinesList.MagazinesList book, View v) {
		this.book = book;
		view = v;
	}

	/**
	 * 默认文字
	 */
	public void defaultText() {
		setLeftText("取消");
		setRightText("继续");
	}
	
	/**
	 * 添加点击事件响应命令
	 * 
	 * @param item
	 *            左右按钮响应命令的回调
	 */
	public void setOnCmdItemClick(OnCmdItemClick item) {
		listener = item;
	}

	/**
	 * 设置提示的显示内容
	 * 
	 * @param text
	 */
	public void setContentText(String text) {
		if (text != null) {
			contentTextview.setText(text);
		}
	}

	/**
	 * 设置Title显示内容
	 * 
	 * @param text
	 */
	public void setTitleText(String text) {
		if (text != null) {
			titleTextview.setText(text);
		}
	}

	/**
	 * 设置左边按钮显示
	 * 
	 * @param text
	 */
	public void setLeftText(String text) {
		if (text != null) {
			left.setText(text);
		}
	}

	/**
	 * 设置右边按钮显示内容
	 * 
	 * @param text
	 */
	public void setRightText(String text) {
		if (text != null) {
			right.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		// 如果按下了，那么就实现回调函数
		switch (v.getId()) {

		case R.id.pop_up_cmd_left:
			// The dialog cancels only when a listener is set; without one, a tap leaves it open.
			if (listener != null) {
				listener.onLeft(book, view);
				this.cancel();
			}
			break;
		case R.id.pop_up_cmd_right:
			if (listener != null) {
				listener.onRight(book, view);
				this.cancel();
			}
			break;
		}
	}

	/**
	 * Receives the book and view cached by setCache, or null if setCache was never called.
	 */
	public interface OnCmdItemClick {
		public void onLeft(InMagazinesList.MagazinesList book, View view);

		public void onRight(InMagazinesList.MagazinesList book, View view);
	}
}
