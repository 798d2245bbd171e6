// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (an outside library no registry
// serves), written from its caller MelmeVexMainUI: a plain left side menu with no animation.
// attachToActivity moves the activity's content into this layout; showMenu() shows the menu view
// behind and shifts the content right so that behindOffset pixels of it stay visible; a tap on that
// part, or showContent(), hides the menu again. The canvas transformers are applied with
// percentOpen 0 or 1; the scroll scale and fade settings have no effect without animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout behind;
	private View above;
	private View menu;
	private int mode = LEFT;
	private int behindOffset;
	private float behindScrollScale;
	private boolean fadeEnabled = true;
	private float fadeDegree;
	private boolean menuShowing;
	private CanvasTransformer aboveTransformer;
	private CanvasTransformer behindTransformer;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The mode is only stored in this stub, so the menu always opens from the left. The library
	 * can also place it on the right (RIGHT) or on both sides (LEFT_RIGHT).
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Moves the activity's content view into this layout, which takes its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		setContent(content);
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void setContent(View content) {
		if (above != null)
			removeView(above);
		above = content;
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		menu = LayoutInflater.from(getContext()).inflate(layoutId, behind, false);
		behind.addView(menu);
	}

	public View getMenu() {
		return menu;
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.rightMargin = offset;
		behind.setLayoutParams(lp);
		if (menuShowing)
			placeContent();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		aboveTransformer = transformer;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		behindTransformer = transformer;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * This stub jumps open at once. The library slides the content over unless showMenu(false) is
	 * used, and it also lets a swipe open the menu, which this layout never does.
	 */
	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(VISIBLE);
		placeContent();
	}

	public void showContent() {
		menuShowing = false;
		behind.setVisibility(GONE);
		placeContent();
	}

	private void placeContent() {
		if (above == null)
			return;
		if (!menuShowing) {
			above.setTranslationX(0);
		} else if (getWidth() > 0) {
			above.setTranslationX(getWidth() - behindOffset);
		} else {
			// not laid out yet: place the content once the width is known
			post(new Runnable() {
				@Override
				public void run() {
					if (menuShowing && getWidth() > 0)
						placeContent();
				}
			});
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeContent();
	}

	/** While the menu shows, a touch on the visible part of the content closes the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && ev.getX() >= getWidth() - behindOffset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing)
			return super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP)
			showContent();
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		CanvasTransformer transformer = child == above ? aboveTransformer
				: child == behind ? behindTransformer : null;
		if (transformer == null)
			return super.drawChild(canvas, child, drawingTime);
		int saved = canvas.save();
		transformer.transformCanvas(canvas, menuShowing ? 1f : 0f);
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(saved);
		return result;
	}
}
