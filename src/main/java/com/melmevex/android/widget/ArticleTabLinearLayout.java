package com.melmevex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmevex.R;

/**
 * 文件夹标签页的控件
 */
public class ArticleTabLinearLayout extends LinearLayout implements View.OnClickListener {

	private Context context;
	private ArticleTabItemClickListener listener;

	private TextView favoriteHotTextView;
	private TextView favoriteActionTextView;

	public final int TAB_LEFT = 0;
	public final int TAB_RIGHT = 1;
	private int tabItem = TAB_LEFT;

	public ArticleTabLinearLayout(Context context) {
		super(context);
		this.context = context;
		loadContentView();
	}

	public ArticleTabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadContentView();
	}

	public ArticleTabLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadContentView();
	}
	
	public void setOnTabItemClick(ArticleTabItemClickListener listener){
		this.listener = listener;
	}

	/**
	 * 加载视图
	 */
	public void loadContentView() {

		// Attaching to this view puts the tab views among its children, which lets initView find
		// them by id. Every constructor comes here, so a view made in code is wired too.
		LayoutInflater.from(context).inflate(R.layout.article_tab, this, true);
		initView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The framework calls this only when the view is inflated from XML; the constructor has
		// already run initView, which changeTab needs because onClick uses both text views.
		// No listener can be set during inflation, so this first selection only styles the tabs.
		changeTab(TAB_LEFT);
	}
	
	/**
	 * 改变Tab标签
	 * @param tab
	 */
	public void changeTab(int tab){
		// A value other than TAB_LEFT or TAB_RIGHT is stored but restyles nothing and notifies no
		// listener.
		tabItem = tab;
		if (tabItem == TAB_LEFT ) {
			// Going through onClick means a programmatic switch restyles both tabs and notifies
			// the listener, the same as a tap.
			onClick(favoriteHotTextView);
		} else if (tabItem == TAB_RIGHT ){
			onClick(favoriteActionTextView);
		}
	}

	void initView() {

		favoriteHotTextView = (TextView) findViewById(R.id.favorite_hot_tab_textview);
		favoriteActionTextView = (TextView) findViewById(R.id.favorite_action_tab_textview);

		favoriteHotTextView.setOnClickListener(this);
		favoriteActionTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each case marks its own tab as selected and the other as normal before notifying the
		// listener.
		switch (v.getId()) {
		case R.id.favorite_hot_tab_textview:
			favoriteHotTextView.setBackgroundResource(R.drawable.favorite_item_left_selected);
			favoriteHotTextView.setTextColor(getResources().getColor(
					R.color.favorite_selected));
			favoriteActionTextView
					.setBackgroundResource(R.drawable.favorite_item_right_normal);
			favoriteActionTextView.setTextColor(getResources().getColor(
					R.color.favorite_normal));
			if (listener != null) {
				listener.onLeftItemClick(favoriteHotTextView);
			}
			break;

		case R.id.favorite_action_tab_textview:
			favoriteActionTextView
					.setBackgroundResource(R.drawable.favorite_item_right_selected);
			favoriteActionTextView.setTextColor(getResources().getColor(
					R.color.favorite_selected));
			favoriteHotTextView.setBackgroundResource(R.drawable.favorite_item_left_normal);
			favoriteHotTextView.setTextColor(getResources().getColor(
					R.color.favorite_normal));
			if (listener != null) {
				listener.onRightItemClick(favoriteActionTextView);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tab标签点击侦听接口
	 */
	public interface ArticleTabItemClickListener {

		void onLeftItemClick(TextView view);

		void onRightItemClick(TextView view);
	}

}
