/*
 * Turns cell numbers into touch events on gesture_view, all with one timestamp. Cell n sits in
 * column (n-1)%3 and row (n-1)/3, at the centre of that third, so in a 300x300 view cell 6 maps to
 * x 250, y 150. The first cell gets DOWN, the later ones MOVE, and the last one also gets UP.
 */
package com.ralremex.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralremex.R;
import com.ralremex.harness.Phone;

/** A finger drawing a pattern through the cells (1-9) of the gesture screen's pattern view. */
public class Gestures {
	public static String draw(Phone phone, int... cells) {
		View v = phone.current().findViewById(R.id.gesture_view);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = ((cells[i] - 1) % 3 + 0.5f) * v.getWidth() / 3, y = ((cells[i] - 1) / 3 + 0.5f) * v.getHeight() / 3;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		return phone.run("wait 1");
	}
}
