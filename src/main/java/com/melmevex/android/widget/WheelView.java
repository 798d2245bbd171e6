/*
 * Wraps a vertical LinearLayout of TextViews in a ScrollView sized to offset * 2 + 1 rows of
 * itemHeight, so scrollY / itemHeight counts the rows that have passed above the window. Blank
 * padding rows are added only by setItems, so setItems has to follow setOffset for the padding to
 * match. When a finger lifts, onTouchEvent posts scrollerTask, which polls scrollY until it stops
 * changing, then snaps to a row and reports it. onScrollChanged recolours the rows on every scroll
 * step.
 */
package com.melmevex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: a column of rows of which offset * 2 + 1 are visible, the middle one being
 * the selection. offset blank rows pad each end of the list, and every index that this class
 * takes or reports counts them, so the first real item has index offset. After a scroll the
 * wheel settles on the nearest row and reports it to the OnWheelViewListener; a tap on a real
 * row selects it and reports it to the OnWheelViewClickItemListener.
 */
public class WheelView extends ScrollView {

	private static final int SELECTED_COLOR = 0xFF0288D1;
	private static final int NORMAL_COLOR = 0xFFBBBBBB;
	private static final int LINE_COLOR = 0xFF83CDE6;
	private static final int ITEM_HEIGHT_DP = 40;
	private static final int CHECK_DELAY = 50;

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selectedIndex = 1;
	private int itemHeight;
	private boolean pendingSelection;
	/**
	 * Scroll position last sampled by scrollerTask; two equal samples in a row mean the scroll has
	 * ended.
	 */
	private int initialY;
	private final Paint linePaint = new Paint();

	private OnWheelViewListener onWheelViewListener;
	private OnWheelViewClickItemListener onWheelViewClickItemListener;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			if (initialY != newY) {
				// Still moving: look again shortly.
				initialY = newY;
				postDelayed(this, CHECK_DELAY);
				return;
			}
			// Snaps to the nearest row boundary. Example with itemHeight 100 and offset 1: a stop
			// at 230 has remainder 30, so it scrolls to 200 and selects 3. A stop at 270 has
			// remainder 70, so it goes to 300 and selects 4.
			int remainder = initialY % itemHeight;
			int divided = initialY / itemHeight;
			if (remainder == 0) {
				selectedIndex = divided + offset;
			} else if (remainder > itemHeight / 2) {
				smoothScrollTo(0, initialY - remainder + itemHeight);
				selectedIndex = divided + offset + 1;
			} else {
				smoothScrollTo(0, initialY - remainder);
				selectedIndex = divided + offset;
			}
			// The callback fires as the snap begins, with the index it is heading to, not after
			// the smooth scroll ends.
			onSelectedCallBack();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		// ScrollView skips onDraw by default; this lets the framing lines be drawn.
		setWillNotDraw(false);
		itemHeight = dip2px(ITEM_HEIGHT_DP);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(dip2px(1));
	}

	private int dip2px(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getOffset() {
		return offset;
	}

	/** Number of blank rows at each end, and rows shown above and below the selection. */
	public void setOffset(int offset) {
		this.offset = offset;
		requestLayout();
	}

	public void setItems(List<String> list) {
		// A fresh list every time, so the caller's list is copied and never changed; a null list
		// gives only blank rows.
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		if (list != null) {
			items.addAll(list);
		}
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			views.addView(createView(i));
		}
		selectedIndex = offset;
		refreshItemView(getScrollY());
		requestLayout();
	}

	/**
	 * Blank rows get no click listener, so taps on them do nothing; each real row captures its own
	 * index.
	 */
	private TextView createView(final int index) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv.setGravity(Gravity.CENTER);
		int padding = dip2px(15);
		tv.setPadding(padding, 0, padding, 0);
		tv.setText(items.get(index));
		if (isRealItem(index)) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelection(index);
					if (onWheelViewClickItemListener != null) {
						onWheelViewClickItemListener.onClickItem(index, items.get(index));
					}
				}
			});
		}
		return tv;
	}

	private boolean isRealItem(int index) {
		// Real items occupy offset..size - offset - 1. Example: offset 2 and three items make size
		// 7, so indexes 2, 3 and 4 are real.
		return index >= offset && index < items.size() - offset;
	}

	/**
	 * Selects the row at index, which counts the leading blank rows (offset is the first real
	 * item). Out-of-range values go to the nearest real item.
	 */
	public void setSelection(int index) {
		if (items.size() <= offset * 2) {
			return;
		}
		// Example: offset 1 and five real rows make size 7, so index 0 becomes 1 and index 9
		// becomes 5.
		selectedIndex = Math.max(offset, Math.min(index, items.size() - offset - 1));
		int y = (selectedIndex - offset) * itemHeight;
		pendingSelection = true;
		scrollTo(0, y);
		refreshItemView(y);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	public void setOnWheelViewClickItemListener(OnWheelViewClickItemListener listener) {
		this.onWheelViewClickItemListener = listener;
	}

	private void onSelectedCallBack() {
		if (onWheelViewListener != null && isRealItem(selectedIndex)) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	/** Colours the row in the middle of the window at scroll position y as selected. */
	private void refreshItemView(int y) {
		// The row at the top of the window is y / itemHeight rounded, and the middle row lies
		// offset rows below it. Example: itemHeight 100, offset 1 and y 240 round to 2, which
		// colours row 3.
		int position = Math.round((float) y / itemHeight) + offset;
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			tv.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to exactly offset * 2 + 1 rows plus padding, whatever the parent
		// allows, which keeps the selection in the middle row.
		int height = itemHeight * (offset * 2 + 1) + getPaddingTop() + getPaddingBottom();
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingSelection) {
			// A selection made before the rows were laid out could not scroll yet.
			pendingSelection = false;
			scrollTo(0, (selectedIndex - offset) * itemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a release starts settling. removeCallbacks keeps a single polling chain, and
		// polling carries on through any fling until scrollY stops changing.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The two lines frame the middle row and stay put while the rows scroll.
		float top = getScrollY() + getPaddingTop() + itemHeight * offset;
		float bottom = top + itemHeight;
		float width = getWidth();
		canvas.drawLine(width / 6, top, width * 5 / 6, top, linePaint);
		canvas.drawLine(width / 6, bottom, width * 5 / 6, bottom, linePaint);
	}

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	public interface OnWheelViewClickItemListener {
		void onClickItem(int selectedIndex, String item);
	}
}
