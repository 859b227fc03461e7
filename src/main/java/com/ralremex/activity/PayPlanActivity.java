/*
 * Shows the repayment plan of one investment. Each time the screen resumes it posts the investment
 * id and the stored uid and token to the repayPlan endpoint, then fills a list and a summary block
 * from the reply. The reply's map supplies the status, four principal and interest amounts, and
 * optional due and paid times, which are kept in fields. After a successful parse the callback
 * sends message 1 to the handler. The handler reads those fields together with the repayType from
 * the launching intent to choose which summary views to show and what to write in them. Error code
 * 9998 opens a login prompt, and other failures show a short toast.
 */
package com.ralremex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.PayPlan_Adapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.disposable_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PayPlanActivity extends BaseActivity {

	@ViewInject(R.id.iamgeview_back)
	private ImageView iamgeview_back;// 还款计划左上角返回
	@ViewInject(R.id.listview)
	private ListView listview;// 还款计划内容列表
	@ViewInject(R.id.ll_weight_layout)
	private LinearLayout ll_weight_layout;// 列布局权重布局背景
	@ViewInject(R.id.rl_center_layout)
	private RelativeLayout rl_center_layout;// 中间内容布局背景
	@ViewInject(R.id.textview_data)
	private TextView textview_data;// 中间内容第一个参数，日期或还款期
	@ViewInject(R.id.textview_privte_cash)
	private TextView textview_privte_cash;// 中间内容第一个参数，本金或回款本金
	@ViewInject(R.id.textview_cash)
	private TextView textview_cash;// 中间内容第一个参数，投资金额或者回款
	@ViewInject(R.id.textview_count)
	private TextView textview_count;// 中间内容第一个参数，总收益
	@ViewInject(R.id.textview_center)
	private TextView textview_center;// 中间没有数值统一显示的参数
	@ViewInject(R.id.textview_cash_interest)
	private TextView textview_cash_interest;// 待收本息或已收本息
	@ViewInject(R.id.textview_collect_interest)
	private TextView textview_collect_interest;// 待收本金+待收利息
	@ViewInject(R.id.textview_collect_cash)
	private TextView textview_collect_cash;// 已收本金+已收利息
	@ViewInject(R.id.textview_bottom_time)
	private TextView textview_bottom_time;// 到期回款信息

	/**
	 * Amounts from the reply's map, which the handler adds in pairs: collect principal plus
	 * collect interest for what is still due, received principal plus received interest for what
	 * is paid, and both interests for total income.
	 */
	private double collectPrincipal;// 待收本金
	private double collectInterest;// 待收利息
	private double receivedPrincipal;// 已收本金
	private double receivedInterest;// 已收利息

	private PayPlan_Adapter adapter;// 回款列表适配器
	private List<disposable_bean> mlslb = new ArrayList<disposable_bean>(); // 还款计划列表内容

	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;// 存储对象
	/**
	 * Read from the launching intent's extras in initParams and passed to the adapter; "1" selects
	 * the single-total summary, while "2" and "3" select the column layout.
	 */
	String repayType = "";// 还款类型
	String status = "";// 回款类型，1是待回款，2是部分回款，3是已回款
	/**
	 * Both hold a number as a string and are parsed with Long.parseLong before being formatted as
	 * a date. They are overwritten only when the reply contains the key, so otherwise they keep
	 * their last value.
	 */
	private String shouldTime = "";// 待还款应还时间
	private String factTime = "";// 待还款已还清时间

	/**
	 * Gives at least one integer digit and exactly two decimals, so 1234 becomes "1234.00" and 0.5
	 * becomes "0.50" before "元" is appended.
	 */
	DecimalFormat nf = new DecimalFormat("######0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_payplan_layout;
	}

	@Override
	protected void initParams() {
		// getExtras() is dereferenced directly, so this screen has to be started with an intent
		// that carries extras.
		repayType = this.getIntent().getExtras().getString("repayType");
		iamgeview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PayPlanActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// The request runs on every resume, not only on creation, so returning to this screen
		// reloads the plan; "id" comes from the same extras as repayType.
		String id = this.getIntent().getExtras().getString("id");
		LogM.LOGI("chengtao", "chengtao my charge result pid = " + id);
		LogM.LOGI("chengtao", "chengtao my charge result uid = " + preferences.getString("uid", ""));
		getPayPlanData(id);
		super.onResume();
	}

	// 获取还款计划数据
	private void getPayPlanData(String id) {
		// The wait dialog is closed in both onResponse and onError, so a finished request always
		// removes it.
		showWaitDialog("加载中...", false, "");
		String urlStr = "https://api.lender.example/investCenter/repayPlan.do";
		// channel is fixed to "2"; uid and token come from the application's shared preferences
		// and are empty when absent.
		OkHttpUtils.post().url(urlStr).addParams("id", id).addParam("uid", preferences.getString("uid", ""))
				.addParam("token", LocalApplication.getInstance().sharereferences.getString("token", ""))
				.addParam("version", UrlConfig.version).addParam("channel", "2").build().execute(new StringCallback() {
					@Override
					public void onResponse(String result) {
						dismissDialog();
						JSONObject obj = JSON.parseObject(result);
						boolean bol = obj.getBoolean("success");
						if (bol) {
							LogM.LOGI("chengtao", "chengtao my charge result = " + result.toString());
							JSONObject map = obj.getJSONObject("map");
							JSONArray list = map.getJSONArray("list");
							// The fields are set before the handler is signalled, so handleMessage
							// sees the values of this reply.
							status = map.getString("status");
							collectPrincipal = map.getDouble("collectPrincipal");
							collectInterest = map.getDouble("collectInterest");
							receivedPrincipal = map.getDouble("receivedPrincipal");
							receivedInterest = map.getDouble("receivedInterest");
							if (map.containsKey("shouldTime")) {
								shouldTime = map.getString("shouldTime");
							}
							if (map.containsKey("factTime")) {
								factTime = map.getString("factTime");
							}
							// An empty list keeps the adapter and rows from the previous load. A
							// non-empty one replaces mlslb and builds a new adapter with the
							// current repayType and status.
							if (list.size() > 0) {
								mlslb = JSON.parseArray(list.toJSONString(), disposable_bean.class);
								LogM.LOGI("chengtao", "chengtao bean info payplan .status = " + status);
								LogM.LOGI("chengtao", "chengtao bean info payplan .repayType = " + repayType);
								adapter = new PayPlan_Adapter(PayPlanActivity.this, mlslb, repayType, status);
								listview.setAdapter(adapter);
							}
							// Sent after the fields are set, even when the list is empty; the
							// value 1 equals get_ok, which handleMessage switches on.
							handler.sendEmptyMessage(1);
						} else {
							// 9998 shows the login dialog instead of a toast; any other code,
							// including 9999, shows the same system-error toast.
							if ("9999".equals(obj.getString("errorCode"))) {
								ToastMaker.showShortToast("系统异常");
							} else if ("9998".equals(obj.getString("errorCode"))) {
								LogM.LOGI("chengtao", "chengtao my charge 9998 MyInvite");
								new show_Dialog_IsLogin(PayPlanActivity.this).show_Is_Login();
							} else {
								ToastMaker.showShortToast("系统异常");
							}
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						// On a failed call the fields and list stay unchanged and the handler is
						// not signalled.
						ToastMaker.showShortToast("系统异常");
						LogM.LOGI("chengtao", "chengtao my charge onError result ");
						dismissDialog();
					}
				});
	}

	/**
	 * The only message code the handler acts on; getPayPlanData sends it as the literal 1.
	 */
	private static final int get_ok = 1;

	/**
	 * Picks the summary layout from status ("1" pending or "2" partly received, "3" received) and
	 * repayType ("1", "2" or "3"); any other combination leaves the views as the layout defines them.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case get_ok:
				if (status != null) {
					if (status.equals("1") || status.equals("2")) {
						if (repayType != null) {
							// Single-total layout: the centre block is shown and the columns and
							// total income are hidden. For example, collectPrincipal 1000 and
							// collectInterest 12.5 show "1012.50元".
							if (repayType.equals("1")) {
								rl_center_layout.setVisibility(View.VISIBLE);
								ll_weight_layout.setVisibility(View.GONE);
								textview_count.setVisibility(View.GONE);
								textview_center.setText("待收本息");
								textview_center.setVisibility(View.VISIBLE);
								ll_weight_layout.setVisibility(View.GONE);
								textview_count.setVisibility(View.GONE);
								textview_cash_interest.setText(nf.format(collectPrincipal + collectInterest) + "元");
							} else if (repayType.equals("2")) {
								rl_center_layout.setVisibility(View.GONE);
								ll_weight_layout.setVisibility(View.VISIBLE);
								textview_count.setVisibility(View.VISIBLE);
								textview_privte_cash.setVisibility(View.GONE);
								textview_center.setVisibility(View.GONE);
								ll_weight_layout.setVisibility(View.VISIBLE);
								textview_count.setVisibility(View.VISIBLE);
								// Total income adds collected and received interest, so it does
								// not depend on how much has been paid; for example, 8.2 + 4.3
								// gives "总收益:12.50元".
								textview_count.setText("总收益:" + nf.format(collectInterest + receivedInterest) + "元");
								textview_collect_interest.setText(nf.format(collectPrincipal + collectInterest) + "元");
								textview_collect_cash.setText(nf.format(receivedPrincipal + receivedInterest) + "元");
								textview_bottom_time.setText(
										stringCut.getDateYearToString(Long.parseLong(shouldTime)) + "到期回款本金" + collectPrincipal + "元");
							} else if (repayType.equals("3")) {
								rl_center_layout.setVisibility(View.GONE);
								ll_weight_layout.setVisibility(View.VISIBLE);
								textview_count.setVisibility(View.VISIBLE);
								textview_count.setText("总收益:" + nf.format(collectInterest + receivedInterest) + "元");
								textview_collect_interest.setText(nf.format(collectPrincipal + collectInterest) + "元");
								textview_collect_cash.setText(nf.format(receivedPrincipal + receivedInterest) + "元");
								textview_data.setText("回款日期");
								textview_privte_cash.setText("回款本金(元)");
								textview_privte_cash.setVisibility(View.VISIBLE);
								textview_cash.setText("回款收益(元)");
								textview_bottom_time.setText("产品到账日期"
										+ stringCut.getDateYearToString(Long.parseLong(shouldTime)));
							}
						}
					} else if (status.equals("3")) {
						if (repayType != null) {
							if (repayType.equals("1")) {
								rl_center_layout.setVisibility(View.VISIBLE);
								ll_weight_layout.setVisibility(View.GONE);
								textview_count.setVisibility(View.GONE);
								textview_center.setText("已收本息");
								textview_center.setVisibility(View.VISIBLE);
								ll_weight_layout.setVisibility(View.GONE);
								textview_count.setVisibility(View.GONE);
								textview_cash_interest.setText(nf.format(receivedPrincipal + receivedInterest) + "元");
							} else if (repayType.equals("2")) {
								rl_center_layout.setVisibility(View.GONE);
								ll_weight_layout.setVisibility(View.VISIBLE);
								textview_count.setVisibility(View.VISIBLE);
								textview_privte_cash.setVisibility(View.GONE);
								textview_center.setVisibility(View.GONE);
								ll_weight_layout.setVisibility(View.VISIBLE);
								textview_count.setVisibility(View.VISIBLE);
								textview_count.setText("总收益:" + nf.format(collectInterest + receivedInterest) + "元");
								textview_collect_interest.setText(nf.format(collectPrincipal + collectInterest) + "元");
								textview_collect_cash.setText(nf.format(receivedPrincipal + receivedInterest) + "元");
								textview_bottom_time.setText(
										stringCut.getDateYearToString(Long.parseLong(factTime)) + "到期回款本金" + nf.format(receivedPrincipal) + "元");
							} else if (repayType.equals("3")) {
								rl_center_layout.setVisibility(View.GONE);
								ll_weight_layout.setVisibility(View.VISIBLE);
								textview_count.setVisibility(View.VISIBLE);
								textview_count.setText("总收益:" + nf.format(collectInterest + receivedInterest) + "元");
								textview_collect_interest.setText(nf.format(collectPrincipal + collectInterest) + "元");
								textview_collect_cash.setText(nf.format(receivedPrincipal + receivedInterest) + "元");
								textview_data.setText("回款日期");
								textview_privte_cash.setText("回款本金(元)");
								textview_privte_cash.setVisibility(View.VISIBLE);
								textview_cash.setText("回款收益(元)");
								textview_bottom_time.setText("产品到账日期"
										+ stringCut.getDateYearToString(Long.parseLong(factTime)));
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
	}

}
