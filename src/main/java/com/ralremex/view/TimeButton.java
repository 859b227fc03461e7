/*
 * A countdown on a Handler: start disables the button and posts tick every second until the stored
 * time reaches zero, then re-enables the button.
 */
package com.ralremex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取短信验证码的倒计时按钮：计时期间不可点击，显示剩余秒数，结束后恢复 textBefore。
 * setFlag(true) 时点击即开始计时，false 时由调用方在验证码发出后调用 start()。
 */
public class TimeButton extends Button {

	private long lenght = 60 * 1000;
	private String textBefore = "获取验证码";
	private String textAfter = "获取";
	private boolean flag = true;
	private long time;
	private final Handler handler = new Handler();

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Starting from 60000, start shows 60s, the ticks show 59s down to 1s, and the tick
			// that reaches 0 restores textBefore and stops reposting.
			time -= 1000;
			if (time <= 0) {
				setEnabled(true);
				setText(textBefore);
			} else {
				showTime();
				handler.postDelayed(this, 1000);
			}
		}
	};

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnClickListener(final OnClickListener l) {
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs first, and a null listener still gets the countdown
				// when flag is set.
				if (l != null) {
					l.onClick(v);
				}
				if (flag) {
					start();
				}
			}
		});
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		// During a countdown only the stored text changes, and it appears when the count ends.
		if (time <= 0) {
			setText(textBefore);
		}
		return this;
	}

	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	public void start() {
		// Removing any pending tick first keeps a restart from running two countdowns at once.
		handler.removeCallbacks(tick);
		time = lenght;
		setEnabled(false);
		showTime();
		handler.postDelayed(tick, 1000);
	}

	private void showTime() {
		setText("重新" + textAfter + "(" + time / 1000 + "s)");
	}

	public void onDestroy() {
		// Stops further ticks; the text and the disabled state stay as they were.
		handler.removeCallbacks(tick);
	}
}
