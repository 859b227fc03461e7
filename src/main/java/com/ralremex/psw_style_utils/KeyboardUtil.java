/*
 * Inflates the keypad layout into the given layout and makes this object the click handler of its
 * ten digit keys and its delete key. A digit key sends its own label text to the password view,
 * and delete removes the last digit there.
 */
package com.ralremex.psw_style_utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralremex.R;

/**
 * 数字键盘: puts the keypad into the given layout and types into the password boxes.
 */
public class KeyboardUtil implements View.OnClickListener {

	private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
			R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
	private SecurityPasswordEditText edit;

	public KeyboardUtil(RelativeLayout layout, Activity activity, SecurityPasswordEditText edit) {
		this.edit = edit;
		View keyboard = activity.getLayoutInflater().inflate(R.layout.keyboard_number, layout, false);
		layout.addView(keyboard);
		for (int id : KEYS) {
			keyboard.findViewById(id).setOnClickListener(this);
		}
		keyboard.findViewById(R.id.key_del).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.key_del) {
			edit.delNum();
		} else {
			// The digit sent is the key's text, so each digit key must be a TextView whose label
			// is its digit.
			edit.addNum(((TextView) v).getText().toString());
		}
	}
}
