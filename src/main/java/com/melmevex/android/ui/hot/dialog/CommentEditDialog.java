/*
 * Provides a full-width comment input dialog anchored to the bottom of the screen, with a paged
 * face panel. Face codes come from FaceConversionMng's map; each of its FACE_PAGE_NUM grid pages
 * turns a tapped cell into a key index from the page and cell numbers, and the cell at index
 * pageSize works as backspace. The switch button toggles between the face panel and the soft
 * keyboard, tracked by mIsFaceShow. Submitting checks the length, closes the dialog, hands the
 * text to the listener from regCallBackListener and clears the field.
 */
package com.melmevex.android.ui.hot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melmevex.R;
import com.melmevex.android.adapter.FaceAdapter;
import com.melmevex.android.adapter.FacePageAdeapter;
import com.melmevex.android.common.face.FaceConversionMng;
import com.melmevex.android.event.CommentEditTextListener;
import com.melmevex.android.utils.SysUtil;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.widget.face.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommentEditDialog extends Dialog implements View.OnClickListener {

	/**
	 * Index of the face page on screen, updated by the indicator's page listener and used to turn
	 * a cell position into a key index.
	 */
	private int mCurrentPage = 0;
	private WindowManager.LayoutParams mWindowManagerParams;
	private InputMethodManager mInputMethodManager;

	private Activity activity;
	/**
	 * Face codes copied from the face map's key set; their order follows that set's iteration and
	 * decides which code each cell inserts.
	 */
	private List<String> mFaceMapKeys;
	private LinearLayout mFaceRoot;
	private ImageButton mFaceSwitchBtn;
	private EditText mChatEditText;
	private ViewPager mFaceViewPager;

	/**
	 * True while the face panel is shown in place of the keyboard.
	 */
	private boolean mIsFaceShow =false;

	/**
	 * Receives the submitted text; while it is null, a valid submit does nothing, not even closing
	 * the dialog.
	 */
	private CommentEditTextListener listener;
	
	public CommentEditDialog(Activity context) {
		super(context, R.style.MenuDialogStyle);
		this.activity = context;
		// Window features must be requested before content is set, which happens later in
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
	}
	
	public void regCallBackListener(CommentEditTextListener callBack){
		listener = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.comment_edittext_dialog);
		mChatEditText = (EditText) findViewById(R.id.et_sendmessage);

		Set<String> keySet = FaceConversionMng.getInstance().getFaceMap()
				.keySet();
		mFaceMapKeys = new ArrayList<String>();
		// Copied into a list so a cell can look up its code by index.
		mFaceMapKeys.addAll(keySet);

		mFaceSwitchBtn = (ImageButton) findViewById(R.id.ibtn_chat_face_switch);
		mFaceRoot = (LinearLayout) findViewById(R.id.face_ll);
		mFaceViewPager = (ViewPager) findViewById(R.id.face_pager);
		mInputMethodManager = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		mWindowManagerParams = getWindow().getAttributes();
		
		mFaceSwitchBtn.setOnClickListener(this);
		findViewById(R.id.comment_cancel_imageview).setOnClickListener(this);
		findViewById(R.id.comment_submit_imageview).setOnClickListener(this);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		this.setCanceledOnTouchOutside(true); // 外界可点击
		this.setCancelable(true); // 可取消

		int screenW = SysUtil.getDisplayInfo(activity).getDisplayWidth();
		// The dialog spans the full screen width, and BOTTOM gravity anchors it to the lower edge.
		lp.width = screenW;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MenuDialogAnimation); // 添加动画

		initFacePage();
	}

	private void initFacePage() {
		List<View> lv = new ArrayList<View>();

		// Builds one grid per face page, each given its page number.
		for (int i = 0; i < FaceConversionMng.FACE_PAGE_NUM; i++) {
			lv.add(getGridView(i));
		}

		FacePageAdeapter adapter = new FacePageAdeapter(lv);
		mFaceViewPager.setAdapter(adapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);

		CirclePageIndicator indicator = (CirclePageIndicator) this
				.findViewById(R.id.indicator);
		indicator.setViewPager(mFaceViewPager);

		adapter.notifyDataSetChanged();
		// The panel starts hidden, matching mIsFaceShow being false, so the dialog opens in
		// keyboard mode.
		mFaceRoot.setVisibility(View.GONE);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				mCurrentPage = i;
			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	private GridView getGridView(int page) {
		GridView gv = new GridView(getContext());
		// Each page is laid out seven cells wide.
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(getContext(), page));
		// Move events are consumed so the grid itself cannot scroll; taps still reach the item
		// listener.
		gv.setOnTouchListener(forbidScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格是删除键
				if (position == FaceConversionMng.pageSize) {
					// With the caret at 0 there is nothing before it, so the delete cell does
					// nothing.
					int selection = mChatEditText.getSelectionStart();
					String text = mChatEditText.getText().toString();
					if (selection > 0) {
						String lastChar = text.substring(selection - 1, selection);
						// A "]" before the caret deletes from the last "[" to the caret, removing
						// a whole face code. For example, "ok[ab]" with the caret at 6 becomes
						// "ok". A "]" with no "[" before it is deleted alone.
						if ("]".equals(lastChar)) {
							int start = text.lastIndexOf("[", selection - 1);
							if (start < 0) {
								start = selection - 1;
							}
							int end = selection;
							mChatEditText.getText().delete(start, end);
						} else {
							mChatEditText.getText().delete(selection - 1,selection);
						}
					}
				} else {
					// Turns page and cell into a key index; for example, with a pageSize of 20,
					// cell 3 on page 1 maps to key 23.
					int keyIndex = mCurrentPage * FaceConversionMng.pageSize + position;
					String ori = mChatEditText.getText().toString();
					int index = mChatEditText.getSelectionStart();
					StringBuilder stringBuilder = new StringBuilder(ori);
					stringBuilder.insert(index, mFaceMapKeys.get(keyIndex));
					// The whole text is replaced, then the caret is put right after the inserted
					// code.
					mChatEditText.setText(stringBuilder.toString());
					mChatEditText.setSelection(index + mFaceMapKeys.get(keyIndex).length());
				}
			}
		});
		return gv;
	}

	/**
	 * 禁止GridView滚动
	 */
	private View.OnTouchListener forbidScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}
	
    void doSubmit(){
        // Empty text gets an input prompt and text over 200 characters gets a length warning; the
        // dialog stays open in both cases, and each face code counts by its full character length.
        if (mChatEditText.getText().length() <= 0) {
			UiUtil.dtoast(getContext(), "请输入评论");
		} else if (mChatEditText.getText().toString().length() > 200) {
			UiUtil.dtoast(getContext(), "评论数0-200字符");
		} else {
			if(listener != null){
				// The dialog closes before the listener runs, and the field is cleared only after
				// the text has been passed on.
				cancel();
				listener.onSubmitComment(mChatEditText.getText().toString());
				mChatEditText.setText("");
			}
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_cancel_imageview:
			cancel();
			dismiss();
			break;
		case R.id.comment_submit_imageview:
			doSubmit();
			break;
		case R.id.ibtn_chat_face_switch:
			if (mIsFaceShow == false) {
				// 隐藏软键盘
				mInputMethodManager.hideSoftInputFromWindow(
						mChatEditText.getWindowToken(), 0);

				try {
					// Blocks the calling thread for 80 ms between hiding the keyboard and showing
					// the face panel.
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				mFaceRoot.setVisibility(View.VISIBLE);

				mChatEditText.setVisibility(View.VISIBLE);
				mChatEditText.requestFocus();
				mFaceSwitchBtn.setImageResource(R.drawable.aio_keyboard);
				mIsFaceShow = true;
			} else {
				// Switching back hides the panel, refocuses the field, asks for the keyboard and
				// restores the face icon.
				mFaceRoot.setVisibility(View.GONE);
				mChatEditText.setVisibility(View.VISIBLE);
				mChatEditText.requestFocus();
				mInputMethodManager.showSoftInput(mChatEditText, 0);
				mFaceSwitchBtn.setImageResource(R.drawable.chat_face_icon);
				
				mIsFaceShow = false;
			}
			break;
		default:
			break;
		}
	}
}
