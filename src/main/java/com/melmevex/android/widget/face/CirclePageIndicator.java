/*
 * Reads the page count from the bound ViewPager's adapter on every measure and draw, so
 * currentPage is the only page state kept. Binding makes this view the pager's page listener. Each
 * callback updates currentPage where needed, then passes the event on to the listener stored by
 * setOnPageChangeListener. The dots are centred in the padded area, each drawn as a fill and then
 * an outline, and the current page's dot is filled on top.
 */
package com.melmevex.android.widget.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one a page, the current page's dot filled. It takes the
 * pager's page events itself and hands each on to the listener given to setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private static final int FILL_COLOR = 0xFF666666;
	private static final int PAGE_COLOR = 0x00000000;
	private static final int STROKE_COLOR = 0xFF999999;
	private static final float RADIUS_DP = 3f;
	private static final float STROKE_DP = 1f;

	private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		radius = RADIUS_DP * density;
		pageFillPaint.setStyle(Paint.Style.FILL);
		pageFillPaint.setColor(PAGE_COLOR);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(STROKE_COLOR);
		strokePaint.setStrokeWidth(STROKE_DP * density);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(FILL_COLOR);
	}

	private int getPageCount() {
		// Without a pager or an adapter the count is 0. onDraw then draws nothing, and onMeasure
		// asks only for the padding, one dot's height and the stroke.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Centres are three radii apart, leaving one radius of gap between dots. Example: radius 6
		// and four pages give spacing 18 and a rowWidth of 3 * 18 + 12 = 66.
		float spacing = radius * 3;
		float rowWidth = (count - 1) * spacing + 2 * radius;
		// The first centre: the padded left edge, plus half the width left unused, plus one
		// radius.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * spacing;
			canvas.drawCircle(cx, cy, radius, pageFillPaint);
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
		canvas.drawCircle(left + currentPage * spacing, cy, radius, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (count - 1) * radius * 3 + 2 * radius : 0)
				+ strokePaint.getStrokeWidth() + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Rebinding the same pager does nothing, so currentPage is not reset.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = view;
		// This replaces the pager's listener, so a listener set on the pager directly is dropped;
		// hand it to this view's setOnPageChangeListener instead.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		// The order matters, because setCurrentItem throws unless a pager is bound.
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// The page count is read fresh, so remeasuring and redrawing are all a change needs.
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
