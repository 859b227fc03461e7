/*
 * Runs the amount-entry step of an investment dialog hosted by a product detail activity. It reads
 * the product terms, balance and coupon list from the host, shows expected earnings while the user
 * types, and applies a coupon picked in choose_Coupons. It then validates the amount and hands the
 * amount, earnings, coupon type and coupon id to the next step through Invest2ToInvest3. The
 * "showWhich" argument, kept in flag, picks the host type, the agreement shown and the hint
 * wording. The coupon fields are written by onActivityResult, tiyan_step and setBackData, and are
 * read by the text watcher and transmitData.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.ConponsBean;
import com.ralremex.inter.Invest1ToInvest2;
import com.ralremex.inter.Invest2ToInvest3;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.DisplayUtil;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.text.NumberFormat;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * Implements Invest1ToInvest2 so the previous step can push a preset amount, back-button
 * visibility and balance updates into this page.
 */
public class InvestFragment2 extends BaseFragment implements View.OnClickListener, Invest1ToInvest2 {

	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;

	@ViewInject(R.id.layout_close)
	private RelativeLayout layout_close;

	@ViewInject(R.id.tv_balance_money)
	private TextView tv_balance_money;

	@ViewInject(R.id.tv_earn_money)
	private TextView tv_earn_money;

	@ViewInject(R.id.tv_goto_recharge)
	private TextView tv_goto_recharge;
 
	@ViewInject(R.id.layout_invest)
	private RelativeLayout layout_invest; 

	@ViewInject(R.id.tv_setmax)
	private TextView tv_setmax;

	@ViewInject(R.id.et_invest_money)
	private EditText et_invest_money;

	@ViewInject(R.id.cb_agree)
	private CheckBox cb_agree;

	@ViewInject(R.id.tv_pro_xieyi)
	private TextView tv_pro_xieyi;

	@ViewInject(R.id.btn_invest)
	private Button btn_invest;
	
	@ViewInject(R.id.layout_ticket)
	private RelativeLayout layout_ticket;

	@ViewInject(R.id.tv_ticket_type)
	private TextView tv_ticket_type;

	@ViewInject(R.id.tv_ticket_money)
	private TextView tv_ticket_money;
	
	@ViewInject(R.id.tv_ticket_hint)
	private TextView tv_ticket_hint;
	
	@ViewInject(R.id.layout_money)
	private RelativeLayout layout_money;
	
	@ViewInject(R.id.layout_ticket_money)
	private LinearLayout layout_ticket_money;

	//体验金使用时间展示
	@ViewInject(R.id.rl_tiyan_image_layout)
	private RelativeLayout rl_tiyan_image_layout;
	
	@ViewInject(R.id.textview_amount)
	private TextView textview_amount;
	
	@ViewInject(R.id.textview_enable_amount)
	private TextView textview_enable_amount;
	
	@ViewInject(R.id.ll_txt)
	private LinearLayout ll_txt;

	private int currFidType;// 当前选中的优惠券的类型

	/**
	 * Id of the applied coupon, sent along with the investment; it is set to "" once the typed
	 * amount drops below the coupon's threshold.
	 */
	private String hongbaoId;
	
	/**
	 * "notnew" selects Detail_Piaoju_ActFirst as host, and any other non-empty value selects
	 * Detail_New_ActFirst; "newpro" additionally turns on the experience-fund display and flow.
	 */
	private String flag;

	/**
	 * Only the field matching flag is assigned, so every access to these hosts is guarded by the
	 * same flag test.
	 */
	private Detail_Piaoju_ActFirst parentActivity;
	private Detail_New_ActFirst parentNewActivity;

	/**
	 * Request code for the coupon chooser: both startActivityForResult calls for choose_Coupons
	 * pass 2, and onActivityResult only acts on this code.
	 */
	private final int NOTNEW = 2;
	private double balance;// 账户余额
	private double maxAmount;// 最大金额
	private double surplusAmount;// 剩余金额
	private int day;// 投资期限
	private double rate;// 预期利率
	private double activityRate;// 活动利率
	private double shouyi; // 投资收益
	/**
	 * Whole-yuan minimum amount, taken from the integer part of the host's string, e.g. "1000.00"
	 * gives 1000.
	 */
	private int qitou; // 起投金额
	/**
	 * Required step between amounts; 0 disables the multiple check in gotoInvest.
	 */
	private int increas; // 递增金额
	double investMoney = 0.00;
	private double minAmount;

	private Boolean backKey = false;

	private ArrayList<ConponsBean> hongbaoList = new ArrayList<>();// 红包集合

	private Invest2ToInvest3 investListener;

