/*
 * Handles a forced logout when the account is signed in elsewhere. show_Is_Login clears the stored
 * session through exit_out, then shows one alert whose only button opens LoginActivity. The static
 * showing flag is shared by every instance, so repeated triggers, such as several responses
 * reaching MyStringCallBack, produce a single dialog. The flag is reset when the dialog is
 * dismissed or cancelled, or when this Dialog detaches from its window. The visible dialog is
 * built by DialogMaker, which calls back into onButtonClicked and onCancelDialog.
 */
package com.ralremex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralremex.activity.LoginActivity;
import com.ralremex.activity.MainActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.view.DialogMaker;

import de.greenrobot.event.EventBus;

public class show_Dialog_IsLogin extends Dialog implements DialogMaker.DialogCallBack,DialogInterface.OnDismissListener {
	private Context context;
	protected Dialog dialog;
	private int flag = 0;
	/**
	 * Static, so the guard spans all instances; each response creates its own instance, so an
	 * instance field would not suppress duplicates.
	 */
	private static boolean showing = false;
	public show_Dialog_IsLogin(Context context) {
		super(context);
		this.context=context;
	}
	public show_Dialog_IsLogin(Context context, String isFinish) {
		super(context);
		this.context=context;
	}
	/**
	 * 账号在其他地方登录时退出并提示重新登录
	 * */
	public void show_Is_Login() {
		// Later calls made while a dialog is up return without logging out again.
		if (showing) {
			LogM.LOGI("lihua","lihua T shoe_is_login 11");
			return;
		}
		LogM.LOGI("lihua","lihua T shoe_is_login show !!! context ="+context);
		// Set before any other work, so overlapping calls see it at once.
		showing = true;
		exit_out();
		showAlertDialog("提示", "您的账号已在其他地方登录，如非本人操作请及时更改登录密码！", new String[]{"重新登录"}, false, true, "");
	}

	/**
	 * Same flow as show_Is_Login, but it also stores flag in the instance field first.
	 */
	public void show_Is_Login(int flag) {
		if (showing) {
			return;
		}
		this.flag = flag;
		showing = true;
		exit_out();
		showAlertDialog("提示", "您的账号已在其他地方登录，如非本人操作请及时更改登录密码！", new String[]{"重新登录"}, false, true, "");
	}

	@Override
	public void onButtonClicked(Dialog dialog, int position, Object tag) {
		// Position 0 is the single re-login button; it starts LoginActivity with the same
		// LoginOrRegis extra as preferencesIsLogin.
		if (position == 0) {
			Intent intent_=new Intent(context, LoginActivity.class);
			intent_.putExtra("LoginOrRegis", "1");
			context.startActivity(intent_);
		}
	}

	/**
	 * 退出登录
	 */
	private void exit_dr() {
		SharedPreferences.Editor editor = LocalApplication.getInstance().sharereferences.edit();
		editor.clear();
		editor.putBoolean("login", false);
		editor.putBoolean("FirstLog", false);
		editor.putString("uid", "");
		editor.putString("token", "");
		editor.putString("hasPro", "");
		editor.commit();
	}

	public void exit_out() {
		// Values to keep are read before the commit. On an Editor, clear() is applied first at
		// commit no matter where it is called, so the puts below survive and re-store them.
		SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
		SharedPreferences.Editor editor = preferences.edit();
		// Asks EventBus subscribers to hide their three kinds of point indicators before the
		// session data is wiped.
		EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_hide_red_points));
		EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_hide_points));
		EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_hide_red_cash_points));
		String MyReceiverExtra_newCoupons=preferences.getString("MyReceiverExtra_newCoupons", "");
		// 退出登录的时候，保留存储在本地的顶部消息提示
		String MyReceiverExtra_newMessage=preferences.getString("MyReceiverExtra_newMessage", "");
		String phone=preferences.getString("phone", "");
		String dateTime=preferences.getString("dateTime", "");
		editor.clear();
		editor.putBoolean("login", false);
		editor.putBoolean("FirstLog", false);
		editor.putString("uid", "");
		editor.putString("token", "");
		editor.putString("hasPro", "");
		editor.putString("tpwdFlag", "");
		editor.putString("phone", phone);
		editor.putString("dateTime", dateTime);
		// Read from the still-uncommitted preferences, so the old loginshoushi value carries over
		// through the clear.
		editor.putBoolean("loginshoushi", LocalApplication.getInstance().sharereferences.getBoolean("loginshoushi", false));
		editor.putString("MyReceiverExtra_newCoupons", MyReceiverExtra_newCoupons);
		editor.putString("MyReceiverExtra_newMessage", MyReceiverExtra_newMessage);
		editor.commit();
		// 切换帐号登录的时候 isFristShowed置为false
		LocalApplication.getInstance().getMainActivity().isFristShowed = false;
		LocalApplication.getInstance().memberPoints=0;// 切换账号后清零
	}
	
	@Override
	public void onCancelDialog(Dialog dialog, Object tag) {
		showing = false;
	}
	
	/**
	 * While a dialog is showing, it is returned instead of another being stacked. The dismiss
	 * listener is attached only to a newly built dialog, and it resets showing.
	 */
	public Dialog showAlertDialog (String title ,String msg,String btns[],boolean isCanCancelabel,boolean isDismissAfterClickBtn,Object tag){
		if (dialog == null || !dialog.isShowing()) {
			dialog = DialogMaker.showCommonAlertDialog(context, title, msg, btns, this, isCanCancelabel,isDismissAfterClickBtn, tag);
			dialog.setOnDismissListener(this);
		}
		return dialog;
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		showing = false;
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		showing = false;
	}
}
