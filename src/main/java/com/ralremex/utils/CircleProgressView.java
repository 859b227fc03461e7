/*
 * Draws a grey full ring and, over it, an orange arc whose sweep is progress × 3.6 degrees.
 * setProgress clamps the value to 0-100, stores it with the direction flag and redraws.
 */
package com.ralremex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 欢迎页的圆环进度：进度 0-100。增长时圆环从顶部顺时针填满，回落时从起点处顺时针退去。
 */
public class CircleProgressView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private boolean increasing = true;

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setProgress(int progress, boolean increasing) {
		this.progress = Math.max(0, Math.min(100, progress));
		this.increasing = increasing;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the smaller side. The oval is inset by one stroke width so
		// the ring stays inside the view.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		float sweep = progress * 3.6f;
		paint.setColor(Color.rgb(0xF7, 0x73, 0x3C));
		// Increasing, the arc starts at -90, the top, and runs clockwise. Decreasing, it ends at
		// 270, also the top. With progress 25, the first covers top to right and the second covers
		// left to top.
		canvas.drawArc(oval, increasing ? -90 : 270 - sweep, sweep, false, paint);
	}
}
