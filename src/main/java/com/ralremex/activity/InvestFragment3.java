/*
 * Final step of an investment dialog: the user types a transaction password on a custom keyboard,
 * the fragment posts the investment to the server, and on success it opens the result screen and
 * finishes the host activity. The host activity is chosen by the "showWhich" argument and supplies
 * the product fields, the dialog window and the coupon list. Through the Invest2ToInvest3
 * callbacks, getInvest and shouyi fill the amount, coupon and income fields, and they must run
 * before the password is completed, because onNumCompleted sends whatever those fields hold. A
 * ptype of "5" routes the request to a second endpoint whose response carries extra fields.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.ConponsBean;
import com.ralremex.bean.myfavourable_bean;
import com.ralremex.inter.Invest2ToInvest3;
import com.ralremex.psw_style_utils.KeyboardUtil;
import com.ralremex.psw_style_utils.SecurityPasswordEditText;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.SecurityUtils;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Listens for three things: the callbacks from the previous step, password completion from the
 * secure edit box, and clicks on the close, back and forgot-password views.
 */
public class InvestFragment3 extends BaseFragment implements Invest2ToInvest3,
		SecurityPasswordEditText.SecurityEditCompleListener, View.OnClickListener {

	/**
	 * Binds the custom keyboard layout to my_edit. It is built in initParams, after the injected
	 * views exist.
	 */
	private KeyboardUtil keyboardUtil;

	/**
	 * This and the next four view fields are filled by xUtils view injection from their resource
	 * ids, so they are null until injection has run.
	 */
	@ViewInject(R.id.rl_keyboard)
	private RelativeLayout keyboardViewLayout;

	@ViewInject(R.id.my_edit)
	private SecurityPasswordEditText my_edit;

	@ViewInject(R.id.layout_close)
	private RelativeLayout layout_close;

	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;

	@ViewInject(R.id.forget_pwd)
	private TextView forget_pwd;

	/**
	 * Product id copied from the host activity in initParams and sent as the "pid" parameter.
	 */
	private String pid;
	private String fullName;
	private String amount;
	/**
	 * The password exactly as typed. It is hashed with MD5AndSHA256 and then wrapped and encrypted
	 * anew for each request.
	 */
	private String firstPwd;
	/**
	 * Coupon id set by getInvest. After that call it is never null, being "" when no coupon was
	 * chosen, and it is sent as "fid" and matched in tiyanjin.
	 */
	private String hongbaoID;
	/**
	 * Parsed by shouyi() from a display string and passed through to the result screen as
	 * "shouyi".
	 */
	private double shouyi;
	/**
	 * Parsed by shouyi(); sent to the result screen under the key "hongbaoMoney".
	 */
	private double shouyiWithHongbao;
	/**
	 * Value of the "showWhich" argument. "notnew" selects the Detail_Piaoju_ActFirst host, and any
	 * other non-empty value selects Detail_New_ActFirst. When it is empty neither host field is
	 * set.
	 */
	private String flag;
	/**
	 * Exactly one of this field and parentNewActivity is assigned, depending on flag. onClick and
	 * tiyanjin read the one that matches flag.
	 */
	private Detail_Piaoju_ActFirst parentActivity;
	private Detail_New_ActFirst parentNewActivity;
	/**
	 * App-wide preferences, read at request time for "uid", which defaults to "" when absent.
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	/**
	 * Replaced only when a ptype "5" response carries a non-empty favourableList. Otherwise it
	 * keeps its earlier contents, which start as an empty list.
	 */
	private List<myfavourable_bean> favourable_list = new ArrayList<myfavourable_bean>();
	
	/**
	 * Product type from the host. Only "5" changes behaviour, by selecting
	 * product_Invest_FullData.
	 */
	private String ptype;
	/**
	 * startDate and deadline are copied only from the "notnew" host and are forwarded only by the
	 * ptype "5" path. For the other host they keep their defaults, 0 and null.
	 */
	public long startDate;
	public String deadline;

	/**
	 * Coupon type set by shouyi(). tiyanjin looks up an amount only when it equals "3".
	 */
	private String hongbaoType;
	@Override
	protected int getLayoutId() {
		return R.layout.frag_invest3;
	}

	@Override
	protected void initParams() {
		// Requires arguments to have been set on the fragment, since getArguments() is used
		// without a null check.
		flag = getArguments().getString("showWhich");
		if (!TextUtils.isEmpty(flag)) {
			if (flag.equals("notnew")) {//票据
				parentActivity = (Detail_Piaoju_ActFirst) getActivity();
				pid = parentActivity.pid;
				fullName =parentActivity.fullName;
				ptype = parentActivity.ptype;
				startDate=parentActivity.startDate;
				deadline=parentActivity.deadline;
			} else {//新手标
				parentNewActivity = (Detail_New_ActFirst) getActivity();
				pid = parentNewActivity.pid;
				fullName =parentNewActivity.fullName;
				ptype = parentNewActivity.ptype;
			}
		}
		// Created after the host fields are read. The listeners below route password completion to
		// onNumCompleted and the three views to onClick.
		keyboardUtil = new KeyboardUtil(keyboardViewLayout, getActivity(),
				my_edit);
		my_edit.setSecurityEditCompleListener(this);
		layout_close.setOnClickListener(this);
		layout_left.setOnClickListener(this);
		forget_pwd.setOnClickListener(this);
	}

	@Override
	public void onNumCompleted(String num) {

		// Saved before dispatch because both request methods read the field rather than a
		// parameter.
		firstPwd = num;
		LogM.LOGI("chengtao", "chengtao investFragment 3333 onNumCompleted product_Invest hongbaoID = "
				+ hongbaoID);
		LogM.LOGI("chengtao", "chengtao investFragment 3333 onNumCompleted amount = "
				+ amount);
		// Comparing with the null check first keeps a missing ptype on the ordinary endpoint.
		if(ptype != null && ptype.equals("5")){
			product_Invest_FullData();
		}else{
			product_Invest();
		}
	}
	
	//投资请求
	private void product_Invest() {

		LogM.LOGI("chengtao", "chengtao investFragment 3333 product_Invest hongbaoID = "
				+ hongbaoID);
		LogM.LOGI("chengtao", "chengtao investFragment 3333 amount = "
				+ amount);

		// The wait dialog opens before the request, and both callbacks dismiss it first so it
		// closes on every outcome.
		showWaitDialog("加载中...", false, "");

		String secondPwd = SecurityUtils.MD5AndSHA256(firstPwd);

		// The hashed password is placed in a one-field JSON string by concatenation, then
		// encrypted with RSAUtilss.ToEncry and sent as "reqStr".
		String tpwd_jason = "{\"tpwd\":\"" + secondPwd + "\"}";

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("uid", SecurityUtils.MD5(preferences.getString("uid", "")));

		// The uid goes unhashed, the amount passes through stringCut.douHao_Cut, and "channel" is
		// fixed at "2". The callback runs when the response or failure arrives.
		OkHttpUtils.post().url("https://api.example/product/invest.do")
				.addParams("pid", pid)
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
				.addParams("amount", stringCut.douHao_Cut(amount))
				.addParams("fid", hongbaoID).addParams("version", UrlConfig.version)
				.addParams("channel", "2").build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						LogM.LOGI("chengtao", "chengtao invest response = "
								+ response.toString());
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);

						// A success response without "map" leaves the dialog dismissed and the
						// fragment open, with no navigation and no message.
						if (obj.getBoolean("success")) {
							JSONObject map = obj.getJSONObject("map");
							if (map != null) {
								int pointsAmount = map
										.getIntValue("pointsAmount");
								long investTime = map.getLongValue("investTime");
								long interestDay = map
										.getLongValue("interestDay");
								long expireDate = map.getLongValue("expireDate");
								long expectedDate = map
										.getLongValue("expectedDate");

								// Optional fields default to "" when the response lacks them, so
								// the result screen always receives non-null strings for these
								// keys.
								String favourableAmount = "";
								String favourableType = "";
								String favourableCount = "";
								String investInterest = "";
								float tailCashAmount;
								int totalFavourable;

								if (map.containsKey("favourableAmount"))
									favourableAmount = map
											.getString("favourableAmount");

								if (map.containsKey("favourableType"))
									favourableType = map
											.getString("favourableType");

								if (map.containsKey("favourableCount"))
									favourableCount = map
											.getString("favourableCount");

								if (map.containsKey("investInterest"))
									investInterest = map
											.getString("investInterest");

								// A missing tailCashAmount becomes 0.
								if (map.containsKey("tailCashAmount"))
									tailCashAmount = map
											.getFloatValue("tailCashAmount");
								else
									tailCashAmount = 0;

								// A missing totalFavourable becomes -1, so the result screen can
								// tell "absent" apart from a real 0.
								if (map.containsKey("totalFavourable"))
									totalFavourable = map
											.getIntValue("totalFavourable");
								else
									totalFavourable = -1;

								// The result screen gets the server fields plus the locally held
								// name, amount, income and coupon type. The coupon's experience
								// money is computed now by tiyanjin.
								startActivity(new Intent(getActivity(),
										Act_End.class)
										.putExtra("tv_name", fullName)
										.putExtra("tv_money", amount)
										.putExtra("shouyi", shouyi)
										.putExtra("tailCashAmount",
												tailCashAmount)
										.putExtra("pointsAmount", pointsAmount)
										.putExtra("investTime", investTime)
										.putExtra("interestDay", interestDay)
										.putExtra("expireDate", expireDate)
										.putExtra("expectedDate", expectedDate)
										.putExtra("hongbaoMoney",
												shouyiWithHongbao)
										.putExtra("currFidType",hongbaoType).putExtra("tiyanjin", tiyanjin())
										.putExtra("totalFavourable",
												totalFavourable)
										.putExtra("favourableAmount",
												favourableAmount)
										.putExtra("favourableType",
												favourableType)
										.putExtra("favourableCount",
												favourableCount)
										.putExtra("investInterest",
												investInterest)
										.putExtra("isNew", flag)
										.putExtra("pid", pid)
										.putExtra("ptype", ptype));
								// Finishing the host activity closes the detail page as well, so
								// going back does not return to the filled-in dialog.
								getActivity().finish();

							}
						} else if ("1001".equals(obj.getString("errorCode"))) {

							my_edit.clearSecurityEdit();
							ToastMaker.showShortToast("密码输入错误，请重新输入。");

						}
						else if ("2001".equals(obj.getString("errorCode"))) {

							my_edit.clearSecurityEdit();
							showAlertDialog("提示",
									"连续输错三次密码，交易密码锁定一小时！请稍后再试或点击忘记密码。",
									new String[] { "稍后再试", "忘记密码" }, true, true,
									"three_time");
						} else if ("1002".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("产品已募集完");

						} else if ("1003".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("项目可投资金额不足");

						} else if ("1004".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("小于起投金额");

						} else if ("1005".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("非递增金额整数倍");

						} else if ("1006".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("投资金额大于项目单笔投资限额");

						}  else if ("1007".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("账户可用余额不足");

						}  else if ("1008".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("已投资过产品，不能投资新手产品");

						} else if ("1009".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("用户不存在");
						}  else if ("9998".equals(obj.getString("errorCode"))) {  // 用户未登录

							// Code 9998 opens the login prompt instead of a toast.
							new show_Dialog_IsLogin(getActivity()).show_Is_Login();

						}else if ("1010".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("不符合优惠券使用条件");
						}else if ("1011".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("投资失败,请稍后再试");
						}else if ("1013".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("交易密码未设置");
							
						}else if ("1014".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("未实名认证");	
							
						} 
						else {
							// Any unlisted code, or a missing errorCode, ends here with a generic
							// system error toast.
							ToastMaker.showShortToast("系统异常");
						}

					}

					@Override
					public void onError(Call call, Exception e) {
						// On network failure the typed password stays in the edit box, so the user
						// can retry without typing it again.
						dismissDialog();
						ToastMaker.showShortToast("网络异常，请检查");
					}

				});

	}
	
	//投资请求(ptype 为 5 的产品)
	private void product_Invest_FullData() {

		LogM.LOGI("chengtao", "chengtao investFragment 3333 product_Invest hongbaoID = "
				+ hongbaoID);
		LogM.LOGI("chengtao", "chengtao investFragment 3333 amount = "
				+ amount);

		// Same request flow as product_Invest, but it posts to the full-date interest endpoint and
		// reads more fields from the response.
		showWaitDialog("加载中...", false, "");

		String secondPwd = SecurityUtils.MD5AndSHA256(firstPwd);

		String tpwd_jason = "{\"tpwd\":\"" + secondPwd + "\"}";

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("uid", SecurityUtils.MD5(preferences.getString("uid", "")));

		OkHttpUtils.post().url("https://api.example/product/investFulldateInterestProduct.do")
				.addParams("pid", pid)
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
				.addParams("amount", stringCut.douHao_Cut(amount))
				.addParams("fid", hongbaoID).addParams("version", UrlConfig.version)
				.addParams("channel", "2").build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						LogM.LOGI("chengtao", "chengtao invest response = "
								+ response.toString());
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success")) {
							JSONObject map = obj.getJSONObject("map");
							if (map != null) {	
								
								String favourableAmount = "";
								String favourableType = "";
								String favourableCount = "";
								String investInterest = "";
								String repayTypeName = "";
								
								// The JSON array is serialised back to text and parsed into beans.
								// An absent or empty array leaves favourable_list unchanged.
								JSONArray favourableList = map.getJSONArray("favourableList");
								if(favourableList != null && favourableList.size() > 0){
									favourable_list = JSON.parseArray(favourableList.toJSONString(), myfavourable_bean.class);
								}
								LogM.LOGI("chengtao", "chengtao favourable favourable_list = "
										+ favourable_list);
								LogM.LOGI("chengtao", "chengtao favourable favourable_list investFragment2 = "
										+ favourable_list.size());
								
								int pointsAmount = map
										.getIntValue("pointsAmount");
								long investTime = map.getLongValue("investTime");
								long interestDay = map
										.getLongValue("interestDay");
								long expireDate = map.getLongValue("expireDate");
								long expectedDate = map
										.getLongValue("expectedDate");
								// Read without a containsKey check, so "pert" is forwarded as null
								// when the server omits it.
								String pert = map.getString("pert");

								float tailCashAmount;
								int totalFavourable;

								if (map.containsKey("favourableAmount"))
									favourableAmount = map
											.getString("favourableAmount");

								if (map.containsKey("favourableType"))
									favourableType = map
											.getString("favourableType");

								if (map.containsKey("favourableCount"))
									favourableCount = map
											.getString("favourableCount");

								if (map.containsKey("investInterest"))
									investInterest = map
											.getString("investInterest");
								
								// repayTypeName exists only on this path and defaults to "" like
								// the other optional strings.
								if (map.containsKey("repayTypeName"))
									repayTypeName = map
											.getString("repayTypeName");

								if (map.containsKey("tailCashAmount"))
									tailCashAmount = map
											.getFloatValue("tailCashAmount");
								else
									tailCashAmount = 0;

								if (map.containsKey("totalFavourable"))
									totalFavourable = map
											.getIntValue("totalFavourable");
								else
									totalFavourable = -1;

								// Beyond the ordinary extras, this passes the coupon bean list as
								// a Serializable, plus startDate, deadline, pert and
								// repayTypeName.
								startActivity(new Intent(getActivity(),
										Act_End.class)
										.putExtra("favourable_list",(Serializable) favourable_list)
										.putExtra("tv_name", fullName)
										.putExtra("tv_money", amount)
										.putExtra("shouyi", shouyi)
										.putExtra("tailCashAmount",
												tailCashAmount)
										.putExtra("pointsAmount", pointsAmount)
										.putExtra("investTime", investTime)
										.putExtra("interestDay", interestDay)
										.putExtra("expireDate", expireDate)
										.putExtra("expectedDate", expectedDate)
										.putExtra("hongbaoMoney",
												shouyiWithHongbao)
										.putExtra("currFidType",hongbaoType).putExtra("tiyanjin", tiyanjin())
										.putExtra("totalFavourable",
												totalFavourable)
										.putExtra("favourableAmount",
												favourableAmount)
										.putExtra("favourableType",
												favourableType)
										.putExtra("favourableCount",
												favourableCount)
										.putExtra("investInterest",
												investInterest)
										.putExtra("startDate",
												startDate)
										.putExtra("deadline",
												deadline)
										.putExtra("pert",
												pert)
										.putExtra("isNew", flag)
										.putExtra("pid", pid)
										.putExtra("ptype", ptype)
										.putExtra("repayTypeName", repayTypeName));
								getActivity().finish();

							}
						} else if ("1001".equals(obj.getString("errorCode"))) {

							my_edit.clearSecurityEdit();
							ToastMaker.showShortToast("密码输入错误，请重新输入。");

						}
						else if ("2001".equals(obj.getString("errorCode"))) {

							my_edit.clearSecurityEdit();
							showAlertDialog("提示",
									"连续输错三次密码，交易密码锁定一小时！请稍后再试或点击忘记密码。",
									new String[] { "稍后再试", "忘记密码" }, true, true,
									"three_time");
						} else if ("1002".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("产品已募集完");

						} else if ("1003".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("项目可投资金额不足");

						} else if ("1004".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("小于起投金额");

						} else if ("1005".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("非递增金额整数倍");

						} else if ("1006".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("投资金额大于项目单笔投资限额");

						}  else if ("1007".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("账户可用余额不足");

						}  else if ("1008".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("已投资过产品，不能投资新手产品");

						} else if ("1009".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("用户不存在");
						}  else if ("9998".equals(obj.getString("errorCode"))) {  // 用户未登录

							new show_Dialog_IsLogin(getActivity()).show_Is_Login();

						}else if ("1010".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("不符合优惠券使用条件");
						}else if ("1011".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("投资失败,请稍后再试");
						}else if ("1013".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("交易密码未设置");	
							
						}else if ("1014".equals(obj.getString("errorCode"))) {

							ToastMaker.showShortToast("未实名认证");	
							
						}
						else {
							ToastMaker.showShortToast("系统异常");
						}

					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("网络异常，请检查");
					}

				});

	}

	@Override
	public void onButtonClicked(Dialog dialog, int position, Object tag) {
		super.onButtonClicked(dialog, position, tag);

		// The tag is cast to String, so every dialog shown by this fragment is expected to use a
		// String tag. Position 1 is the second button, "忘记密码", which opens the
		// transaction-password reset screen.
		if (((String) tag).equalsIgnoreCase("three_time")) {
			if (position == 1) {
				startActivity(new Intent(getActivity(), RestPswActivity.class).putExtra("TYPE", "TransactionPsw"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			// Back switches the host's dialog window to the fragment at index 1. Close dismisses
			// that window. The host is chosen by the same flag test as in initParams.
			if (flag.equals("notnew")) {
				parentActivity.dialogFragmentWindow.setCurrentFragment(1);
			} else {
				parentNewActivity.dialogFragmentWindow.setCurrentFragment(1);
			}
			break;

		case R.id.layout_close:

			if (flag.equals("notnew")) {
				parentActivity.dialogFragmentWindow.dismiss();
			} else {
				parentNewActivity.dialogFragmentWindow.dismiss();
			}
			break;

		case R.id.forget_pwd:
			// Opens the same reset screen as the locked-password dialog, but with request code 1.
			startActivityForResult(new Intent(getActivity(),
					RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
			break;
		}
	}

	/**
	 * The experience money of the chosen type-3 coupon, from the host's coupon list; 0 otherwise.
	 */
	private double tiyanjin() {
		// The coupon list is taken from whichever host flag selected. Example: hongbaoType "3",
		// hongbaoID "12" and a bean with id "12" and amount 888 give 888, while hongbaoType "1"
		// gives 0 without searching.
		List<ConponsBean> list = flag.equals("notnew") ? parentActivity.hongbaoList : parentNewActivity.hongbaoList;
		// A null list or a non-matching id also gives 0.
		if ("3".equals(hongbaoType) && list != null) {
			for (ConponsBean bean : list) {
				if (bean.getId().equals(hongbaoID)) {
					return bean.getAmount();
				}
			}
		}
		return 0;
	}

	@Override
	public void getInvest(String investMoney, String hongbaoID) {

		LogM.LOGI("chengtao", "chengtao investFragment 3333 getInvest() investMoney = "
				+ investMoney);
		LogM.LOGI("chengtao", "chengtao investFragment 3333 getInvest() hongbaoID = "
				+ hongbaoID);
		// The amount is stored as received. It is reformatted only when it is sent, through
		// stringCut.douHao_Cut.
		this.amount = investMoney;
		// Null and empty both become "", so the "fid" parameter and the equality test in tiyanjin
		// never see null.
		this.hongbaoID = TextUtils.isEmpty(hongbaoID) ? "" : hongbaoID;
		LogM.LOGI("chengtao", "chengtao investFragment 3333 getInvest() this.amount = "
				+ this.amount);
		LogM.LOGI("chengtao", "chengtao investFragment 3333 getInvest()  this.hongbaoID = "
				+ this.hongbaoID);
	}

	@Override
	public void shouyi(String shouyi, String shouyiWithHongbao,String hongbaoType) {

		LogM.LOGI("chengtao", "chengtao investFragment 3333 shouyi() shouyi = "
				+ shouyi);

		LogM.LOGI("chengtao",
				"chengtao investFragment 3333 shouyi() shouyiWithHongbao = "
						+ shouyiWithHongbao);
		LogM.LOGI("chengtao",
				"chengtao investFragment 3333 shouyi() hongbaoType = "
						+ hongbaoType);
		
		// Strips the currency suffix and thousands separators before parsing. For example,
		// "1,234.56元" becomes 1234.56. A string that does not parse throws NumberFormatException.
		this.shouyi = Double.parseDouble(shouyi.replace("元", "").replace(",", ""));

		// Only the exact string "0" skips parsing. Other values drop "+", "元" and commas first, so
		// "+12.50元" becomes 12.5 and "0.00" parses to 0.0.
		this.shouyiWithHongbao = shouyiWithHongbao.equals("0") ? 0 : Double
				.parseDouble(shouyiWithHongbao.replace("+", "")
						.replace("元", "").replace(",", ""));
		// Stored for tiyanjin and forwarded to the result screen as "currFidType".
		this.hongbaoType = hongbaoType;
	}

}
