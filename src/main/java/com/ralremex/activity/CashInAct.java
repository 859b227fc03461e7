/*
 * Top-up in three steps that share orderNo. bt_next checks the amount and posts it to get an order
 * number, then locks the amount and swaps the button for the code row. tv_getcode asks for an SMS
 * code on that order and starts its countdown. bt_cashin sends the order number and the code, and
 * on success shows the new balance, sets RESULT_OK and closes. On opening, an amount passed in the
 * intent is prefilled and the balance and card tail are loaded.
 */
package com.ralremex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.stringCut;
import com.ralremex.view.TimeButton;
import com.ralremex.view.ToastMaker;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 充值: the balance and the bound card (CASHINDETAIL); the amount makes an order (CASHINNEXT), the
 * card's phone gets a code (CASHINMSG) and the code pays it (CASHIN). The invest screens pass the
 * shortfall as "cash" or "needMore".
 */
public class CashInAct extends BaseActivity implements View.OnClickListener {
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
	@ViewInject(R.id.bt_next)
	private Button bt_next;
	@ViewInject(R.id.ll_code)
	private LinearLayout ll_code;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.tv_getcode)
	private TimeButton tv_getcode;
	@ViewInject(R.id.bt_cashin)
	private Button bt_cashin;

	/**
	 * Set by the CASHINNEXT answer and sent with both the code request and the payment.
	 */
	private String orderNo;

	@Override
	protected int getLayoutId() {
		return R.layout.act_cashin;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("充值");
		title_leftimageview.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		bt_cashin.setOnClickListener(this);
		tv_getcode.setFlag(false);
		tv_getcode.setTextAfter("获取").setTextBefore("获取验证码").setLenght(60 * 1000);
		tv_getcode.setOnClickListener(this);
		// "cash" takes priority. "needMore" is read only when "cash" is absent, and the default of
		// 0 leaves the field empty.
		double cash = getIntent().getDoubleExtra("cash", getIntent().getDoubleExtra("needMore", 0));
		if (cash > 0) {
			// Rounds up to whole cents so the prefilled sum covers the shortfall: 100.001 becomes
			// 100.01.
			et_amount.setText(BigDecimal.valueOf(cash).setScale(2, RoundingMode.UP).toPlainString());
		}
		post(UrlConfig.CASHINDETAIL, new Answer() {
			@Override
			public void onSuccess(JSONObject map) {
				tv_balance.setText(stringCut.getNumKb(map.getDoubleValue("balance")));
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
			case R.id.bt_next:
				String amount = et_amount.getText().toString().trim();
				// Accepts digits with at most two decimals: "50" and "50.5" pass, while "50.",
				// ".5" and "-1" fail. The second test then rejects zero values such as "0.00".
				if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
					ToastMaker.showShortToast("请输入正确的充值金额");
				} else {
					post(UrlConfig.CASHINNEXT, new Answer() {
						@Override
						public void onSuccess(JSONObject map) {
							orderNo = map.getString("orderNo");
							// Freezing the amount keeps the order number matched to the sum shown
							// on screen.
							et_amount.setEnabled(false);
							bt_next.setVisibility(View.GONE);
							ll_code.setVisibility(View.VISIBLE);
						}
					}, "amount", amount);
				}
				break;
			case R.id.tv_getcode:
				post(UrlConfig.CASHINMSG, new Answer() {
					@Override
					public void onSuccess(JSONObject map) {
						// The countdown starts only after the server has accepted the request, so
						// a failed request leaves the button usable.
						tv_getcode.start();
						ToastMaker.showShortToast("验证码已发送至您银行预留的手机上，请注意查收。");
					}
				}, "orderNo", orderNo);
				break;
			case R.id.bt_cashin:
				if (et_code.getText().toString().trim().isEmpty()) {
					ToastMaker.showShortToast("请输入验证码");
				} else {
					post(UrlConfig.CASHIN, new Answer() {
						@Override
						public void onSuccess(JSONObject map) {
							tv_balance.setText(stringCut.getNumKb(map.getDoubleValue("balance")));
							ToastMaker.showShortToast("充值成功");
							// RESULT_OK tells the calling screen that the top-up went through.
							setResult(RESULT_OK);
							finish();
						}
					}, "orderNo", orderNo, "smsCode", et_code.getText().toString().trim());
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Calls the TimeButton's onDestroy before the base class closes the dialogs.
		tv_getcode.onDestroy();
		super.onDestroy();
	}
}
