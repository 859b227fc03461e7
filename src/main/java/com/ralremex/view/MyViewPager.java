/*
 * Forwards touch starts and ends to one optional listener, while the pager keeps its normal swipe
 * handling.
 */
package com.ralremex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 轮播用的 ViewPager：把手指按下、抬起告诉监听者，以便暂停自动翻页。 */
public class MyViewPager extends ViewPager {

	private OnViewPagerTouchEvent listener;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewPagerTouchEventListener(OnViewPagerTouchEvent listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (listener != null) {
			// Masked actions mean a second finger's down or up is not reported. CANCEL counts as
			// an end, for example when a parent takes over the gesture. super then runs for every
			// event.
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					listener.onTouchDown();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					listener.onTouchUp();
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnViewPagerTouchEvent {
		void onTouchDown();

		void onTouchUp();
	}
}
