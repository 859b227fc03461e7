/*
 * Only the height measurement differs from ListView.
 */
package com.ralremex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 放在 ScrollView 里的 ListView：按全部条目的高度测量，自身不滚动。 */
public class ListInScroll extends ListView {

	public ListInScroll(Context context) {
		super(context);
	}

	public ListInScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, and AT_MOST with it lets
		// every row count toward the height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
