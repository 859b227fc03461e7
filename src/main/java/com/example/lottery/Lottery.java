/*
 * Draws an eight-sector wheel turned by angle, with a button circle in the middle, and spins it
 * with a decelerating ValueAnimator. start sets running and animates angle from its current value
 * modulo 360 to a target five turns on, redrawing on each frame. When the animation ends it clears
 * running and calls onFinish with the requested position. onTouchEvent and performClick both
 * report a tap as onclick(2) while running is set and as onclick(1) otherwise. setMetrics fixes
 * the square size that onMeasure uses.
 */
package com.example.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The prize wheel: eight sectors (positions 0..7, clockwise from the pointer at the top) and a
 * "抽奖" button in the middle. Tapping the button reports onclick(1), or onclick(2) while the wheel
 * turns; start(position) spins it to stop with that sector under the pointer, then onFinish.
 */
public class Lottery extends View {
	public interface LotteryOnClickListener {
		void onclick(int type);

		void onFinish(int prize);
	}

	private static final int SECTORS = 8;
	private static final int[] COLOURS = {Color.parseColor("#FFD36B"), Color.parseColor("#FF8A5B")};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private LotteryOnClickListener listener;
	private int side;
	/**
	 * Rotation in degrees that is added to every sector's start angle. A spin leaves it at its
	 * target, which is above 360, so the next start reduces it modulo 360 first.
	 */
	private float angle;
	private boolean running;

	public Lottery(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** The wheel takes the screen's width less a margin. */
	public void setMetrics(DisplayMetrics metrics) {
		// Four fifths of the screen width, so 1080 px gives 864 px. onMeasure uses this value for
		// both width and height.
		side = metrics.widthPixels * 4 / 5;
		requestLayout();
	}

	public void setListener(LotteryOnClickListener listener) {
		this.listener = listener;
	}

	/** Spins five turns and stops with sector position under the pointer. */
	public void start(final int position) {
		running = true;
		float from = angle % 360;
		// The target puts the centre of the chosen sector at the top. For position 2 it is 1800 -
		// (90 + 22.5) = 1687.5, which is 247.5 modulo 360. Sector 2 is then drawn from 247.5 - 90
		// + 90 = 247.5 to 292.5, and its centre of 270 is the top on the canvas.
		float to = 360 * 5 - (position * 360f / SECTORS + 180f / SECTORS);
		ValueAnimator spin = ValueAnimator.ofFloat(from, to);
		spin.setDuration(4000);
		spin.setInterpolator(new DecelerateInterpolator());
		spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				angle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		spin.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				running = false;
				if (listener != null) {
					listener.onFinish(position);
				}
			}
		});
		spin.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Makes the view a square of side, or of the width spec's size while setMetrics has not
		// run and side is still 0.
		int size = side > 0 ? side : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getWidth() / 2f;
		oval.set(0, 0, getWidth(), getHeight());
		for (int i = 0; i < SECTORS; i++) {
			paint.setColor(COLOURS[i % 2]);
			// Canvas angles start at three o'clock and run clockwise, so the -90 puts sector 0's
			// leading edge at the top when angle is 0.
			canvas.drawArc(oval, angle - 90 + i * 360f / SECTORS, 360f / SECTORS, true, paint);
		}
		paint.setColor(Color.parseColor("#F7733C"));
		canvas.drawCircle(r, r, r / 4, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(r / 8);
		canvas.drawText("抽奖", r, r + r / 24, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float r = getWidth() / 2f;
		// The hit area is the drawn button circle, of radius r/4 around the centre.
		boolean centre = Math.hypot(event.getX() - r, event.getY() - r) <= r / 4;
		if (event.getAction() == MotionEvent.ACTION_UP && centre && listener != null) {
			listener.onclick(running ? 2 : 1);
		}
		// Returning true only inside the circle keeps the later events of that gesture, including
		// ACTION_UP, coming to this view. Touches outside the circle are refused.
		return centre;
	}

	@Override
	public boolean performClick() {
		if (listener != null) {
			listener.onclick(running ? 2 : 1);
		}
		return super.performClick();
	}
}
