// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (an outside library no
// registry serves), written from its callers in this project: a PullToRefreshBase around a real
// ListView, inflated from XML. Besides the pull gestures, scrolling down until the last item shows
// starts the pull-up callback in mode BOTH or PULL_FROM_END.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private int lastFirstVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reaching the last item by scrolling starts the pull-up callback in this stub. The
		// library only refreshes on a drag and offers OnLastItemVisibleListener for the end
		// instead. A scroll listener set later through getRefreshableView() replaces this one.
		getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Only a move down the list counts, not a layout after new data.
				if (first > lastFirstVisible && total > 0 && first + visible >= total
						&& getMode().showsEnd())
					startRefresh(false);
				lastFirstVisible = first;
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs);
		list.setId(android.R.id.list); // the XML id belongs to this wrapper
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getCount() == 0 || list.getChildCount() == 0)
			return true;
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		if (list.getCount() == 0 || list.getChildCount() == 0)
			return true;
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
