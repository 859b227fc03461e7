/*
 * Tells the user that the product has an active bubiao reward, with typeStr appended to the
 * message. The dialog is built by DialogMaker and reports button presses back here: position 0
 * closes it, and position 1 opens the rules page in WebViewActivity. No static flag is kept, so
 * separate instances can each show their own dialog.
 */
package com.ralremex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ralremex.activity.WebViewActivity;
import com.ralremex.view.DialogMaker;

public class show_Dialog_bubiao extends Dialog implements DialogMaker.DialogCallBack {
	private Context context;
	protected Dialog dialog;
	public show_Dialog_bubiao(Context context) {
		super(context);
		this.context=context;
	}
	public show_Dialog_bubiao(Context context, String isFinish) {
		super(context);
		this.context=context;
	}
	/**
	 * 显示补标奖励提示
	 * */
	public void show_Is_Bubiao(String typeStr) {
		// Button order sets the positions handled in onButtonClicked: 0 is close, 1 is rules.
		showAlertDialog("提示", "本产品目前已激活补标奖励，成功补标将获得"+typeStr, new String[]{"关闭", "补标规则"}, true, true, "");
	}

	@Override
	public void onButtonClicked(Dialog dialog, int position, Object tag) {
		if (position == 0) {
			// Dismisses the dialog passed in by DialogMaker, not this Dialog instance.
			dialog.dismiss();
			}
		if (position == 1) {
			// Leaves the dialog as DialogMaker's dismiss-after-click setting left it, and opens
			// the rules page with its title.
			context.startActivity(new Intent(context, WebViewActivity.class).putExtra("URL", "https://wap.lender.example/CP117").putExtra("TITLE", "疯狂补刀"));
		}
	}

	private void exit_dr() {
		if("com.ralremex.activity.MainActivity".equals(context.getClass().getName())) {
		}else {
			((Activity)context).finish();
		}
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object tag) {
	}
	
	/**
	 * Builds a new dialog only when none is showing; otherwise it returns the one already on
	 * screen.
	 */
	public Dialog showAlertDialog (String title ,String msg,String btns[],boolean isCanCancelabel,boolean isDismissAfterClickBtn,Object tag){
		if (dialog == null || !dialog.isShowing()) {
			dialog = DialogMaker.showCommonAlertDialog(context, title, msg, btns, this, isCanCancelabel,isDismissAfterClickBtn, tag);
		}
		return dialog;
	}
}
