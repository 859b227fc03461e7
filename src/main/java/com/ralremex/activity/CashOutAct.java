/*
 * Withdrawal screen. On opening it loads the balance and card tail and keeps the balance for
 * checking. The button checks, in this order, the amount's format, that it is not above the
 * balance, that the stored tpwdFlag is "1", and that the password has six characters. If tpwdFlag
 * is not "1" it opens RestPswActivity so a password can be set. cashOut then hashes the password,
 * puts it in a JSON object, RSA-encrypts that and posts it with the amount. On success it opens
 * WithdrawSuccessActivity with the server's time and closes.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.SecurityUtils;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;

/**
 * 提现: the balance and the bound card (CASH_PAGE_DATA); an amount up to the balance and the trade
 * password (DO_CASH_OUT); success opens WithdrawSuccessActivity with the time of the request.
 */
public class CashOutAct extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.tv_bankcard)
	private TextView tv_bankcard;
	@ViewInject(R.id.et_amount)
	private EditText et_amount;
	@ViewInject(R.id.et_tpwd)
	private EditText et_tpwd;
	@ViewInject(R.id.bt_cashout)
	private Button bt_cashout;

	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	/**
	 * Stays 0 until CASH_PAGE_DATA answers, so any positive amount fails the balance check before
	 * then.
	 */
	private double balance;

	@Override
	protected int getLayoutId() {
		return R.layout.act_cashout;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("提现");
		title_leftimageview.setOnClickListener(this);
		bt_cashout.setOnClickListener(this);
		post(UrlConfig.CASH_PAGE_DATA, new Answer() {
			@Override
			public void onSuccess(JSONObject map) {
				balance = map.getDoubleValue("balance");
				tv_balance.setText(stringCut.getNumKb(balance));
				tv_bankcard.setText("尾号" + map.getString("bankNum"));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftimageview:
				finish();
				break;
			case R.id.bt_cashout:
				String amount = et_amount.getText().toString().trim();
				String tpwd = et_tpwd.getText().toString().trim();
				if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
					ToastMaker.showShortToast("请输入正确的提现金额");
				} else if (Double.parseDouble(amount) > balance) {
					ToastMaker.showShortToast("提现金额不能大于可用余额");
				} else if (!"1".equals(preferences.getString("tpwdFlag", ""))) {
					ToastMaker.showShortToast("请先设置交易密码");
					startActivity(new Intent(this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"));
				} else if (tpwd.length() != 6) {
					ToastMaker.showShortToast("请输入6位交易密码");
				} else {
					cashOut(amount, tpwd);
				}
				break;
		}
	}

	private void cashOut(String amount, String tpwd) {
		JSONObject json = new JSONObject();
		// The password is sent only as this hash, inside the encrypted reqStr; the amount goes as
		// a plain form field.
		json.put("tpwd", SecurityUtils.MD5AndSHA256(tpwd));
		post(UrlConfig.DO_CASH_OUT, new Answer() {
			@Override
			public void onSuccess(JSONObject map) {
				startActivity(new Intent(CashOutAct.this, WithdrawSuccessActivity.class)
						.putExtra("timeStemp", Long.parseLong(map.getString("time"))));
				finish();
			}
		}, "amount", amount, "reqStr", RSAUtilss.ToEncry(json.toJSONString(), 2048));
	}
}
