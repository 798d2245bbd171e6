// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (an outside library no
// registry serves), written from its callers in this project: a vertical layout that wraps a
// refreshable view, with a small progress bar above or below it while a refresh runs. A refresh
// starts from setRefreshing (pull-down callback), from a pull gesture past the start or end of the
// view, or from a subclass (PullToRefreshListView: scrolling to the last item). No new refresh
// starts until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * This stub has only three modes. The library's Mode also has DISABLED and
	 * MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final ProgressBar startIndicator;
	private final ProgressBar endIndicator;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;
	/** 1 while pulling down at the start, -1 while pulling up at the end, else 0. */
	private int pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This stub uses plain spinners. The library's header and footer also show a label and an
		// image that turn with the pull.
		startIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		endIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		refreshableView = createRefreshableView(context, attrs);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
		startIndicator.setVisibility(GONE);
		endIndicator.setVisibility(GONE);
		addView(startIndicator, indicatorParams);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(endIndicator, new LayoutParams(indicatorParams));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first content at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the wrapped view shows its last content at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	protected Mode getMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Shows the refreshing state and starts the pull-down callback. */
	public void setRefreshing(boolean doScroll) {
		// doScroll is ignored in this stub. In the library, true scrolls the header into view
		// first.
		startRefresh(true);
	}

	public void onRefreshComplete() {
		refreshing = false;
		startIndicator.setVisibility(GONE);
		endIndicator.setVisibility(GONE);
	}

	/** Starts one refresh from the start (pull-down) or the end (pull-up), unless one runs. */
	protected void startRefresh(boolean fromStart) {
		if (refreshing)
			return;
		refreshing = true;
		(fromStart ? startIndicator : endIndicator).setVisibility(VISIBLE);
		if (listener != null) {
			if (fromStart)
				listener.onPullDownToRefresh(this);
			else
				listener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return true;
	}

	/** Follows one gesture; returns true once it is a pull, which this layout then takes over. */
	private boolean trackPull(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (pulling == 0 && !refreshing) {
				if (dy > touchSlop && mode.showsStart() && isReadyForPullStart())
					pulling = 1;
				else if (dy < -touchSlop && mode.showsEnd() && isReadyForPullEnd())
					pulling = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Here a release past three touch slops starts the refresh, e.g. more than 24 px for a
			// slop of 8. The library instead needs the pull to pass its header's height, and it
			// moves the view with the finger meanwhile.
			if (pulling != 0 && Math.abs(ev.getY() - downY) > 3 * touchSlop)
				startRefresh(pulling > 0);
			pulling = 0;
			return false;
		case MotionEvent.ACTION_CANCEL:
			pulling = 0;
			return false;
		}
		return pulling != 0;
	}
}
