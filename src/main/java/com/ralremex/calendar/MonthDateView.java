/*
 * Draws one line of text, the year and month of a Calendar, centred in the view. The Calendar
 * starts at the current month. Only onLeftClick changes it, and each call steps one month back and
 * redraws.
 */
package com.ralremex.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/** A month heading ("yyyy年M月"); onLeftClick turns it to the month before. */
public class MonthDateView extends View {
	private final Calendar month = Calendar.getInstance();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void onLeftClick() {
		month.add(Calendar.MONTH, -1);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Calendar.MONTH counts from 0, hence the +1. The y value is the text baseline, placed at
		// half the height.
		canvas.drawText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", getWidth() / 2f, getHeight() / 2f, paint);
	}
}