	private double hongbaoMoney = 0;// 红包金额
	private double jiaxi = 0;// 加息利率
	private double fanbei = 1;// 返倍倍数
	private double tiyanjin = 0;// 体验金
	private double xianjin = 0;//现金券
	/**
	 * Threshold amount of the applied coupon; a non-zero value is what the text watcher treats as
	 * "a coupon is applied".
	 */
	private double backMoney = 0;// 后台返回的符合条件的标的的金额
	private String pid; 
	/**
	 * Holds the uid, verification flags and the stored experience-fund id and amounts used below.
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	private double shouyiWithoutHongbao;// 投资红包后原本的收益
	
	public InvestFragment2() {

	}

	public void setInvestListener(Invest2ToInvest3 investListener) {
		this.investListener = investListener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_invest2;
	}

	@Override
	protected void initParams() {
		// Host data must be parsed before setData shows the balance and before the hint below uses
		// qitou and increas.
		flag = getArguments().getString("showWhich"); 
		LogM.LOGI("dbg", "dbg investFragment flag = " + flag);
		if(!TextUtils.isEmpty(flag)){
			if(flag.equals("notnew")){
				initProData();
			}else{
				initNewProData();
			}
		}
		// 初始化加入数据
		setData();
		initClick();
		
		
		//自动弹出键盘
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() != null) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_invest_money, 1);
				}
			}
		}, 300);
		// With increas 100 and qitou 1000 the hint reads "需为100元的整数倍,1000元起投".
		et_invest_money.setHint("需为" + increas + "元的整数倍," + qitou + "元起投");
	}

	private void initProData() {
		// 获取利率，金额
		parentActivity = (Detail_Piaoju_ActFirst) getActivity();
		// The host list replaces the default empty list only when it has entries, so an empty or
		// null host list leaves the coupon row hidden.
		if (parentActivity.hongbaoList != null
				&& parentActivity.hongbaoList.size() != 0) {
			hongbaoList = parentActivity.hongbaoList;
		}
		if (hongbaoList != null && hongbaoList.size() != 0) {
			layout_ticket.setVisibility(View.VISIBLE);
		} else {
			layout_ticket.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(parentActivity.minAmount)) {
			minAmount = Double.parseDouble(parentActivity.minAmount);
		}else{
			minAmount=0;//若后台起投金额为空，则优惠券可用于任何金额的投资
		}
		tv_pro_xieyi.setText("《云帆理财投资协议》");

		// rate stays 0 when the host value is empty, while the fields parsed after it throw
		// NumberFormatException on empty or non-numeric strings.
		if (parentActivity.rate!=null&&!"".equals(parentActivity.rate)) {
			rate = Double.parseDouble(parentActivity.rate);
		}

		activityRate = Double.parseDouble(parentActivity.activityRate);

		day = Integer.parseInt(parentActivity.deadline);// 计息期限
		maxAmount = Double.parseDouble(parentActivity.maxAmount);// 最大可投金额
		surplusAmount = Double.parseDouble(parentActivity.surplusAmount);// 剩余可投金额
		balance = Double.parseDouble(parentActivity.balance);// 账户余额

		pid = parentActivity.pid;// 标的的id
		if (parentActivity.leastaAmount != null
				&& !parentActivity.leastaAmount.equals("")) {
			// The string must contain a '.', because the integer part is cut at the last dot.
			qitou = Integer.parseInt(parentActivity.leastaAmount.substring(0,
					parentActivity.leastaAmount.lastIndexOf(".")));
		}
		if (parentActivity.increasAmount != null
				&& !parentActivity.increasAmount.equals("")) {
			increas = Integer.parseInt(parentActivity.increasAmount.substring(
					0, parentActivity.increasAmount.lastIndexOf(".")));
		}
		// Logs the values parsed by the guarded code above.
		LogM.LOGI("dbg", "dbg investFragment initProData qitou = "
				+ qitou);
		LogM.LOGI("dbg",
				"dbg investFragment initProData increas = "
						+ increas);
		

		layout_money.setVisibility(View.VISIBLE);
		layout_invest.setVisibility(View.VISIBLE);
	}

	/**
	 * Same parsing as initProData, but for the other host: rate is parsed without an empty check,
	 * and the money and invest rows are left as the layout sets them before display_tiyan_image
	 * adjusts the screen.
	 */
	private void initNewProData() {

		LogM.LOGI("dbg", "dbg investFragment initNewProData ");
		parentNewActivity = (Detail_New_ActFirst) getActivity();
		if (parentNewActivity.hongbaoList != null
				&& parentNewActivity.hongbaoList.size() != 0) {
			hongbaoList = parentNewActivity.hongbaoList;
		}
		if (hongbaoList != null && hongbaoList.size() != 0) {
			layout_ticket.setVisibility(View.VISIBLE);
			tv_ticket_hint.setText("您有可用体验金!");
		} else {
			layout_ticket.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(parentNewActivity.minAmount)) {
			minAmount = Double.parseDouble(parentNewActivity.minAmount);
		}else{
			minAmount=0;//若后台起投金额为空，则优惠券可用于任何金额的投资
		}
		tv_pro_xieyi.setText("《权益转让及受让协议》");

		rate = Double.parseDouble(parentNewActivity.rate);

		activityRate = Double.parseDouble(parentNewActivity.activityRate);

		day = Integer.parseInt(parentNewActivity.deadline);// 计息期限
		maxAmount = Double.parseDouble(parentNewActivity.maxAmount);// 最大可投金额
		surplusAmount = Double.parseDouble(parentNewActivity.surplusAmount);// 剩余可投金额
		balance = Double.parseDouble(parentNewActivity.balance);// 账户余额

		pid = parentNewActivity.pid;
		
		LogM.LOGI("dbg",
				"dbg investFragment initNewProData parentActivity.leastaAmount ="
						);
		if (parentNewActivity.leastaAmount != null
				&& !parentNewActivity.leastaAmount.equals("")) {
			qitou = Integer.parseInt(parentNewActivity.leastaAmount.substring(
					0, parentNewActivity.leastaAmount.lastIndexOf(".")));
		}
		if (parentNewActivity.increasAmount != null
				&& !parentNewActivity.increasAmount.equals("")) {
			increas = Integer
					.parseInt(parentNewActivity.increasAmount.substring(0,
							parentNewActivity.increasAmount.lastIndexOf(".")));
		}
		display_tiyan_image();
	}

