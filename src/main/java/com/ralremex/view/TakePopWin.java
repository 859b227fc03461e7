/*
 * A full-width popup that shows the take_popuwindow layout with the take_photo_anim animation and
 * takes focus; it attaches no listeners, so callers must wire up its buttons and show it
 * themselves.
 */
package com.ralremex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralremex.R;

public class TakePopWin extends PopupWindow {

	private View view;
	private TextView btn_cancel;
	private Context mContext;
	public TakePopWin(Context context) {
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.take_popuwindow, null);
		this.setContentView(view);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.take_photo_anim);
	}

}
