/*
 * Checks the application-wide login flag and sends the user to LoginActivity. The context must be
 * an Activity, because both methods cast it to start the login screen and apply the bottom-to-top
 * transition.
 */
package com.ralremex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralremex.R;
import com.ralremex.activity.LoginActivity;
import com.ralremex.application.LocalApplication;

/**
 * 登录状态判断与登录跳转
 */
public class preferencesIsLogin {
	private Context context;

	/**
	 * Taken from the application once per instance; getBoolean still reads the current stored
	 * value on each isLogin call.
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

	public preferencesIsLogin(Context context){
		this.context = context;
	}
	/**判断是否登录，未登录则进入登录界面并返回true*/
	public Boolean isLogin(){
		boolean is_login = false;
		// A missing login key counts as logged out. LoginActivity is then started for result with
		// request code 1, so the caller's onActivityResult can spot the return.
		if (!preferences.getBoolean("login", false)) {
			((Activity) context).startActivityForResult((new Intent(context,
					LoginActivity.class)).putExtra("LoginOrRegis", "1"), 1);
			((Activity) context).overridePendingTransition(
					R.anim.in_from_bottom, R.anim.out_to_top);
			is_login = true;
		}else {
			is_login = false;
		}
		return is_login;
	}
	/**普通登录*/
	public void Login(){

		// Unlike isLogin, this starts login without requesting a result, so the caller is not told
		// when login finishes.
		Intent intent_=new Intent(context, LoginActivity.class);
		intent_.putExtra("LoginOrRegis", "1");
		context.startActivity(intent_);
		((Activity) context).overridePendingTransition(
				R.anim.in_from_bottom, R.anim.out_to_top);
	}

}
