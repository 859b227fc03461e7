package com.ralremex.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.TimeButton;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.builder.PostFormBuilder;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 实名认证与绑卡: name, ID number, bank card and the card's phone with its SMS code. Once verified it
 * shows the bound card. After registering (flag "zhuce") it can be skipped.
 */
public class FourPartAct extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.title_righttextview)
	private TextView title_righttextview;
	@ViewInject(R.id.ll_form)
	private LinearLayout ll_form;
	@ViewInject(R.id.ll_bank)
	private LinearLayout ll_bank;
	@ViewInject(R.id.et_realname)
	private EditText et_realname;
	@ViewInject(R.id.et_idcard)
	private EditText et_idcard;
	@ViewInject(R.id.et_bankcard)
	private EditText et_bankcard;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.tv_getcode)
	private TimeButton tv_getcode;
	@ViewInject(R.id.bt_commit)
	private Button bt_commit;
	@ViewInject(R.id.tv_realname)
	private TextView tv_realname;
	@ViewInject(R.id.tv_idcard)
	private TextView tv_idcard;
	@ViewInject(R.id.tv_bankcard)
	private TextView tv_bankcard;
	@ViewInject(R.id.tv_bankphone)
	private TextView tv_bankphone;

	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

	@Override
	protected int getLayoutId() {
		return R.layout.act_fourpart;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("实名认证");
		if ("zhuce".equals(getIntent().getStringExtra("flag"))) {
			title_righttextview.setText("跳过");
			title_righttextview.setVisibility(View.VISIBLE);
			title_righttextview.setOnClickListener(this);
		}
		title_leftimageview.setOnClickListener(this);
		tv_getcode.setFlag(false);
		tv_getcode.setTextAfter("获取").setTextBefore("获取验证码").setLenght(60 * 1000);
		tv_getcode.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		if ("1".equals(preferences.getString("realVerify", ""))) {
			post(UrlConfig.BANKDETAIL);
		}
	}

	@Override
	public void onClick(View v) {
		String phone = et_phone.getText().toString().trim();
		switch (v.getId()) {
			case R.id.title_leftimageview:
			case R.id.title_righttextview:
				finish();
				break;
			case R.id.tv_getcode:
				if (phone.length() != 11) {
					ToastMaker.showShortToast("请输入银行预留的11位手机号");
				} else {
					post(UrlConfig.BANKCARDMSG, "mobilephone", phone);
				}
				break;
			case R.id.bt_commit:
				if (et_realname.getText().toString().trim().isEmpty()) {
					ToastMaker.showShortToast("请输入真实姓名");
				} else if (et_idcard.getText().toString().trim().length() != 18) {
					ToastMaker.showShortToast("请输入18位身份证号码");
				} else if (et_bankcard.getText().toString().trim().length() < 16) {
					ToastMaker.showShortToast("请输入正确的银行卡号");
				} else if (phone.length() != 11) {
					ToastMaker.showShortToast("请输入银行预留的11位手机号");
				} else if (et_code.getText().toString().trim().isEmpty()) {
					ToastMaker.showShortToast("请输入验证码");
				} else {
					JSONObject json = new JSONObject(true);
					json.put("realName", et_realname.getText().toString().trim());
					json.put("idCards", et_idcard.getText().toString().trim());
					json.put("bankNum", et_bankcard.getText().toString().trim());
					json.put("mobilephone", phone);
					json.put("smsCode", et_code.getText().toString().trim());
					post(UrlConfig.FOURPART, "reqStr", RSAUtilss.ToEncry(json.toJSONString(), 2048));
				}
				break;
		}
	}

	/** Posts uid, version, channel and the given name/value pairs. */
	private void post(final String url, String... params) {
		showWaitDialog("加载中...", false, "");
		PostFormBuilder builder = OkHttpUtils.post().url(url)
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2");
		for (int i = 0; i < params.length; i += 2) {
			builder.addParams(params[i], params[i + 1]);
		}
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				JSONObject obj = JSON.parseObject(response);
				if (!obj.getBoolean("success")) {
					if ("9998".equals(obj.getString("errorCode"))) {
						new show_Dialog_IsLogin(FourPartAct.this).show_Is_Login();
					} else {
						ToastMaker.showShortToast(obj.getString("errorMsg"));
					}
				} else if (url.equals(UrlConfig.BANKCARDMSG)) {
					tv_getcode.start();
					ToastMaker.showShortToast("验证码已发送至您尾号" + et_phone.getText().toString().trim().substring(7) + "的手机上，请注意查收。");
				} else if (url.equals(UrlConfig.FOURPART)) {
					preferences.edit().putString("realVerify", "1").commit();
					ToastMaker.showShortToast("认证成功");
					post(UrlConfig.BANKDETAIL);
				} else {
					JSONObject map = obj.getJSONObject("map");
					tv_realname.setText(map.getString("realName"));
					tv_idcard.setText(map.getString("idCards"));
					tv_bankcard.setText(map.getString("bankNum"));
					tv_bankphone.setText(map.getString("mobilephone"));
					ll_form.setVisibility(View.GONE);
					ll_bank.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				dismissDialog();
				ToastMaker.showShortToast("请检查网络");
			}
		});
	}

	@Override
	protected void onDestroy() {
		tv_getcode.onDestroy();
		super.onDestroy();
	}
}
