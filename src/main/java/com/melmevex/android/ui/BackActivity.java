/*
 * Base activity that frames each screen with a shared title bar and a content area. onCreate sets
 * the header_back layout, looks up the title-bar commands and places the subclass view from
 * getCenterView into centerLinearLayout at full size; initTopView then finds the title text and
 * search field. Subclasses choose which commands show with showTitleCommand and one of the CMD_
 * constants, while things finishes on back and forwards date taps to commandlistener. A single
 * ProgressDialog, created in onCreate and dismissed in onDestroy, serves the waiting methods.
 */
package com.melmevex.android.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.utils.XLog;

public abstract class BackActivity extends CommonActivity {
	@Override
	public void initView() {

	}

	private TextView cmdRightText;
	protected LayoutInflater inflater;
	// 定义中心的view
	protected View centerView;
	// 定义一个线性中心的layout,内容都需要在此处进行绑定
	protected LinearLayout centerLinearLayout;
	// 中心view的layoutparams,绑定的时候容易有默认值
	protected LinearLayout.LayoutParams layoutParams;
	private ImageView titleBarLayout;// 头布局Layout;
	// 定义默认事件加载
	final protected int CMD_BACK = 0;
	final protected int CMD_HOME = 1;
	final protected int CMD_HOT = 2;
	final protected int CMD_FAV = 3;
	final protected int CMD_SEARCH = 4;
	final protected int CMD_PDF = 5;
	private RelativeLayout cmdTitleBack;// 后退按钮
	private RelativeLayout cmdTitleDate;// 日期
	private RelativeLayout cmdTitleUserInfo;// 个人信息
	private RelativeLayout cmdTitleSearch;// 资讯搜索
	private RelativeLayout cmdTitleBooks;// 添加书籍
	private RelativeLayout cmdTitleText;// 提交
	private TextView titleText;
	private RelativeLayout titleBackGround;// 头部view
	private EditText titleSearchEditText;// 标题搜索栏
	private ProgressDialog waitingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.header_back);

		inflater = LayoutInflater.from(this);
		cmdTitleBack = (RelativeLayout) findViewById(R.id.title_left_topbar_back);
		titleBackGround = (RelativeLayout) findViewById(R.id.title_bar_bg);
		cmdTitleDate = (RelativeLayout) findViewById(R.id.title_left_topbar_date);
		cmdTitleUserInfo = (RelativeLayout) findViewById(R.id.title_left_topbar_personal);
		cmdTitleSearch = (RelativeLayout) findViewById(R.id.title_left_topbar_search);
		cmdTitleBooks = (RelativeLayout) findViewById(R.id.title_left_topbar_books);
		cmdTitleText = (RelativeLayout) findViewById(R.id.title_left_topbar_text);
		cmdRightText = (TextView) findViewById(R.id.cmd_right_text);
		centerLinearLayout = (LinearLayout) findViewById(R.id.comand_bar_content_view);
		titleBarLayout = (ImageView) findViewById(R.id.title_bar_layout);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// getCenterView runs before initTopView, so titleText and titleSearchEditText are still
		// null while it runs.
		centerView = getCenterView();
		waitingDialog = new ProgressDialog(this);
		// Touches outside the dialog leave it showing.
		waitingDialog.setCanceledOnTouchOutside(false);
		// A null center view leaves the content area empty, and findCenterViewById then cannot be
		// used.
		if (centerView != null) {
			centerLinearLayout.addView(centerView, layoutParams);
		}
		initTopView();

	}

	/**
	 * 为什么要叫CendterView?是因为不是所有的都是tableview,或者是listview
	 */
	abstract protected View getCenterView();

	/**
	 * 根据资源标签findById返回一个资源
	 * 
	 * @param resourceId
	 *            属性id
	 */
	public View findCenterViewById(int resourceId) {

		// Searches only within the subclass's center view, not the title bar.
		return centerView.findViewById(resourceId);
	}

	/**
	 * 有响应信息
	 * 
	 * @param msg
	 */
	public void showWaiting(String msg) {
		waitingDialog.setMessage(msg);
		waitingDialog.show();
	}

	public void setWaitingText(String text) {
		waitingDialog.setMessage(text);
	}

	/**
	 * 纯转圈圈
	 */
	public void showWaiting() {
		waitingDialog.show();
	}

	/**
	 * 居然需要两个方法？？
	 */
	public void hideWaiting() {

		waitingDialog.dismiss();
		waitingDialog.hide();
	}

	public TextView getCmdRightText() {
		return cmdRightText;
	}

	public void resetTitleCmd() {
		// Hides all seven commands but leaves titleText as it is; initTopView must have run first,
		// because the search field is among them.
		cmdTitleBack.setVisibility(View.GONE);
		cmdTitleDate.setVisibility(View.GONE);
		cmdTitleUserInfo.setVisibility(View.GONE);
		cmdTitleSearch.setVisibility(View.GONE);
		cmdTitleText.setVisibility(View.GONE);
		titleSearchEditText.setVisibility(View.GONE);
		cmdTitleBooks.setVisibility(View.GONE);
	}

	public EditText getTitleSearchEditText() {
		return titleSearchEditText;
	}

	public void setTitleBackGround(int color) {
		titleBackGround.setBackgroundColor(color);
	}

	public void hideCmdTitleText() {
		cmdTitleText.setVisibility(View.GONE);
	}

	public void showCmdTitleText() {
		cmdTitleText.setVisibility(View.VISIBLE);
	}

	public void hideTitleBar() {
		titleBackGround.setVisibility(View.GONE);
	}

	public void showTitleBar() {
		titleBackGround.setVisibility(View.VISIBLE);
	}

	public void setScreenBackGround(Drawable drawable) {
		// setBackground exists from API 16 (Jelly Bean); older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
			titleBarLayout.setBackground(drawable);
		} else {
			titleBarLayout.setBackgroundDrawable(drawable);
		}
	}

	public ImageView getScreenBackGround() {
		return titleBarLayout;
	}

	/**
	 * 设定当前页面TitleBar的表现形式
	 * 
	 * @param type
	 */
	public void showTitleCommand(int type) {

		// Everything is hidden first so only the chosen set shows. E.g. CMD_SEARCH shows back, the
		// search field and the search button and hides the title text, while an unknown type
		// leaves all commands hidden.
		resetTitleCmd();
		switch (type) {
		case CMD_BACK:
			cmdTitleBack.setVisibility(View.VISIBLE);
			break;
		case CMD_HOME:
			cmdTitleDate.setVisibility(View.VISIBLE);
			cmdTitleUserInfo.setVisibility(View.VISIBLE);
			break;
		case CMD_HOT:
			cmdTitleUserInfo.setVisibility(View.VISIBLE);
			cmdTitleSearch.setVisibility(View.VISIBLE);
			break;
		case CMD_FAV:
			cmdTitleBack.setVisibility(View.VISIBLE);
			cmdTitleText.setVisibility(View.VISIBLE);
			break;
		case CMD_SEARCH:
			cmdTitleBack.setVisibility(View.VISIBLE);
			titleSearchEditText.setVisibility(View.VISIBLE);
			cmdTitleSearch.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
			break;
		case CMD_PDF:
			cmdTitleBack.setVisibility(View.VISIBLE);
			cmdTitleBooks.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void setTitle(String title) {
		// A null title leaves the current text unchanged.
		if (title != null)
			titleText.setText(title);
	}

	private void initTopView() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleBackGround = (RelativeLayout) findViewById(R.id.title_bar_bg);
		titleSearchEditText = (EditText) findViewById(R.id.title_search);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
		waitingDialog.dismiss();
		waitingDialog.cancel();
		super.onDestroy();
	}

	@Override
	public void things(View v) {
		switch (v.getId()) {
		case R.id.title_left_topbar_back:
			finish();
			break;

		case R.id.title_left_topbar_date:
			XLog.println("commandlistener->" + commandlistener);
			// Date taps are passed on only when a listener has been set; otherwise they are
			// ignored.
			if (commandlistener != null)
				commandlistener.execute(v);
			break;
		default:
			break;
		}
	}

}
