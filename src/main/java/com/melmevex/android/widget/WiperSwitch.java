/*
 * Keeps one checked flag and draws from it: the padded area becomes a pill whose end radius is
 * half its shorter side, with a circular knob at one end. performClick is the only path that
 * toggles and notifies. Taps and programmatic performClick calls both fire the listener, while
 * setChecked only redraws.
 */
package com.melmevex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track, green with the knob on the right when on, grey with the knob
 * on the left when off. A click flips it and tells the OnChangedListener; setChecked does not.
 */
public class WiperSwitch extends View {

	private static final int ON_COLOR = 0xFF4CAF50;
	private static final int OFF_COLOR = 0xFFBDBDBD;
	private static final int KNOB_COLOR = 0xFFFFFFFF;
	private static final int WIDTH_DP = 52;
	private static final int HEIGHT_DP = 28;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean checked;
	private OnChangedListener listener;

	public WiperSwitch(Context context) {
		this(context, null);
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WiperSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Clickable, so the framework routes taps to performClick.
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
		// The toggle and the callback run before super, which plays the click sound, sends
		// accessibility events and calls any OnClickListener.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = (int) (WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
		int h = (int) (HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		if (track.width() <= 0 || track.height() <= 0) {
			return;
		}
		// Example: a track of 78 by 42 px gives r 21 and a knob radius of 21 - 3.15 = 17.85,
		// centred 21 px from the chosen end.
		float r = Math.min(track.width(), track.height()) / 2f;
		paint.setColor(checked ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(track, r, r, paint);
		float inset = r * 0.15f;
		float cx = checked ? track.right - r : track.left + r;
		paint.setColor(KNOB_COLOR);
		canvas.drawCircle(cx, track.centerY(), r - inset, paint);
	}

	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}
}
