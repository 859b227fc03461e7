/*
 * Identity and card verification with two panels: the ll_form inputs and the read-only ll_bank.
 * showBank loads the bound card and swaps the panels. It runs on opening when the stored
 * realVerify is "1", and after FOURPART succeeds, which stores that flag. tv_getcode sends a code
 * to the typed phone. bt_commit checks every field, packs them into an ordered JSON object,
 * RSA-encrypts it and posts it as reqStr. The back arrow and the 跳过 link, shown only with flag
 * "zhuce", both just close the screen.
 */
package com.ralremex.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.view.TimeButton;
import com.ralremex.view.ToastMaker;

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
			showBank();
		}
	}

	@Override
	public void onClick(View v) {
		// Read on every click, because both the code request and the submission use it.
		String phone = et_phone.getText().toString().trim();
		switch (v.getId()) {
			case R.id.title_leftimageview:
			case R.id.title_righttextview:
				finish();
				break;
			case R.id.tv_getcode:
				// Only the length is checked, so any 11 characters pass.
				if (phone.length() != 11) {
					ToastMaker.showShortToast("请输入银行预留的11位手机号");
				} else {
					post(UrlConfig.BANKCARDMSG, new Answer() {
						@Override
						public void onSuccess(JSONObject map) {
							tv_getcode.start();
							// The field is read again when the answer arrives, and substring(7) of
							// an 11-character number gives its last four digits: 12345678901 gives
							// 8901.
							ToastMaker.showShortToast("验证码已发送至您尾号" + et_phone.getText().toString().trim().substring(7) + "的手机上，请注意查收。");
						}
					}, "mobilephone", phone);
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
					// true makes the JSONObject keep insertion order, so the fields are serialised
					// in the order they are put below.
					JSONObject json = new JSONObject(true);
					json.put("realName", et_realname.getText().toString().trim());
					json.put("idCards", et_idcard.getText().toString().trim());
					json.put("bankNum", et_bankcard.getText().toString().trim());
					json.put("mobilephone", phone);
					json.put("smsCode", et_code.getText().toString().trim());
					post(UrlConfig.FOURPART, new Answer() {
						@Override
						public void onSuccess(JSONObject map) {
							// Storing the flag makes the next opening of this screen go straight
							// to showBank.
							preferences.edit().putString("realVerify", "1").commit();
							ToastMaker.showShortToast("认证成功");
							showBank();
						}
					}, "reqStr", RSAUtilss.ToEncry(json.toJSONString(), 2048));
				}
				break;
		}
	}

	/** Shows the bound card in place of the form. */
	private void showBank() {
		post(UrlConfig.BANKDETAIL, new Answer() {
			@Override
			public void onSuccess(JSONObject map) {
				tv_realname.setText(map.getString("realName"));
				tv_idcard.setText(map.getString("idCards"));
				tv_bankcard.setText(map.getString("bankNum"));
				tv_bankphone.setText(map.getString("mobilephone"));
				// The panels swap only after the details arrive, so a failed BANKDETAIL leaves the
				// form showing.
				ll_form.setVisibility(View.GONE);
				ll_bank.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		tv_getcode.onDestroy();
		super.onDestroy();
	}
}
