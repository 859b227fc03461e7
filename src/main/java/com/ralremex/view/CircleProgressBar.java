/*
 * A plain View with the layout constructor only; it adds no drawing of its own.
 */
package com.ralremex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** 圆形进度条（欢迎页只声明了字段，未使用）。 */
public class CircleProgressBar extends View {

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
