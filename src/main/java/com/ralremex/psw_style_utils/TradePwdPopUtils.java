/*
 * showPopWindow builds a new popup on each call. It inflates the layout, wires a KeyboardUtil to
 * the password view and registers this object as that view's listener, so a sixth digit reaches
 * onNumCompleted and then the callback. The forget-password and close views get the caller's click
 * listener. They are kept in public fields, along with the popup, so the caller can tell which one
 * was tapped and dismiss the popup.
 */
package com.ralremex.psw_style_utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralremex.R;

/**
 * 交易密码弹框: the six-digit keypad in a popup at the bottom of the screen; a complete password
 * goes to the CallBackTradePwd.
 */
public class TradePwdPopUtils implements SecurityPasswordEditText.SecurityEditCompleListener {

	public interface CallBackTradePwd {
		void callBaceTradePwd(String pwd);
	}

	public View forget_pwd;
	public View leftimageview;
	public PopupWindow popWindow;
	private CallBackTradePwd callBackTradePwd;

	public void setCallBackTradePwd(CallBackTradePwd callBackTradePwd) {
		this.callBackTradePwd = callBackTradePwd;
	}

	public void showPopWindow(Activity activity, View.OnClickListener listener, View anchor) {
		View view = activity.getLayoutInflater().inflate(R.layout.frag_invest3, null, false);
		SecurityPasswordEditText edit = (SecurityPasswordEditText) view.findViewById(R.id.my_edit);
		new KeyboardUtil((RelativeLayout) view.findViewById(R.id.rl_keyboard), activity, edit);
		edit.setSecurityEditCompleListener(this);
		view.findViewById(R.id.layout_left).setVisibility(View.GONE);
		forget_pwd = view.findViewById(R.id.forget_pwd);
		leftimageview = view.findViewById(R.id.layout_close);
		forget_pwd.setOnClickListener(listener);
		leftimageview.setOnClickListener(listener);
		// Full width, as tall as its content, and focusable.
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Together with setOutsideTouchable, a background lets a touch outside dismiss the popup
		// on older platform versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onNumCompleted(String num) {
		// With no callback set, a completed password is dropped.
		if (callBackTradePwd != null) {
			callBackTradePwd.callBaceTradePwd(num);
		}
	}
}
