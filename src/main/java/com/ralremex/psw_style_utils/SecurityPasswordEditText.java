/*
 * Keeps the typed digits in a builder and shows one dot per digit in six equal-width TextViews.
 * addNum and delNum keep the number of dots equal to the builder's length, and clearSecurityEdit
 * empties both.
 */
package com.ralremex.psw_style_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位交易密码输入框: six boxes filled by the keypad (KeyboardUtil); the sixth digit hands the
 * whole password to the listener.
 */
public class SecurityPasswordEditText extends LinearLayout {

	public interface SecurityEditCompleListener {
		void onNumCompleted(String num);
	}

	/**
	 * Sets both the number of boxes and the length that completes the password.
	 */
	private static final int LENGTH = 6;
	private final StringBuilder num = new StringBuilder();
	private final TextView[] boxes = new TextView[LENGTH];
	private SecurityEditCompleListener listener;

	public SecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < LENGTH; i++) {
			boxes[i] = new TextView(context);
			boxes[i].setGravity(Gravity.CENTER);
			boxes[i].setTextSize(20);
			boxes[i].setBackgroundColor(0xFFEEEEEE);
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(2, 2, 2, 2);
			addView(boxes[i], lp);
		}
	}

	public void setSecurityEditCompleListener(SecurityEditCompleListener listener) {
		this.listener = listener;
	}

	public void addNum(String digit) {
		// Digits beyond the sixth are dropped, so the listener fires once per fill until a delete
		// or clear.
		if (num.length() >= LENGTH) {
			return;
		}
		num.append(digit);
		// The new digit's box index is length - 1, so the third digit fills boxes[2].
		boxes[num.length() - 1].setText("●");
		if (num.length() == LENGTH && listener != null) {
			listener.onNumCompleted(num.toString());
		}
	}

	public void delNum() {
		if (num.length() > 0) {
			num.deleteCharAt(num.length() - 1);
			// After the delete, the length equals the index of the box just emptied.
			boxes[num.length()].setText("");
		}
	}

	public void clearSecurityEdit() {
		num.setLength(0);
		for (TextView box : boxes) {
			box.setText("");
		}
	}
}
