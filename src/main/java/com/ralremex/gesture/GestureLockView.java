/*
 * Keeps one state per cell of a 3×3 grid, plus the string of cells touched, in order. Touch
 * handling fills both, onDraw paints from the states, and showWrong and clear change them from
 * outside. A press clears the previous pattern. Each move adds the cell under the finger only if
 * that cell is still NORMAL, so no cell appears twice. A release passes the pattern on only if it
 * is not empty.
 */
package com.ralremex.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 九宫格手势图案：手指划过的点依次连成图案（点的序号 1-9），松手时交给 OnGestureListener
 */
public class GestureLockView extends View {

	public interface OnGestureListener {
		void onGestureComplete(String pattern);
	}

	/**
	 * Indexed row * 3 + col, so 0 is top left and 8 is bottom right. The values are
	 * Constants.NORMAL, SELECTED or WRONG.
	 */
	private final int[] states = new int[9];
	private final StringBuilder pattern = new StringBuilder();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnGestureListener listener;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	/** 把当前图案标成错误状态，直到下一次按下 */
	public void showWrong() {
		for (int i = 0; i < 9; i++) {
			if (states[i] == Constants.SELECTED) {
				states[i] = Constants.WRONG;
			}
		}
		invalidate();
	}

	public void clear() {
		pattern.setLength(0);
		for (int i = 0; i < 9; i++) {
			states[i] = Constants.NORMAL;
		}
		invalidate();
	}

	/**
	 * Maps a touch to a cell index, or -1 when the touch is outside the grid or outside the cell's
	 * hit circle. The circle's radius is a third of the smaller cell side. Example: in a 300×300
	 * view the cells are 100 pixels and r is about 33. At (130, 110), dx is -20 and dy is -40, so
	 * 400 + 1600 = 2000 exceeds r², about 1111, and the result is -1.
	 */
	private int cellAt(float x, float y) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		int col = (int) (x / w), row = (int) (y / h);
		if (col < 0 || col > 2 || row < 0 || row > 2) {
			return -1;
		}
		float dx = x - (col + 0.5f) * w, dy = y - (row + 0.5f) * h;
		float r = Math.min(w, h) / 3f;
		return dx * dx + dy * dy <= r * r ? row * 3 + col : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// There is no break, so the press also runs the move case and takes the cell under
				// the first touch.
				clear();
			case MotionEvent.ACTION_MOVE:
				int cell = cellAt(event.getX(), event.getY());
				if (cell >= 0 && states[cell] == Constants.NORMAL) {
					states[cell] = Constants.SELECTED;
					// Stored 1-based, so the centre cell, index 4, appends "5".
					pattern.append(cell + 1);
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
				// A release with no cell touched reports nothing.
				if (pattern.length() > 0 && listener != null) {
					listener.onGestureComplete(pattern.toString());
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		for (int i = 0; i < 9; i++) {
			paint.setColor(states[i] == Constants.WRONG ? Color.RED
					: states[i] == Constants.SELECTED ? Color.parseColor("#F7733C") : Color.LTGRAY);
			canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, Math.min(w, h) / 4f, paint);
		}
	}
}
