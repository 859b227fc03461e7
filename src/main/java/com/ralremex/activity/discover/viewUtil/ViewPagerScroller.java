/*
 * Gives every ViewPager scroll the same length of time. Both startScroll overloads ignore the
 * duration they receive and use mScrollDuration, which defaults to 250 ms. initViewPagerScroll
 * must be called to install this scroller.
 */
package com.ralremex.activity.discover.viewUtil;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/** 替换 ViewPager 的 Scroller，让代码翻页按 setScrollDuration 的时长滑动。 */
public class ViewPagerScroller extends Scroller {

	private int mScrollDuration = 250;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			// Puts this object into ViewPager's private mScroller field by reflection. On any
			// failure the stack trace is printed and the pager keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
