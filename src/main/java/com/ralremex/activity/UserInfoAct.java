/*
 * A settings screen that opens six sub-screens and logs the member out. initParams only wires the
 * clicks. onResume shows the masked phone and refreshes the real-name and trade-password state
 * from MEMBERSETTING, so coming back from a sub-screen shows the current state. The reply also
 * writes realVerify and tpwdFlag into the shared preferences before the labels change.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 账户设置: the member's data (MEMBERSETTING) and the rows to the log-in and trade passwords, the
 * gesture lock, auto-bid, real-name, the photo review; log out.
 */
public class UserInfoAct extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_realname)
	private TextView tv_realname;
	@ViewInject(R.id.rl_tradepsw)
	private TextView rl_tradepsw;
	@ViewInject(R.id.bt_logout)
	private Button bt_logout;

	/**
	 * Read when the activity object is built, so the application instance must already exist. The
	 * same object supplies the uid and phone and receives the flags written in onResume.
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

	@Override
	protected int getLayoutId() {
		return R.layout.act_userinfo;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("账户设置");
		title_leftimageview.setOnClickListener(this);
		bt_logout.setOnClickListener(this);
		// rl_tradepsw is wired here as a row and also relabelled in onResume, so one view serves
		// as both the button and its status text.
		for (int id : new int[]{R.id.rl_realname, R.id.rl_loginpsw, R.id.rl_tradepsw, R.id.rl_gesture, R.id.rl_autoinvest, R.id.rl_photo}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shown from local preferences before the network reply. An empty stored phone is still
		// passed to phoneCut.
		tv_phone.setText(stringCut.phoneCut(preferences.getString("phone", "")));
		OkHttpUtils.post().url(UrlConfig.MEMBERSETTING)
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				if (obj.getBoolean("success")) {
					JSONObject map = obj.getJSONObject("map");
					// commit writes synchronously, so the stored flags are updated before the
					// labels below are set.
					preferences.edit().putString("realVerify", map.getString("realVerify"))
							.putString("tpwdFlag", map.getString("tpwdFlag")).commit();
					// Only the string "1" counts. realVerify "1" shows realName, and any other
					// value, null included, shows 未认证. tpwdFlag "1" offers a reset, and anything
					// else offers setting the password.
					tv_realname.setText("1".equals(map.getString("realVerify")) ? map.getString("realName") : "未认证");
					rl_tradepsw.setText("1".equals(map.getString("tpwdFlag")) ? "重置交易密码" : "设置交易密码");
				} else if ("9998".equals(obj.getString("errorCode"))) {
					new show_Dialog_IsLogin(UserInfoAct.this).show_Is_Login();
				} else {
					ToastMaker.showShortToast(obj.getString("errorMsg"));
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				ToastMaker.showShortToast("请检查网络");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftimageview:
				finish();
				break;
			case R.id.rl_realname:
				startActivity(new Intent(this, FourPartAct.class));
				break;
			case R.id.rl_loginpsw:
				// Both password rows open RestPswActivity. The TYPE extra, RestPsw or
				// TransactionPsw, selects its mode.
				startActivity(new Intent(this, RestPswActivity.class).putExtra("TYPE", "RestPsw"));
				break;
			case R.id.rl_tradepsw:
				startActivity(new Intent(this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"));
				break;
			case R.id.rl_gesture:
				startActivity(new Intent(this, GestureEditActivity.class));
				break;
			case R.id.rl_autoinvest:
				startActivity(new Intent(this, autoInvest.class));
				break;
			case R.id.rl_photo:
				startActivity(new Intent(this, checkpotoActivity.class));
				break;
			case R.id.bt_logout:
				// The re-login dialog's log-out: keeps the phone, the guide and ad flags, the gesture and push payloads.
				new show_Dialog_IsLogin(this).exit_out();
				// Sent after the local log-out and before this screen closes.
				sendBroadcast(new Intent("toHome"));
				finish();
				break;
		}
	}
}
