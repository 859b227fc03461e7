package com.ralremex.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The sign-in screen's calendar container; SignNewActivity only keeps a field of it. */
public class DetectTouchGestureLayout extends FrameLayout {
	/**
	 * Only the constructor the layout inflater calls is given, so it is built from XML.
	 */
	public DetectTouchGestureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
