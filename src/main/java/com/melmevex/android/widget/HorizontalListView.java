/*
 * Keeps one attached child per adapter row: onMeasure gives each child its own width, and onLayout
 * places them end to end and stores in maxScrollX how far the row overhangs the view. Scrolling
 * moves this view's scrollX, and every path that sets it (drag, fling through the Scroller and
 * computeScroll, setSelection, relayout) stays within 0..maxScrollX. onInterceptTouchEvent and
 * onTouchEvent share downX, lastX and isBeingDragged. A move past the touch slop becomes a drag,
 * and a release without one becomes a tap that is hit-tested against the children.
 */
package com.melmevex.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out in one row that scrolls sideways by drag and fling. Every adapter row is a
 * child, side by side in adapter order; a tap on a row goes to the OnItemClickListener. When the
 * adapter's data changes, each row is bound again with its previous view as convertView.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float lastX;
	private boolean isBeingDragged;
	/**
	 * Set in onLayout and zero when the rows fit, so drags and flings then go nowhere.
	 */
	private int maxScrollX;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Old rows are removed first, so rebuildChildren offers none of them as a convertView to
		// the new adapter.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		rebuildChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the row at position starts at the left edge, as far as the row allows. */
	@Override
	public void setSelection(int position) {
		// Example: five rows 100 wide in a view 250 wide with no padding give a maxScrollX of 250.
		// setSelection(4), whose row starts at 400, therefore stops at 250.
		if (position >= 0 && position < getChildCount()) {
			scroller.forceFinished(true);
			scrollTo(clampScroll(getChildAt(position).getLeft() - getPaddingLeft()), 0);
		}
	}

	private void rebuildChildren() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		// With several view types, view i may not suit row i, so reuse is limited to adapters with
		// a single type.
		boolean reuse = adapter != null && adapter.getViewTypeCount() == 1;
		for (int i = 0; i < count; i++) {
			View convertView = reuse && i < old.size() ? old.get(i) : null;
			View child = adapter.getView(i, convertView, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Passing true skips a layout request for each child; one requestLayout follows the
			// loop.
			addViewInLayout(child, -1, lp, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int vPadding = getPaddingTop() + getPaddingBottom();
		int totalWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Widths that are not fixed are measured unconstrained, so each row takes its natural
			// width whatever this view's width is.
			int childWidthSpec = lp.width >= 0
					? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, vPadding, lp.height);
			child.measure(childWidthSpec, childHeightSpec);
			totalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(
				resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(maxHeight + vPadding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x now ends the last row. Example: padding of 10 on each side, width 300 and rows
		// totalling 500 give x 510, an inner right edge of 290 and a maxScrollX of 220.
		maxScrollX = Math.max(0, x - (getWidth() - getPaddingRight()));
		// Fewer rows or a wider view can leave scrollX past the new limit.
		if (getScrollX() > maxScrollX) {
			scrollTo(maxScrollX, 0);
		}
	}

	private int clampScroll(int x) {
		return Math.max(0, Math.min(x, maxScrollX));
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(clampScroll(scroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A down during a fling is taken over at once so the fling can be stopped; otherwise
			// the children get the down.
			isBeingDragged = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			break;
		default:
			break;
		}
		return isBeingDragged;
	}

	private void startDrag(float x) {
		isBeingDragged = true;
		lastX = x;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			isBeingDragged = false;
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			if (isBeingDragged) {
				// Moving the finger left raises scrollX, so the content follows it; the int cast
				// drops the fraction at each step.
				scrollTo(clampScroll(getScrollX() + (int) (lastX - ev.getX())), 0);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				// Velocity is in pixels per second, capped at the platform maximum. It is negated
				// because a rightward swipe lowers scrollX, and the fling is bounded to
				// 0..maxScrollX.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					scroller.fling(getScrollX(), 0, -velocity, 0, 0, maxScrollX, 0, 0);
					postInvalidate();
				}
			} else {
				// Adding scrollX turns the touch point into the children's coordinates, which
				// onLayout set without scroll.
				performClickAt(ev.getX() + getScrollX(), ev.getY());
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			break;
		default:
			break;
		}
		return true;
	}

	private void endTouch() {
		isBeingDragged = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void performClickAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