	private void display_tiyan_image() {
		ll_txt.setVisibility(View.GONE);
		 LogM.LOGI("dbg",
		 "dbg investFragment initNewProData display_tiyan_image");
		 
		// The experience-fund amounts come from preferences, not from the host; Double.valueOf
		// throws if they were never stored.
		String tiyan_enableAmount = preferences.getString("tiyan_enableAmount","");
		String tiyan_amount = preferences.getString("tiyan_amount","");
		if (flag.equals("newpro")) {
			rl_tiyan_image_layout.setVisibility(View.VISIBLE);
			layout_ticket.setVisibility(View.GONE);

			String cut_amount = stringCut.getNumKb(Double.valueOf(tiyan_amount));
			String cut_enableAmount = stringCut.getNumKb(Double.valueOf(tiyan_enableAmount));

			// Only the text before the first '.' of the formatted amount is shown, dropping the
			// decimals.
			textview_amount.setText("¥"+ cut_amount.substring(0,cut_amount.indexOf(".")));
			textview_enable_amount.setText("满"+ cut_enableAmount.substring(0,cut_enableAmount.indexOf(".")) +"元可用");
			LogM.LOGI("dbg",
					"dbg investFragment initNewProData display_tiyan_image 11");
			
			//体验金标的：使用体验金后就隐藏整个投资操作界面，同时在金额那一行改为显示体验金，不需要输入框
			 if (LocalApplication.isCapitalUsed != null 
					 && LocalApplication.isCapitalUsed.equals("0")) {
				 layout_money.setVisibility(View.GONE);
				 layout_invest.setVisibility(View.GONE);
				 Double money = Double.valueOf(preferences.getString("tiyan_amount","0"));
				 shouyi = (money* (rate + activityRate) / 100) * day / 360;
				 // Results under one cent are shown as 0 instead of rounding to "0.01".
				 if (shouyi < 0.01d) {
					 shouyi = 0;
				 }
				 NumberFormat nf = NumberFormat.getNumberInstance();
				 nf.setMaximumFractionDigits(2);
				 tv_earn_money.setText(nf.format(shouyi) + "元");
				 textview_enable_amount.setText("体验金");
				 RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)rl_tiyan_image_layout.getLayoutParams(); //取体验金布局当前的布局参数 
				 // The height is converted from dp, but the margins are passed as raw pixels.
				 linearParams.height = DisplayUtil.dip2px(getActivity(), 120);// 控件的高强制设成120dp 
				 linearParams.setMargins(30, 100, 30, 0);
				 rl_tiyan_image_layout.setLayoutParams(linearParams);
			}
		} else {
			// For any flag other than "newpro" the coupon row is shown and the experience-fund
			// card hidden.
			layout_ticket.setVisibility(View.VISIBLE);
			rl_tiyan_image_layout.setVisibility(View.GONE);
		}
	}

	private void setData() {
		tv_balance_money.setText("" + stringCut.getNumKb(balance));
	}

	private void initClick() {
		layout_left.setOnClickListener(this);
		layout_close.setOnClickListener(this);
		tv_goto_recharge.setOnClickListener(this);
		tv_setmax.setOnClickListener(this);
		tv_pro_xieyi.setOnClickListener(this);
		btn_invest.setOnClickListener(this);
		layout_ticket.setOnClickListener(this);

		et_invest_money.addTextChangedListener(new Watcher());
	}

	@Override
	public void onResume() {
		super.onResume();
		LogM.LOGI("dbg", "dbg balance onresume balance = " + balance);
		// A balance of exactly 100 matches neither branch and leaves the link as it was.
		if (balance > 100) {
			tv_goto_recharge.setVisibility(View.GONE);
		} else if (balance <100){
			tv_goto_recharge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Recomputes expected earnings and the coupon row on every edit, and toggles the recharge
	 * link.
	 */
	class Watcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			double money = 0;
			if (TextUtils.isEmpty(s.toString())) {
				money = 0;
			} else {
				money = Double.parseDouble(s.toString().trim());

			}
			// Simple interest over a 360-day year: rate 8, activityRate 2, amount 10000 and 90
			// days give 10*10000/100*90/360 = 250元.
			shouyi = (rate + activityRate) * money / 100 * day / 360;
			if (shouyi < 0.01d) {
				shouyi = 0;
			}
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(2);// 保留2位小数
			tv_earn_money.setText(nf.format(shouyi) + "元");
			if (backMoney != 0) {// 选择了红包的界面,根据红包条件改变界面
				// Going below the coupon threshold drops the coupon, so it must be chosen again
				// after the amount is raised.
				if (money < backMoney) {
					backMoney = 0;
					hongbaoId = "";
					layout_ticket_money.setVisibility(View.GONE);
					tv_ticket_hint.setVisibility(View.VISIBLE);
					if (money < minAmount) {
						// The shortfall is truncated to whole yuan: minAmount 1000 and amount
						// 350.5 give 650.
						int bukuan = (int) minAmount - (int) money;
						if (flag.equals("notnew")) {
							tv_ticket_hint.setText("多投资" + bukuan + "元可用优惠券");
						} else {
							tv_ticket_hint.setText("多投资" + bukuan + "元可用体验金");
						}
					} else {
						if (flag.equals("notnew")) {
							tv_ticket_hint.setText("您有可用优惠券");
						} else {
							tv_ticket_hint.setText("您有可用体验金");
						}
					}
				} else {
					layout_ticket_money.setVisibility(View.VISIBLE);
					tv_ticket_hint.setVisibility(View.GONE);
					// Sums cash back, fund interest at the full rate, raise interest (jiaxi is a
					// percent per year, so /36000 equals /100/360) and extra base-rate interest
					// for a multiplier; jiaxi 1 on 10000 for 90 days adds 25, and fanbei 2 at rate
					// 8 adds 200.
					double hangbaoshouyi = hongbaoMoney
							+ ((tiyanjin * day) / 360) * (rate+activityRate) / 100
							+ jiaxi * money * day / 36000
							+ (rate * money / 100)* day / 360 * (fanbei - 1);
					LogM.LOGI("dbg", "dbg rate 22 hangbaoshouyi = "
							+ hangbaoshouyi);
					NumberFormat nfr = NumberFormat.getNumberInstance();
					nfr.setMaximumFractionDigits( 2);// 保留2位小数
					tv_ticket_money.setText("+" + nfr.format(hangbaoshouyi) + "元");
					LogM.LOGI("dbg", "dbg rate 22 hangbaoshouyi nfr.format(hangbaoshouyi) = "
									+ nfr.format(hangbaoshouyi));
					//投资红包后原本的收益
					shouyiWithoutHongbao = shouyi + jiaxi * money / 100 *day/360 + rate * money / 100 *day/360 * (fanbei-1) ;
				}
			} else if (backMoney == 0) {
				layout_ticket_money.setVisibility(View.GONE);
				tv_ticket_hint.setVisibility(View.VISIBLE);
				if (money < minAmount) {
					int bukuan = (int) minAmount - (int) money;
					if (flag.equals("notnew")) {
						tv_ticket_hint.setText("多投资" + bukuan + "元可用优惠券");
					} else {
						tv_ticket_hint.setText("多投资" + bukuan + "元可用体验金");
					}
				} else {
					if (flag.equals("notnew")) {
						tv_ticket_hint.setText("您有可用优惠券");
					} else {
						tv_ticket_hint.setText("您有可用体验金");
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s.toString())) {
				double touzi = Double.parseDouble(s.toString());
				// The recharge link appears when the balance is under 100 or under the typed
				// amount.
				if (balance < 100) {
					tv_goto_recharge.setVisibility(View.VISIBLE);
				} else if (balance < touzi) {
					tv_goto_recharge.setVisibility(View.VISIBLE);
				} else {
					tv_goto_recharge.setVisibility(View.GONE);
				}
				
				String text = s.toString().trim();
				  // A lone "0" is cleared so the amount cannot start with zero; the clear fires
				  // the watcher again with empty text, which counts as 0.
				  if(s.toString().length()==1){
				   int value = Integer.valueOf(text);
				   if(value == 0){
				    s.clear();
				   } 
				  }
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			// Returns the host's dialog window to its first page.
			if(flag.equals("notnew")){
				parentActivity.dialogFragmentWindow.setCurrentFragment(0);
			}else{
				parentNewActivity.dialogFragmentWindow.setCurrentFragment(0);
			}
			break;
		case R.id.layout_close:
			if(flag.equals("notnew")){
				parentActivity.dialogFragmentWindow.dismiss();
			}else{
				parentNewActivity.dialogFragmentWindow.dismiss();
			}
			break;
		case R.id.tv_goto_recharge:
			// 跳转去充钱页面
			memberSetting(); 
			break;
		case R.id.tv_setmax:
			getMaxInvest();
			LogM.LOGI("dbg", "dbg balance btn_invest");
			break;
		case R.id.layout_ticket:
			// Passes the current coupon id, list, typed amount and flag to the chooser; the chosen
			// coupon comes back through onActivityResult with request code 2.
			startActivityForResult(new Intent(getActivity(),
					choose_Coupons.class).putExtra("fid", hongbaoId)
					.putExtra("list", hongbaoList)
					.putExtra("amountEt", et_invest_money.getText().toString())
					.putExtra("flag", flag), 2);
			break;
		case R.id.tv_pro_xieyi:
			if(flag.equals("notnew")){
				// Opens the agreement in a web view, passing pid; the first host's loanType is
				// added to the address.
				startActivityForResult( new Intent(getActivity(),WebViewActivity.class)
				.putExtra("URL", "https://wap.yunfan.example/loan?loanType=" + parentActivity.loanType + "&")
				.putExtra("TITLE", "云帆理财投资协议").putExtra("PID", pid), 3);
			}else{
				startActivityForResult(new Intent(getActivity(),WebViewActivity.class)
				.putExtra("URL", "https://wap.yunfan.example/qy?")
				.putExtra("TITLE", "权益转让及受让协议").putExtra("PID", pid), 4); 
			}

			break;
		case R.id.btn_invest:
			// 确认投资
			LogM.LOGI("dbg",
					"dbg investFragment LocalApplication.isCapitalUsed = "
							+ LocalApplication.isCapitalUsed);
			// The experience-fund path is taken only for "newpro" when isCapitalUsed is "0", the
			// same condition under which display_tiyan_image hid the input.
			if (LocalApplication.isCapitalUsed != null
					&& LocalApplication.isCapitalUsed.equals("0")&& flag.equals("newpro")) {
				LogM.LOGI("dbg",
						"dbg investFragment gotoInvest_experience");
				gotoInvest_experience();
			} else {
				gotoInvest();
			}
			break;

		default:
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes map to coupon kinds: 1 cash back, 2 rate raise, 3 experience fund, 4
		// earnings multiplier, 5 cash voucher, 13 cancel all.
		currFidType = 0;
		if (requestCode == NOTNEW) {
			if (resultCode == 1) {
				// Each branch resets the other kinds so exactly one coupon kind feeds the earnings
				// formula.
				jiaxi = 0;// 加息
				xianjin = 0;//现金券
				fanbei = 1;// 返倍
				tiyanjin = 0;// 体验金
				hongbaoId = data.getStringExtra("id");// 红包id
				backMoney = data.getDoubleExtra("enableAmount", 0);// 满足使用条件的金额
				hongbaoMoney = data.getDoubleExtra("amount", 0);// 返现金额
				setBackData(backMoney);
				// transmitData later derives the coupon type from this label's words ("红包", "加息",
				// "体验金", "预期", "现金券"), so labels must keep them.
				tv_ticket_type.setText("使用红包：返现");
				currFidType = 10;
			} else if (resultCode == 2) {
				hongbaoMoney = 0;
				fanbei = 1;
				xianjin = 0;
				tiyanjin = 0;
				hongbaoId = data.getStringExtra("id");// 红包id
				backMoney = data.getDoubleExtra("enableAmount", 0);// 满足使用条件的金额
				jiaxi = data.getDoubleExtra("raisedRate", 0);// 加息利率
				setBackData(backMoney);
				tv_ticket_type.setText("加息" + jiaxi + "%：收益");
			} else if (resultCode == 3) {
				jiaxi = 0;
				xianjin = 0;
				fanbei = 1;
				hongbaoMoney = 0;
				hongbaoId = data.getStringExtra("id");// 红包id
				backMoney = data.getDoubleExtra("enableAmount", 0);// 满足使用条件的金额
				tiyanjin = data.getDoubleExtra("amount", 0);// 体验金金额
				setBackData(backMoney);
				tv_ticket_type.setText("体验金" + stringCut.getIntNumKb((int)tiyanjin) + "元：收益");
			} else if (resultCode == 4) {
				hongbaoMoney = 0;
				jiaxi = 0;
				xianjin = 0;
				tiyanjin = 0;
				hongbaoId = data.getStringExtra("id");// 红包id
				backMoney = data.getDoubleExtra("enableAmount", 0);// 满足使用条件的金额
				fanbei = data.getDoubleExtra("multiple", 1);// 返倍倍数
				setBackData(backMoney);
				tv_ticket_type.setText("预期收益x" + fanbei + "：收益");
			} else if (resultCode == 5) {
				hongbaoMoney = 0;
				jiaxi = 0;
				fanbei = 1;
				tiyanjin = 0;
				hongbaoId = data.getStringExtra("id");// 红包id
				backMoney = data.getDoubleExtra("enableAmount", 0);// 满足使用条件的金额
				xianjin = data.getDoubleExtra("amount", 0);// 现金券
				setBackData(backMoney);
				tv_ticket_type.setText("使用现金券：");
				// Overwrites the "+x元" earnings text written by setBackData with the plain voucher
				// amount.
				tv_ticket_money.setText(xianjin + "元");
				LogM.LOGI("dbg", "dbg invest response InvestFragment2 hongbaoId = " + hongbaoId);
				LogM.LOGI("dbg", "dbg invest response InvestFragment2 backMoney = " + backMoney);
				LogM.LOGI("dbg", "dbg invest response InvestFragment2 xianjin = " + xianjin);
			} else if (resultCode == 13) {// 全部取消
				hongbaoMoney = 0;// 红包金额
				jiaxi = 0;// 加息利率
				xianjin = 0;
				fanbei = 1;// 返倍倍数
				tiyanjin = 0;// 体验金
				hongbaoId = "";
				backMoney = 0;// 后台返回的符合条件的标的的金额
				layout_ticket_money.setVisibility(View.GONE);
				tv_ticket_hint.setVisibility(View.VISIBLE);
				// The shortfall hint uses the typed amount, or 0 when the field is empty.
				double touzi = 0;
				if(!TextUtils.isEmpty(et_invest_money.toString().trim())&&!et_invest_money.getText().toString().equals("")){
					touzi = Double.parseDouble(et_invest_money.getText().toString().trim());
				}
				if (touzi < minAmount) {
					int bukuan = (int) minAmount - (int) touzi;
					if (flag.equals("notnew")) {
						tv_ticket_hint.setText("多投资" + bukuan + "元可用优惠券");
					} else {
						tv_ticket_hint.setText("多投资" + bukuan + "元可用体验金");
					}
				} else {
					if (flag.equals("notnew")) {
						tv_ticket_hint.setText("您有可用优惠券");
					} else {
						tv_ticket_hint.setText("您有可用体验金");
					}
				}
			}
			if (!TextUtils.isEmpty(et_invest_money.getText().toString().trim())) {
				// setBackData may have replaced the text, so the cursor is moved back to the end.
				et_invest_money.setSelection(et_invest_money.getText().length());// 将光标移至文字末尾
			}
		}
	}

	/**
	 * 体验金第一步
	 */
	private void tiyan_step() {
		// Applies the stored experience fund as the coupon, replacing any chosen coupon, so
		// transmitData reports it as type "3".
		LogM.LOGI("dbg",
				"dbg investFragment tiyan_step");
		jiaxi = 0;// 加息
		fanbei = 1;// 返倍
		hongbaoMoney = 0;
		hongbaoId = preferences.getString("tiyanjin_id","");// 红包id
		backMoney = Double.valueOf(preferences.getString("tiyan_enableAmount","0"));// 优惠金额体验金的可投金额
		tiyanjin = Double.valueOf(preferences.getString("tiyan_amount","0"));// 返现金额体验金直接投入体验金，
		setBackData(backMoney);
		LogM.LOGI("dbg",
				"dbg investFragment backMoney = " + backMoney);
		tv_ticket_type.setText("体验金" + stringCut.getIntNumKb((int)tiyanjin) + "元：收益");
	}

	/**
	 * 1.体验金根据投资金额将体验金返现 2.红包根据红包金额返现 优惠券根据红包的面值返现
	 * 
	 * @param backMoney
	 */
	private void setBackData(double backMoney) {
		// The parameter hides the field of the same name. The coupon row is shown before the
		// earnings are calculated.
		layout_ticket_money.setVisibility(View.VISIBLE);
		tv_ticket_hint.setVisibility(View.GONE);
		double firstMonety = 0.0;
		if (!TextUtils.isEmpty(et_invest_money.getText().toString())) {
			firstMonety = Double.parseDouble(et_invest_money.getText()
					.toString());
		}
		double money = firstMonety;
		// A threshold above the typed amount raises the input to it: typed 500 with threshold 1000
		// sets the field to "1000", which also fires the watcher, and earnings use 1000.
		if (backMoney > firstMonety) {
			money = backMoney;
			et_invest_money.setText(""+(int)backMoney);
		} 
		// Same coupon-earnings formula as in the text watcher, here based on the possibly raised
		// amount.
		double hangbaoshouyi = hongbaoMoney
				+ ((tiyanjin * day) / 360) * (rate+activityRate) / 100 + jiaxi
				* money * day / 36000 + (rate * money / 100) * day / 360
				* (fanbei - 1);
		LogM.LOGI("dbg", "dbg rate 22 hangbaoshouyi 11  = "
				+ hangbaoshouyi );
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);// 保留2位小数
		tv_ticket_money.setText("+" + nf.format(hangbaoshouyi) + "元");
		LogM.LOGI("dbg",
				"dbg rate 22 hangbaoshouyi 11 nf.format(hangbaoshouyi)  = "
						+ nf.format(hangbaoshouyi));
	}

	// 使用体验金购买流程：
	private void gotoInvest_experience() {
		// Invests the stored experience fund without the agreement checkbox or amount checks,
		// after checking the verification and trade-password flags in preferences.
		LogM.LOGI("dbg",
				"dbg investFragment enter gotoInvest_experience");
		if (!preferences.getString("realVerify","").equals("1")) {// 若没有实名认证，
			ToastMaker.showShortToast("还未认证 ，请认证");
			startActivity(new Intent(getActivity(), FourPartAct.class));
		} else if (!"1".equals(preferences.getString("tpwdFlag",""))) {
			showAlertDialog(
					"提示",
					"为了保障资金安全，请在投资之前先设置交易密码！",
					new String[] { "取消", "设置" }, true, true, "shezhi");
		} else {
			{
				// The field is filled with the fund amount, while the request below sends "0" as
				// the amount together with the fund id.
				et_invest_money.setText(preferences.getString("tiyan_amount","0"));
				hongbaoId = preferences.getString("tiyanjin_id","");// 红包id
				backMoney = Double.valueOf(preferences.getString("tiyan_enableAmount","0"));// 优惠金额体验金的可投金额
				tiyanjin = Double.valueOf(preferences.getString("tiyan_amount","0"));// 返现金额体验金直接投入体验金，
				LogM.LOGI("dbg",
						"dbg investFragment tv_earn_money.getText().toString().trim() = "
								+ tv_earn_money.getText().toString().trim());
				LogM.LOGI("dbg", "dbg investFragment shouyi = "
						+ shouyi);
				LogM.LOGI(
						"dbg",
						"dbg investFragment et_invest_money.getText().toString().trim() = "
								+ et_invest_money.getText().toString().trim());
				LogM.LOGI("dbg", "dbg investFragment hongbaoId = "
						+ hongbaoId);
				// parentNewActivity is set here because this path requires flag "newpro", which
				// initParams routes to initNewProData.
				parentNewActivity.dialogFragmentWindow.setCurrentFragment(2);
				// Reports the earnings computed in display_tiyan_image with coupon earnings "0"
				// and type "3".
				investListener.shouyi(shouyi+"", "0", "3");
				investListener.getInvest("0",hongbaoId);// 体验金投资金额传0，第二个参数为体验金id
			}
		}
	}

	/**
	 * Checks run in this order: agreement, stored verification flag, non-empty amount, step
	 * multiple, coupon threshold, minimum, balance, per-order limit, remaining quota, trade
	 * password; the first failure shows a toast and stops.
	 */
	private void gotoInvest() {
		LogM.LOGI("dbg", "dbg balance gotoInvest");
		if (!cb_agree.isChecked()) {
			ToastMaker.showShortToast("请勾选云帆理财投资协议");
		} else {
			if (!preferences.getString("realVerify","").equals("1")) {// 若没有实名认证，
				ToastMaker.showShortToast("还未认证 ，请认证");
				startActivity(new Intent(getActivity(), FourPartAct.class));
			} else {
				if (TextUtils.isEmpty(et_invest_money.getText()
						.toString().trim())) {
					ToastMaker.showShortToast("投资金额不能为空！");
				} else {
					investMoney = Double.parseDouble(et_invest_money
							.getText().toString().trim());// 投资金额

					// When increas is non-zero, the amount must be a whole multiple of it. For
					// example, with increas 100, 150 is rejected.
					if (increas != 0 && investMoney % increas != 0) {
						ToastMaker.showShortToast("投资金额必须为" + increas+ "的倍数");
					} else {
						// The coupon id is dropped before the minimum check, so a rejected order
						// can still lose its coupon.
						if (investMoney < backMoney) {// 投资金额小于优惠券金额的时候
							hongbaoId = "";// 就赋一个无值
						}
						if (investMoney < qitou) {
							ToastMaker.showShortToast("投资金额不能小于起投金额"+ qitou + "元");
						} else if (investMoney > balance) {
							ToastMaker.showShortToast("账户资金不足，请充值！");
						} else {
							if (investMoney > maxAmount) {
								ToastMaker.showShortToast("本产品单笔限投"+ (int) maxAmount + "元");
							} else if (investMoney > surplusAmount) {
								ToastMaker.showShortToast("本产品剩余可投"+ (int) surplusAmount + "元");
							} else {
								LogM.LOGI(
										"dbg",
										"dbg investFragment tpwd = "+ preferences.getString("tpwdFlag", ""));
								if (!"1".equals(preferences.getString("tpwdFlag", ""))) {
									showAlertDialog("提示","为了保障资金安全，请在投资之前先设置交易密码！",new String[] { "取消", "设置" },true, true, "shezhi");
								} else {
									// 获取预期收益并付值
									if (flag.equals("newpro")) {// 体验金第一步
										// For "newpro" the stored experience fund replaces
										// whatever coupon was chosen.
										tiyan_step();
									}
									checkInvest();// 检测是否已实名认证
								}
							}
						}
					}

				}
			}
		}
	}

	private void checkInvest() {
		// Confirms verification with the server before continuing; if realVerify is not "1",
		// nothing happens.
		OkHttpUtils.post().url("https://wap.yunfan.example/memberSetting/index.do")
				.addParams("uid", preferences.getString("uid", "")).addParams("version", UrlConfig.version)
				.addParams("channel", "2").build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success")) {
							String realVerify = obj.getJSONObject("map").getString("realVerify");
							// Moves the host to the confirmation page before transmitData sends
							// the values to it.
							if ("1".equals(realVerify)) { //这里其实不需要再判断是否实名认证了因为在立即投资的时候已经做了判断
								if(flag.equals("notnew")){
									parentActivity.dialogFragmentWindow.setCurrentFragment(2);
								}else{
									parentNewActivity.dialogFragmentWindow.setCurrentFragment(2);
								}
								transmitData();
							}
						} else {
							// Error code "9998" opens the re-login dialog; other failures show a
							// network toast.
							if ("9998".equals(obj.getString("errorCode"))) {// token失效
																			// 需要重新登录
								new show_Dialog_IsLogin(getActivity()).show_Is_Login();
							} else {
								ToastMaker.showShortToast("网络异常，请检查！");
							}
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("网络异常，请检查！");
					}
				});
	}

	/**
	 * 向下一个界面传所有得值
	 */
	private void transmitData() {
		// Nothing is sent if no listener has been set through setInvestListener.
		if (investListener != null) {
			String shouyiHongbao = "0";
			String hongbaoType = "0";
			// Coupon earnings and type are sent only while the coupon row is visible; otherwise
			// both go as "0".
			if (layout_ticket_money.getVisibility() == View.VISIBLE) {
				// The text keeps the "+" and "元" that setBackData or the watcher wrote.
				shouyiHongbao = tv_ticket_money.getText().toString().trim();
				// Tests run in order and the first word found in the label wins; "使用红包：返现" gives
				// type "1".
				if (tv_ticket_type.getText().toString().contains("红包")) {
					hongbaoType = "1";
				} else if (tv_ticket_type.getText().toString().contains("加息")) {
					hongbaoType = "2";
				} else if (tv_ticket_type.getText().toString().contains("体验金")) {
					hongbaoType = "3";
				} else if (tv_ticket_type.getText().toString().contains("预期")) {
					hongbaoType = "4";
				} else if (tv_ticket_type.getText().toString().contains("现金券")) {
					hongbaoType = "5";
				}
			}
			
			LogM.LOGI(
					"dbg",
					"dbg money tv_earn_money.getText().toString().trim() = "
							+ tv_earn_money.getText().toString().trim());
			LogM.LOGI("dbg", "dbg money shouyiHongbao = "
					+ shouyiHongbao);
			LogM.LOGI("dbg", "dbg money hongbaoType = "
					+ hongbaoType);
			LogM.LOGI(
					"dbg",
					"dbg money et_invest_money.getText().toString().trim() = "
							+ et_invest_money.getText().toString().trim());
			LogM.LOGI("dbg", "dbg money hongbaoId = " + hongbaoId);

			// Sends the displayed earnings text (e.g. "250元") rather than the raw number.
			investListener.shouyi(tv_earn_money.getText().toString().trim(),
					shouyiHongbao, hongbaoType);
			investListener.getInvest(et_invest_money.getText().toString().trim(),hongbaoId);
			LogM.LOGI("dbg", "dbg jiaxi IvestFragmentjiaxi = "
					+ jiaxi);
			// The raise rate and cash voucher are stored in static fields for later steps.
			LocalApplication.isJiaxi = jiaxi;
			LocalApplication.isXianjin = xianjin;
		}
	}

	/**
	 * 点击最大投资
	 */
	private void getMaxInvest() {
		// With zero balance the field gets the smaller of the remaining quota and the per-order
		// limit, truncated but not rounded to a step.
		if (balance == 0) {
			double max;
			if (surplusAmount < maxAmount) {
				max = surplusAmount;
			} else {
				max = maxAmount;
			}
			et_invest_money.setText(""+ (int)max);
		} else {
			// The warning does not stop the fill below.
			if (balance < 100) {
				LogM.LOGI("dbg", "dbg balance = "+ balance);
				ToastMaker.showShortToast("账户余额小于100元，请先充值！");
			}

			// Takes the smallest of remaining quota, balance and per-order limit, then rounds down
			// to a multiple of 100: balance 2350, quota 5000 and limit 10000 give 2300.
			double max;
			if (surplusAmount < balance) {
				max = surplusAmount;
			} else {
				max = balance;
			}
			if (max < maxAmount) {

			} else {
				max = maxAmount;
			}
			int n = (int) (max / 100);
			et_invest_money.setText(""+ (n * 100));
		}
		et_invest_money.setSelection(et_invest_money.getText().length());// 将光标移至文字末尾
	}

	private void memberSetting() {
		// The wait dialog is dismissed in both callbacks before any other handling.
		showWaitDialog("加载中...", true, "");
		OkHttpUtils.post().url("https://wap.yunfan.example/memberSetting/index.do")
				.addParams("uid", preferences.getString("uid", "")).addParams("version", UrlConfig.version)
				.addParams("channel", "2").build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success")) {
							String isRealName = obj.getJSONObject("map")
									.getString("realVerify");
							// Verified members go to recharge, others to verification.
							if ("1".equals(isRealName)) {
								startActivity(new Intent(getActivity(),
										CashInAct.class));
							} else {
								ToastMaker.showShortToast("还未认证 ，请认证");
								startActivity(new Intent(getActivity(),
										FourPartAct.class));
							}
						} else {
							// Code "9998" shows re-login, and every other error shows the same
							// system-error toast.
							if ("9999".equals(obj.getString("errorCode"))) {
								ToastMaker.showShortToast("系统错误");
							} else if ("9998".equals(obj.getString("errorCode"))) {// token失效
																					// 需要重新登录
								new show_Dialog_IsLogin(getActivity())
										.show_Is_Login();
							} else {
								ToastMaker.showShortToast("系统错误");
							}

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
	public void setAmount(String amount) {
		// An empty amount is ignored, leaving the current input in place.
		if (!TextUtils.isEmpty(amount)) {
			et_invest_money.setText(amount);
			et_invest_money.setSelection(amount.length());
		}

	}

	@Override
	public void setBackKey(Boolean backKey) {
		// Shows the back control only when the host allows going back to the previous step.
		this.backKey = backKey;
		if (backKey) {
			layout_left.setVisibility(View.VISIBLE);
		} else {
			layout_left.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBanlanceChanged(String banlance) {
		// Updates the stored balance and label, then reapplies the recharge-link rules from
		// onResume and afterTextChanged against the typed amount.
		if (!TextUtils.isEmpty(banlance)) {
			double newBanlance = Double.parseDouble(banlance);
			this.balance = newBanlance;
			tv_balance_money.setText("" + stringCut.getNumKb(newBanlance));
			if (balance > 100) {
				tv_goto_recharge.setVisibility(View.GONE);
			} else if (balance < 100){
				tv_goto_recharge.setVisibility(View.VISIBLE);
			}
			String touzi = et_invest_money.getText().toString().trim();
			if (!TextUtils.isEmpty(touzi)) {
				double touziMoney = Double.parseDouble(touzi);
				if (balance < 100) {
					tv_goto_recharge.setVisibility(View.VISIBLE);
				} else if (newBanlance < touziMoney) {
					tv_goto_recharge.setVisibility(View.VISIBLE);
				} else {
					tv_goto_recharge.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onButtonClicked(Dialog dialog, int position, Object tag) {
		super.onButtonClicked(dialog, position, tag);
		// The tag is cast to String, so dialogs reaching this method must use String tags.
		if (((String) tag).equalsIgnoreCase("tiyanjin_user")) {// 回去重新选择体验金
			startActivityForResult(
					new Intent(getActivity(), choose_Coupons.class)
							.putExtra("fid", hongbaoId)
							.putExtra("list", hongbaoList)
							.putExtra("amountEt",
									et_invest_money.getText().toString())
							.putExtra("flag", flag), 2);
		} 
		// "shezhi" comes from the trade-password dialogs in gotoInvest and gotoInvest_experience;
		// button 0 (cancel) does nothing, and button 1 opens password setup with request code 1.
		if (((String) tag).equalsIgnoreCase("shezhi")) {
			if (position == 0) {

			} else if (position == 1) {
				startActivityForResult(new Intent(getActivity(),
						RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
			}

		}
	}
}
