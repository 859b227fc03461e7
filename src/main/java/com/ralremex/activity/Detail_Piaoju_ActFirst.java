/*
 * Shows one product's detail screen, loads it from the server and hands its terms to the
 * investment screen. initParams takes the product id and type from a link's query or from intent
 * extras. It also registers this instance for events, stores it in the application object and
 * builds the reusable dialog. Each onResume posts the id to the detail endpoint; on success
 * getProInfo copies the response into the public fields and fills the views. A closed product
 * (status 6, 8 or 9) is greyed out by no_checked, and a one-time product the user already bought
 * is greyed out by AlreayUesd. The tv_invest button passes the most recently loaded field values
 * on to InvestActivity.
 */
package com.ralremex.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.ConponsBean;
import com.ralremex.inter.HomeToInvest;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.DialogFragmentWindow;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The public product fields below keep the values of the latest successful load. Because
 * initParams stores this instance in the application object, they are readable from there between
 * loads.
 */
public class Detail_Piaoju_ActFirst extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.rl_layout_introduce) private RelativeLayout rl_layout_introduce;
	@ViewInject(R.id.rl_layout_data) private RelativeLayout rl_layout_data;
	@ViewInject(R.id.textview_prodetail) private TextView textview_prodetail;
	@ViewInject(R.id.textview_xiantou) private TextView textview_xiantou;
	@ViewInject(R.id.iv_jindu) private ImageView iv_jindu;
	@ViewInject(R.id.tv_wendan) private TextView tv_wendan;
	@ViewInject(R.id.textview_join_data) private TextView textview_join_data;
	@ViewInject(R.id.textview_progress_title) private TextView textview_progress_title;//借款进度
	@ViewInject(R.id.textview_endtime_data) private TextView textview_endtime_data;//结束时间
	@ViewInject(R.id.imageview_back) private ImageView  imageview_back;
	@ViewInject(R.id.imageview_vip) private ImageView imageview_vip;
	@ViewInject(R.id.textview_status) private TextView textview_status;
	@ViewInject(R.id.layout_calculate_mnoney) private RelativeLayout layout_calculate_mnoney;

	 

	 @ViewInject(R.id.tv_deadline)private TextView tv_deadline;   //借款期限
	 @ViewInject(R.id.textview_progress_data) private TextView textview_progress_data;
	 @ViewInject(R.id.title_centertextview) private TextView title_centertextview;
	 @ViewInject(R.id.title_leftimageview)private ImageView title_leftimageview;

	 @ViewInject(R.id.rl_layout_log) private RelativeLayout rl_layout_log;
	 /**
	  * Set by getProInfo whenever both surplusAmount and leastaAmount are present. For example,
	  * surplus 500 and least 1000 give true, while surplus 1500 and least 1000 give false. It is
	  * public, so code holding this instance can read it.
	  */
	 public boolean isEndTip =false;//是否满标（false为未满标 true为已满标）
	 @ViewInject(R.id.textview_maxAmount) private TextView textview_maxAmount;
	 @ViewInject(R.id.title_name) private TextView title_name;
	 @ViewInject(R.id.tv_invest) private TextView tv_invest;
	 @ViewInject(R.id.tv_qixian) private TextView tv_qixian;
	 @ViewInject(R.id.tv_rate) private TextView tv_rate;
	 @ViewInject(R.id.progressbar_pert) private ProgressBar progressbar_pert;
	 @ViewInject(R.id.tv_piaofrom) private TextView tv_piaofrom;
	 @ViewInject(R.id.tv_maxAmount) private TextView tv_maxAmount;
	 @ViewInject(R.id.tv_leastaAmount)private TextView tv_leastaAmount;
	 @ViewInject(R.id.tv_jindu)private TextView tv_jindu;
	private MyPagerAdapter mMyPagerAdapter;
    private TextView show_info;
	@ViewInject(R.id.tv_act_type) private TextView tv_act_type;
	//   新的投矩形空间
	@ViewInject(R.id.rl_progress)private RelativeLayout rl_progress;
	@ViewInject(R.id.progressbar_pert_new) private ProgressBar progressbar_pert_new;
	@ViewInject(R.id.textview_deadline)private TextView textview_deadline;
	@ViewInject(R.id.ll_textview_amount)private LinearLayout ll_textview_amount;//最高可投金额的父控件
	@ViewInject(R.id.image_isInterest)private TextView image_isInterest;//是否加息
	@ViewInject(R.id.image_isReayCash)private TextView image_isReayCash;
	@ViewInject(R.id.image_isCash)private TextView image_isCash;
	@ViewInject(R.id.image_isDouble)private TextView image_isDouble;
	@ViewInject(R.id.tv_activity_rate)private TextView tv_activity_rate;
	@ViewInject(R.id.tv_date_start)private TextView tv_date_start;
	@ViewInject(R.id.tv_date_end) private TextView tv_date_end;
	@ViewInject(R.id.tv_date_getmoney) private TextView tv_date_getmoney;
	@ViewInject(R.id.tv_date_buy) private TextView tv_date_buy;
	@ViewInject(R.id.tv_unit) private TextView tv_unit;
	@ViewInject(R.id.textview_amount_unit) private TextView textview_amount_unit;
	@ViewInject(R.id.tv_date_explain) private TextView tv_date_explain;

	 @ViewInject(R.id.layout_date_name) private LinearLayout layout_date_name;
	 @ViewInject(R.id.tv_date_name1) private TextView tv_date_name1;
	@ViewInject(R.id.iv_icon_experiencecashquan)private TextView iv_icon_experiencecashquan;
	/**
	 * Created once in initDialog and reused for every show. The isAdded() checks before each show
	 * rely on it being this same instance.
	 */
	public DialogFragmentWindow dialogFragmentWindow;
	/**
	 * When set, it receives the balance string on every successful load, before any view is
	 * filled.
	 */
	private HomeToInvest listener;
	public void setListener(HomeToInvest listener) {
		this.listener = listener;
	}
	private SharedPreferences preferences;
	private ArrayList<Fragment> fragList;
	private String[] mTittle;
	private int hongbaoId;
	private static final int GET_OK = 1;

	private int height;
	private Drawable up;
	private Drawable down;
	private String backAmount;
	private String isVIP;
	/**
	 * Replaced only when the response carries a non-empty couponList. Otherwise it keeps the
	 * previous list, or null if no earlier load had coupons. It is passed as-is to InvestActivity.
	 */
	public ArrayList<ConponsBean> hongbaoList;


	/**
	 * GET_OK is queued rather than handled inline. initViewPager therefore runs on a later pass of
	 * this handler's looper, not inside the network callback that sent it.
	 */
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_OK:
					initViewPager();
					
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.act_pro_detail;
	}
	private String haveFifteendaysInvest;

	/**
	 * These are raw strings from the response. Several are later fed to Double.parseDouble, so
	 * each must hold a number when it is used.
	 */
	public String fullName,pid,balance,ptype,repayTypeName,rate,minAmount, maxAmount, surplusAmount,leastaAmount,activityRate,increasAmount,deadline,uid;
	/**
	 * Dates are held as long timestamps and formatted through stringCut. expireDate and endDate
	 * are assigned only when their keys are present, so otherwise they keep an earlier load's
	 * value or 0.
	 */
	public long interestDay;//起息日期
	public long startDate,expireDate,endDate;
	/**
	 * Boxed so that null can mean "not sent". repayType and isRookie are null-checked before every
	 * comparison.
	 */
	public Integer repayType,loanType,isRookie;

	public String getFullName() {
		return fullName;
	}
	@Override
	protected void initParams() {
		LogM.LOGI("chengtao","chengtao aaaaaainitParams");
		// The string names the handler method, Detail_Piaoju_ActFirst(ActivityEvent), which must
		// keep that exact name and parameter type. onDestroy undoes this registration.
		EventBus.getDefault().register(this, "Detail_Piaoju_ActFirst", ActivityEvent.class);
		LocalApplication.getInstance().setmDetail_Piaoju_ActFirst(this);
		preferences = LocalApplication.getInstance().sharereferences;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;  // 屏幕高度（像素）

		//链接过来的在这里接收
		Intent intent = getIntent();
		Uri uri= intent.getData();
		// When the activity is opened from a link, the id comes from the "product" query parameter
		// rather than from a "pid" extra.
		if(uri!=null){
			pid =  uri.getQueryParameter("product");
			ptype = uri.getQueryParameter("ptype");

		}else {
			pid = getIntent().getStringExtra("pid");
			ptype = getIntent().getStringExtra("ptype");

		}
		// Second chance for the id: if neither source above gave a non-empty pid, the extras
		// bundle is read again.
		if (TextUtils.isEmpty(pid) && getIntent().getExtras() != null){
			pid=getIntent().getExtras().getString("pid");
			
		}
		title_name.setText("产品详情");
		initClick();
		// This must run before any click or event, because those paths call dialogFragmentWindow
		// without a null check.
		initDialog();
		up = getResources().getDrawable(R.drawable.icon_up);
		up.setBounds(0, 0,up.getMinimumWidth(), up.getMinimumHeight());
		down = getResources().getDrawable(R.drawable.icon_down);
		down.setBounds(0, 0,up.getMinimumWidth(), down.getMinimumHeight());
	}

	@Override
	protected void onResume() {
		super.onResume();

		LogM.LOGI("chengtao","chengtao abc Detail_piaoju_ActFirst onResume");

		// The product is reloaded on every resume, so returning from another screen shows fresh
		// amounts and status.
		register_Reg();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	private void initClick() {
		title_leftimageview.setOnClickListener(this);
		layout_calculate_mnoney.setOnClickListener(this);

		tv_invest.setOnClickListener(this);
		imageview_back.setOnClickListener(this);
		rl_layout_log.setOnClickListener(this);
		rl_layout_data.setOnClickListener(this);
		rl_layout_introduce.setOnClickListener(this);
		textview_status.setOnClickListener(this);

	}
/**
 * Returns false when the "login" preference is unset, and also opens LoginActivity with
 * LoginOrRegis "1" as a side effect. Callers simply do nothing further when it returns false.
 */
private boolean isLogin() {
		boolean isLogin =false;

		if (preferences.getBoolean("login", false)) {
			isLogin =true;
		}else {
			Intent intent = new Intent(this, LoginActivity.class).putExtra("LoginOrRegis", "1");
			startActivity(intent);
		}
		return isLogin;
	}

	/**
	 * Event handler named in initParams. The invest event opens the dialog on page 1, and the
	 * calculate event opens it on page 0. Other event texts are ignored.
	 */
	public void Detail_Piaoju_ActFirst(ActivityEvent event){
		switch (event.getText()) {
			case UrlConfig.EventBus_fragment_invest:
				if (isLogin()) {

					// This guard prevents showing the same DialogFragment a second time while it
					// is already attached.
					if (!dialogFragmentWindow.isAdded()){

						dialogFragmentWindow.show(getSupportFragmentManager(),"bb");
						// show() only commits a transaction, so choosing the page is posted to run
						// after that transaction has attached the dialog.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								dialogFragmentWindow.setCurrentFragment(1);
							}
						});
					}

				}
				break;
			case UrlConfig.EventBus_fragment_calculate:
				if (isLogin()) {
					if (!dialogFragmentWindow.isAdded()){

						dialogFragmentWindow.show(getSupportFragmentManager(), "aa");
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								dialogFragmentWindow.setCurrentFragment(0);

							}
						});
					}
				}


				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Same flow as the calculate event: the user must be logged in, the dialog must not
			// already be shown, and then it opens on page 0.
			case R.id.layout_calculate_mnoney: //计算收益说明
				if (isLogin()) {

					if (!dialogFragmentWindow.isAdded()){

						dialogFragmentWindow.show(getSupportFragmentManager(), "aa");
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								dialogFragmentWindow.setCurrentFragment(0);
							}
						});
					}
				}
				break;
			case R.id.tv_invest:
				if (isLogin()) {

					// Every extra comes from the fields of the last load. If no load has finished
					// yet, the string and boxed extras are null and the dates are 0.
					Intent intent = new Intent(this,InvestActivity.class).putExtra("hongbaoList",hongbaoList)
							.putExtra("minAmount",minAmount)
							.putExtra("rate",  rate)
							.putExtra("activityRate", activityRate)
							.putExtra("deadline",  deadline)
					.putExtra("maxAmount",   maxAmount)
					.putExtra("surplusAmount",surplusAmount)
					.putExtra("balance",   balance)
					.putExtra("leastaAmount", leastaAmount)
					.putExtra("increasAmount", increasAmount)
					.putExtra("loanType", loanType)
							.putExtra("pid",pid).putExtra("startDate",startDate)
							.putExtra("deadline",deadline).putExtra("ptype",ptype)
							.putExtra("fullName",fullName).putExtra("isRookie",isRookie)
							.putExtra("repayType",repayType);
					startActivity(intent);

				}
				break;
			case R.id.textview_status://还款方式说明
				// Repayment types 2 and 3 both open the help screen. Type 1 or a null type does
				// nothing.
				if(repayType!=null) {
					if (repayType != 1) {
						if (repayType == 2) {
							startActivity(new Intent(this, helpActivity.class));
						} else if (repayType == 3) {
							startActivity(new Intent(this, helpActivity.class));
						}
					}
				}

				break;
			case R.id.imageview_back:
				finish();
				break;
			case R.id.rl_layout_introduce:
				// The fragment is added over the page in R.id.fl and put on the back stack, so the
				// back key removes it again. The two cases below follow the same pattern.
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();


				Frag_ProDetails_introduce rightFragment = new Frag_ProDetails_introduce();

				transaction.add(R.id.fl, rightFragment);
				transaction.addToBackStack(null);

				transaction.commit();


				break;
			case R.id.rl_layout_data:
				FragmentTransaction transaction_data = getSupportFragmentManager().beginTransaction();


				Frag_ProDetails_picture rightFragment_data = new Frag_ProDetails_picture();

				transaction_data.add(R.id.fl, rightFragment_data);
				transaction_data.addToBackStack(null);

				transaction_data.commit();




				break;
			case R.id.rl_layout_log:
				FragmentTransaction transaction_log = getSupportFragmentManager().beginTransaction();


				Frag_ProDetails_record rightFragment_log = new Frag_ProDetails_record();

				transaction_log.add(R.id.fl, rightFragment_log);
				transaction_log.addToBackStack(null);

				transaction_log.commit();



				break;

			case R.id.title_leftimageview:
				finish();
				break;
		}
	}
	private void register_Reg() {

		// The wait dialog is dismissed in both onResponse and onError, so every finished request
		// closes it.
		showWaitDialog("加载中...", true,"");

		// The uid is sent as an empty string when none is stored. pid may be null if neither the
		// link nor the extras supplied it.
		OkHttpUtils.post().url("https://wap.lender.example/product/detail.do")
				.addParams("pid", pid)
				.addParams("uid",preferences.getString("uid", ""))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						LogM.LOGI("chengtao","chengtao detail response ="+response );
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						// On success, GET_OK is queued first and getProInfo then fills the fields
						// synchronously. As a result, initViewPager sees the loanType set here
						// when the handler later runs it.
						if (obj.getBoolean("success")) {
							mHandler.sendEmptyMessage(GET_OK);
							JSONObject map = obj.getJSONObject("map");
							getProInfo(map);

						}else{
							// Error code "9998" opens the login prompt dialog. Every other code,
							// including "9999", shows the same generic toast.
							if("9999".equals(obj.getString("errorCode"))){
								ToastMaker.showShortToast("系统异常");
							}else if("9998".equals(obj.getString("errorCode"))){
								new show_Dialog_IsLogin(Detail_Piaoju_ActFirst.this).show_Is_Login();
							}else {
								ToastMaker.showShortToast("系统异常");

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
	/**
	 * Reads the top-level "map" and its nested "info", sets the fields and then updates the views
	 * in order. The order matters: no_checked and AlreayUesd read repayType, interestDay,
	 * startDate, expireDate, deadline and backAmount, which are all assigned before they are
	 * called. They also overwrite texts such as tv_qixian that were set earlier in this method.
	 */
	private void getProInfo(JSONObject map){
		JSONObject info = map.getJSONObject("info");

		// Presence is tested with getLong and the value is read with getInteger. An absent
		// loanType keeps the previous value.
		if(map.getLong("loanType")!=null) {
			loanType = map.getInteger("loanType");
		}




		balance=map.getString("balance");
		if(listener!=null) {
			listener.onBanlanceChanged(balance);
		}
		minAmount=map.getString("minAmount");
		// Stays 0 when the server omits nowTime. Open products then show the date formatted from
		// timestamp 0.
		long nowTime=0;
		if(map.getLong("nowTime")!=null) {
			nowTime = map.getLong("nowTime");
		}
			repayTypeName = info.getString("repayTypeName");
			repayType =info.getInteger("repayType");
			maxAmount = info.getString("maxAmount");
			interestDay = info.getLongValue("interestDay");
			String accept =	info.getString("accept");
			final String appUrl =	info.getString("appUrl");
			deadline =info.getString("deadline");//产品期限
			// Assigned only when the key is present, so a product without it keeps an earlier
			// load's isRookie.
			if(info.containsKey("isRookie")){ //限投一次产品的标志
				isRookie =info.getInteger("isRookie");
			}
			surplusAmount =info.getString("surplusAmount");
			leastaAmount =info.getString("leastaAmount");
			increasAmount =info.getString("increasAmount");
			activityRate =  info.getString("activityRate");

			// A remaining amount no larger than the minimum investment counts as full. Only the
			// button text changes here. Disabling the button happens in the status branches below.
			if(leastaAmount!=null&&surplusAmount!=null) {
				double msurplusAmount = Double.parseDouble(surplusAmount);
				double mleastaAmount = Double.parseDouble(leastaAmount);
				if (msurplusAmount <= mleastaAmount) {//满标,剩余金额>= 起投金额 说明不满标
					isEndTip = true;
					tv_invest.setText("立刻满标");
				} else {
					isEndTip = false;
				}
			}

			JSONArray list = map.getJSONArray("couponList");

			if (list != null && list.size() != 0) {
				hongbaoList = (ArrayList<ConponsBean>) JSON.parseArray(list.toJSONString(), ConponsBean.class);
				if (surplusAmount != null) {
					double msurplusAmount = Double.parseDouble(surplusAmount);//剩余的借款金额
					// Coupons whose minimum usable amount exceeds the remaining amount are
					// removed. i-- makes the next pass check the element that shifted into the
					// removed slot. Example: enable amounts [100, 5000, 200] with surplus 1000
					// remove 5000 at i=1, step back to 0, and then check 200 at i=1.
					for (int i = 0; i < hongbaoList.size(); i++) {//判断红包是否可用
						double enableAmount = hongbaoList.get(i).getEnableAmount();
						LogM.LOGI("chengtao", "chengtao detail response enable msurplusAmount =" + msurplusAmount);
						LogM.LOGI("chengtao", "chengtao detail response enable  enableAmount =" + enableAmount);
						if (msurplusAmount < enableAmount) {//红包最小可用金额 大于剩余金额

							hongbaoList.remove(hongbaoList.get(i));
							i--;
						}
					}
				}
			}
			if (info.containsKey("backAmount")) {
				backAmount = info.getString("backAmount");

			}



			rate = info.getString("rate"); // 出借利率
			// The remaining term is taken from the top-level map as a display string and shown
			// unchanged after its label.
			String tianshu = map.getString("endDateStr"); // 剩余期限
			haveFifteendaysInvest = map.getString("haveFifteendaysInvest");
			startDate = info.getLong("startDate");
			// The payout date shown is stringCut.getNextTwoDate(expireDate, 2). Without the key,
			// neither date view is touched.
			if(info.containsKey("expireDate")){
				expireDate = info.getLong("expireDate");
				tv_date_end.setText(stringCut.getDateYearToString(expireDate));
				tv_date_getmoney.setText(stringCut.getNextTwoDate(expireDate,2));
			}
		// The "establish" timestamp is stored in endDate and shown as the start date.
		if(info.containsKey("establish")){
				endDate =  info.getLong("establish");
				tv_date_start.setText(stringCut.getDateYearToString(endDate));
			}
			// A non-empty accept text becomes the activity tag, and it links to a web page only
			// when appUrl is also set. With no accept text, the tag is shown only for a one-time
			// product (isRookie 1).
			if (!TextUtils.isEmpty(accept)) {
				tv_act_type.setVisibility(View.VISIBLE);
				tv_act_type.setText(accept);
				if (!TextUtils.isEmpty(appUrl)) {
					tv_act_type.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LogM.LOGI("chengtao", "chengtao urll appUrl = " + appUrl);
							Intent intent = new Intent(Detail_Piaoju_ActFirst.this, WebViewActivity.class)
									.putExtra("SHOW_SHARE", "YES")
									.putExtra("URL", appUrl)
									.putExtra("TITLE", accept);
							startActivity(intent);
						}
					});
				}
			} else {
				tv_act_type.setVisibility(View.GONE);
				if (isRookie != null) {
					if (isRookie == 1) {//限投一次的活动
						tv_act_type.setVisibility(View.VISIBLE);
						tv_act_type.setText("限投一次");
					}
				}
			}
			tv_qixian.setText("剩余期限："+tianshu);
			// rate_h always ends with "% ", so the span shrinks exactly those last two characters
			// to 60% size while the number keeps full size.
			String rate_h = stringCut.getNumKb(Double.parseDouble(rate))+ "% ";

			SpannableString ss = new SpannableString(rate_h);
			ss.setSpan(new RelativeSizeSpan(0.6f), rate_h.length() - 2, rate_h.length(), 0);
			tv_rate.setText(ss);
			// backAmount is compared as a string, so "0" hides the tag, but a value such as "0.00"
			// would still show it.
			if (backAmount != null && !backAmount.equals("0")) { //满标返现
				tv_wendan.setVisibility(View.VISIBLE);
				tv_wendan.setText("满标返现");
			}
			if (Double.parseDouble(activityRate) != 0.0) { //活动加息
				tv_activity_rate.setVisibility(View.VISIBLE);
				tv_activity_rate.setText("+" + stringCut.getNumKb(Double.parseDouble(activityRate))   + "%");
			} else {
				tv_activity_rate.setVisibility(View.GONE);
			}
		// Each feature tag is shown only when its flag is the string "1". No branch hides a tag,
		// so a tag stays visible once shown.
		if("1".equals(info.getString("isInterest"))){ //是否加息
				image_isInterest.setVisibility(View.VISIBLE);
			}
		if("1".equals(info.getString("isReadyCash"))){//预约返款
				image_isReayCash.setVisibility(View.VISIBLE);
			}
		if("1".equals(info.getString("isTasteMoney"))){//体验金券
				iv_icon_experiencecashquan.setVisibility(View.VISIBLE);
			}
		if("1".equals(info.getString("isCash"))){//返现红包
				image_isCash.setVisibility(View.VISIBLE);
			}
		if("1".equals(info.getString("isDouble"))){//翻倍红包
				image_isDouble.setVisibility(View.VISIBLE);

			}
			fullName =info.getString("fullName");
			title_name.setText(fullName);
			tv_piaofrom.setText("剩余额度：" + stringCut.getNumKb(Double.parseDouble(surplusAmount)) + "元");
			tv_deadline.setText( deadline + "");
			tv_leastaAmount.setText("起投金额：" + stringCut.getNumKb(Double.parseDouble(leastaAmount)) + "元");
			
			// A one-time product shows its per-user limit. For example, maxAmount "25000" passes
			// 2.5 to getNumKbs with the unit 万元, while "8000" passes 8000 with 元.
			if (isRookie != null && isRookie == 1) {//限投一次产品
				if (Double.parseDouble(maxAmount) >= 10000) {
					textview_maxAmount.setText(stringCut.getNumKbs(Double.parseDouble(maxAmount) / 10000));
					textview_amount_unit.setText("万元");
				} else {
					LogM.LOGI("chengtao", "chengtao aaa textview_maxAmount = " + textview_maxAmount);
					LogM.LOGI("chengtao", "chengtao aaa maxAmount = " + maxAmount);
					textview_maxAmount.setText(stringCut.getNumKbs(Double.parseDouble(maxAmount)));
					textview_amount_unit.setText("元");
				}
				// "0" here greys out the product through AlreayUesd, even when its status is still
				// open.
				if (haveFifteendaysInvest != null && "0".equals(haveFifteendaysInvest)) {
					LogM.LOGI("chengtao", "chengtao haveFifteendaysInvest ="+haveFifteendaysInvest);
					AlreayUesd();
				}

			}else {//不是限投一次产品不需要显示投资额
				textview_xiantou.setVisibility(View.GONE);
				ll_textview_amount.setVisibility(View.INVISIBLE);
			}

			// The product's total amount uses the same 10000 threshold. For example, 1500000
			// passes 150.0 with 万元.
			if(Double.parseDouble(info.getString("amount"))>=10000){//最高金额
				tv_maxAmount.setText(stringCut.getNumKbs(Double.parseDouble(info.getString("amount"))/10000));
				tv_unit.setText("万元");
			}else{

				tv_maxAmount.setText(stringCut.getNumKbs(Double.parseDouble(info.getString("amount"))));
				tv_unit.setText("元");
			}
			if(!TextUtils.isEmpty(info.getString("pert"))){//进度
				tv_jindu.setVisibility(View.VISIBLE);
				tv_jindu.setText(stringCut.pertCut(info.getString("pert")) + "%");
			}else {
				tv_jindu.setVisibility(View.GONE);
			}
			// Statuses 6, 8 and 9 all go through no_checked and show the start date, a grey VIP
			// icon and their own button text. Status 9 uses a different progress image. Any other
			// status is treated as open.
			if ("6".equals(info.getString("status"))) { // 已抢光
				no_checked();

				tv_invest.setText("已抢光");
				iv_jindu.setBackgroundResource(R.drawable.pro_progress2);
				tv_date_buy.setText(stringCut.getDateYearToString(startDate));
				if(info.getString("isVIP")!=null&&info.getString("isVIP").equals("1")){
					imageview_vip.setImageResource(R.drawable.icon_vip_gray);
					imageview_vip.setVisibility(View.VISIBLE);
				}else {
					imageview_vip.setVisibility(View.GONE);
				}

			}else if ("8".equals(info.getString("status"))) {//待回款
				no_checked();
				
				if(info.getString("isVIP")!=null&&info.getString("isVIP").equals("1")){
					imageview_vip.setImageResource(R.drawable.icon_vip_gray);
					imageview_vip.setVisibility(View.VISIBLE);
				}else {
					imageview_vip.setVisibility(View.GONE);
				}
				tv_invest.setText("待回款");
				iv_jindu.setBackgroundResource(R.drawable.pro_progress2);
				tv_date_buy.setText(stringCut.getDateYearToString(startDate));
			} else if ("9".equals(info.getString("status"))) {//已回款

				no_checked();

				if(info.getString("isVIP")!=null&&info.getString("isVIP").equals("1")){
					imageview_vip.setImageResource(R.drawable.icon_vip_gray);
					imageview_vip.setVisibility(View.VISIBLE);
				}else {
					imageview_vip.setVisibility(View.GONE);
				}

				tv_invest.setText("已回款");
				iv_jindu.setBackgroundResource(R.drawable.pro_progress4);
				tv_date_buy.setText(stringCut.getDateYearToString(startDate));
			}else {
				// Integer.valueOf requires pertCut to return a whole-number string. The bar then
				// animates from 0 up to that percentage.
				proAnimator(Integer.valueOf(stringCut.pertCut(info.getString("pert"))));
				tv_date_name1.setText("投资日期");
				tv_date_buy.setText(stringCut.getDateYearToString(nowTime));
				if(info.getString("isVIP")!=null&&info.getString("isVIP").equals("1")){
					imageview_vip.setImageResource(R.drawable.icon_vip);
					imageview_vip.setVisibility(View.VISIBLE);
				}else {
					imageview_vip.setVisibility(View.GONE);
				}
				// Product type "5" uses the rectangular progress layout, while other types use the
				// round-dot layout below.
				if(ptype!=null&&ptype.equals("5")){ //新的投矩形
					rl_progress.setVisibility(View.VISIBLE);
					iv_jindu.setVisibility(View.INVISIBLE);//白色原点的进度


					layout_date_name.setVisibility(View.GONE);//投资日期

					progressbar_pert.setVisibility(View.GONE);

					textview_progress_title.setVisibility(View.GONE);
					tv_jindu.setVisibility(View.GONE);


					// The animator started above keeps overwriting this value for the next second,
					// so the new bar ends at pert, not 100.
					progressbar_pert_new.setSecondaryProgress(100);

					textview_join_data.setText("开始加入"+stringCut.getDateYearToString(startDate));

					textview_endtime_data.setText("满标次日起息");
					textview_progress_data.setText("募集进度" + stringCut.pertCut(info.getString("pert")) + "%");//进度
					textview_deadline.setText(deadline+"天期限");
					if(repayType!=null) {
						if (repayType == 1) {//一次性回款
							textview_status.setText("还款方式：" + "到期一次性还本付息");
							tv_date_explain.setText("满标次日起息，产品到期次日回款");
						} else if (repayType == 2) {
							textview_status.setText("还款方式：" + "先息后本");
							tv_date_explain.setText("满标次日计息，按每30天还息，产品到期次日还本");
						} else if (repayType == 3) {//等额本息
							textview_status.setText("还款方式："+"等额本息");
							tv_date_explain.setText("满标次日计息，每30天次日回款本期本息");
						}
					}
				}else {//普通的进度条
					rl_progress.setVisibility(View.GONE);
					iv_jindu.setVisibility(View.VISIBLE);
					layout_date_name.setVisibility(View.VISIBLE);
					progressbar_pert.setVisibility(View.VISIBLE);
					textview_progress_title.setVisibility(View.VISIBLE);
					tv_jindu.setVisibility(View.VISIBLE);
					
					tv_date_explain.setText("满标次日起息，产品到期次日回款");

				}
			}

	}


	/**
	 * Animates from 0 to pert over 1000 ms and updates the secondary progress of both bars on each
	 * frame. Only the visible bar shows the change.
	 */
	private void proAnimator(int pert) {
		ValueAnimator animator = ValueAnimator.ofInt(0, pert);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int progress = (Integer) animation.getAnimatedValue();
				progressbar_pert.setSecondaryProgress(progress);
				progressbar_pert_new.setSecondaryProgress(progress);
			}
		});
		animator.setDuration(1000);
		animator.start();
	}
	/**
	 * Greys out a finished product. It disables the button, hides the calculator entry, switches
	 * to the rectangular layout and swaps each feature tag to its grey icon. The body matches
	 * AlreayUesd except for a few texts and progress values.
	 */
	private void no_checked() {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// setMargins takes pixels, so the gap around the button varies with screen density.
		lp.setMargins(40,20,40,20);
		tv_invest.setLayoutParams(lp);

		tv_invest.setBackgroundResource(R.drawable.gray_textview_bg);
		tv_invest.setEnabled(false);
		layout_calculate_mnoney.setVisibility(View.GONE);
		tv_jindu.setTextColor(Color.parseColor("#666666"));
		tv_rate.setTextColor(Color.parseColor("#ACAFBA"));
		// Product type "5" shows the interest start date and the repayment wording. Other types
		// show the sale start date.
		if(ptype!=null&&ptype.equals("5")) {
			textview_join_data.setText("起息日期"+stringCut.getDateYearToString(interestDay));
			if(repayType!=null) {
				if (repayType == 1) {//一次性回款
					textview_status.setText("还款方式：" + "到期一次性还本付息");
					tv_date_explain.setText("满标次日起息，产品到期次日回款");
				} else if (repayType == 2) {
					textview_status.setText("还款方式：" + "先息后本");
					tv_date_explain.setText("满标次日计息，按每30天还息，产品到期次日还本");
				} else if (repayType == 3) {//等额本息
					textview_status.setText("还款方式："+"等额本息");
					tv_date_explain.setText("满标次日计息，每30天次日回款本期本息");
				}
			}
		}else {
			textview_join_data.setText("开售日期"+stringCut.getDateYearToString(startDate));
			tv_date_explain.setText("满标次日起息，产品到期次日回款");
		}
		rl_progress.setVisibility(View.VISIBLE);
		iv_jindu.setVisibility(View.INVISIBLE);//白色进度
		layout_date_name.setVisibility(View.GONE);//投资日期

		progressbar_pert.setVisibility(View.GONE);
		textview_progress_title.setVisibility(View.GONE);
		tv_jindu.setVisibility(View.GONE);
		// This sets the primary progress of the bar that was just hidden. The visible new bar is
		// filled through its secondary progress instead.
		progressbar_pert.setProgress(8);
		progressbar_pert_new.setSecondaryProgress(100);

		// expireDate is 0 here when the response never carried "expireDate".
		textview_endtime_data.setText("回款日期"+stringCut.getDateYearToString(expireDate));
		textview_progress_data.setText(deadline+"产品期限");
		textview_deadline.setText("到期次日回款");
		// This replaces the remaining-term text that getProInfo set before calling this method.
		tv_qixian.setText("剩余期限：已抢光");

		// setCompoundDrawables draws each drawable using its own bounds, so every drawable gets
		// bounds before it is attached.
		Drawable drawable = getResources().getDrawable(R.drawable.act_type_grey);
		Drawable redpackage_gray = getResources().getDrawable(R.drawable.redpackage_gray);
		Drawable drawable_jiaxi = getResources().getDrawable(R.drawable.jiaxi_gray);
		Drawable icon_experiencecash_disablequan = getResources().getDrawable(R.drawable.icon_experiencecash_disablequan);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());


		drawable_jiaxi.setBounds(0, 0, drawable_jiaxi.getMinimumWidth(), drawable_jiaxi.getMinimumHeight());
		redpackage_gray.setBounds(0, 0, redpackage_gray.getMinimumWidth(), redpackage_gray.getMinimumHeight());
		icon_experiencecash_disablequan.setBounds(0, 0, icon_experiencecash_disablequan.getMinimumWidth(), icon_experiencecash_disablequan.getMinimumHeight());

		if (backAmount != null && !backAmount.equals("0")) { //满标返现
			tv_wendan.setVisibility(View.VISIBLE);
			tv_wendan.setText("满标返现");
			tv_wendan.setCompoundDrawables(drawable, null, null, null);
			tv_wendan.setTextColor(Color.parseColor("#666666"));
		}
		image_isInterest.setCompoundDrawables(drawable_jiaxi, null, null, null);
		image_isInterest.setTextColor(Color.parseColor("#666666"));
		image_isReayCash.setCompoundDrawables(drawable_jiaxi, null, null, null);
		image_isReayCash.setTextColor(Color.parseColor("#666666"));
		iv_icon_experiencecashquan.setCompoundDrawables(icon_experiencecash_disablequan, null, null, null);
		iv_icon_experiencecashquan.setTextColor(Color.parseColor("#666666"));
		image_isCash.setCompoundDrawables(redpackage_gray, null, null, null);
		image_isCash.setTextColor(Color.parseColor("#666666"));
		image_isDouble.setCompoundDrawables(drawable, null, null, null);
		image_isDouble.setTextColor(Color.parseColor("#666666"));
		tv_activity_rate.setTextColor(Color.parseColor("#ACAFBA"));
		textview_xiantou.setVisibility(View.GONE);

		tv_act_type.setBackgroundResource(R.drawable.activity_type_grey);
		tv_act_type.setTextColor(Color.parseColor("#CCCCCC"));
		
	}
	/**
	 * Greys out a one-time product the user has already bought. Unlike no_checked, it sets the
	 * button text itself and leaves progressbar_pert's progress alone. Its type-2 repayment note
	 * also uses a different wording.
	 */
	private void AlreayUesd() {
		tv_invest.setText("限投一次，您已投资");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		lp.setMargins(40,20,40,20);
		tv_invest.setLayoutParams(lp);

		tv_invest.setBackgroundResource(R.drawable.gray_textview_bg);
		tv_invest.setLayoutParams(lp);
		tv_invest.setEnabled(false);
		layout_calculate_mnoney.setVisibility(View.GONE);
		tv_jindu.setTextColor(Color.parseColor("#666666"));
		tv_rate.setTextColor(Color.parseColor("#ACAFBA"));
		if(ptype!=null&&ptype.equals("5")) {
			textview_join_data.setText("起息日期"+stringCut.getDateYearToString(interestDay));
			if(repayType!=null) {
				if (repayType == 1) {//一次性回款
					textview_status.setText("还款方式：" + "到期一次性还本付息");
					tv_date_explain.setText("满标次日起息，产品到期次日回款");
				} else if (repayType == 2) {
					textview_status.setText("还款方式：" + "先息后本");
					tv_date_explain.setText("满标次日计息，按日还息，产品到期次日还本");
				} else if (repayType == 3) {//等额本息
					textview_status.setText("还款方式："+"等额本息");
					tv_date_explain.setText("满标次日计息，每30天次日回款本期本息");
				}
			}
		}else {
			textview_join_data.setText("开售日期"+stringCut.getDateYearToString(startDate));
			tv_date_explain.setText("满标次日起息，产品到期次日回款");
		}
		rl_progress.setVisibility(View.VISIBLE);
		iv_jindu.setVisibility(View.INVISIBLE);//白色进度
		layout_date_name.setVisibility(View.GONE);//投资日期

		progressbar_pert_new.setSecondaryProgress(100);

		textview_endtime_data.setText("回款日期"+stringCut.getDateYearToString(expireDate));

		textview_progress_data.setText(deadline + "产品期限");
		textview_deadline.setText("到期次日回款");

		progressbar_pert.setVisibility(View.GONE);
		textview_progress_title.setVisibility(View.GONE);
		tv_jindu.setVisibility(View.GONE);
		tv_qixian.setText("剩余期限：已抢光");
		Drawable drawable = getResources().getDrawable(R.drawable.act_type_grey);
		Drawable drawable_jiaxi = getResources().getDrawable(R.drawable.jiaxi_gray);
		Drawable redpackage_gray = getResources().getDrawable(R.drawable.redpackage_gray);
		Drawable icon_experiencecash_disablequan = getResources().getDrawable(R.drawable.icon_experiencecash_disablequan);

		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());


		drawable_jiaxi.setBounds(0, 0, drawable_jiaxi.getMinimumWidth(), drawable_jiaxi.getMinimumHeight());
		redpackage_gray.setBounds(0, 0, redpackage_gray.getMinimumWidth(), redpackage_gray.getMinimumHeight());
		icon_experiencecash_disablequan.setBounds(0, 0, icon_experiencecash_disablequan.getMinimumWidth(), icon_experiencecash_disablequan.getMinimumHeight());

		if (backAmount != null && !backAmount.equals("0")) { //满标返现
			tv_wendan.setVisibility(View.VISIBLE);
			tv_wendan.setText("满标返现");
			tv_wendan.setCompoundDrawables(drawable, null, null, null);
			tv_wendan.setTextColor(Color.parseColor("#666666"));
		}
		image_isInterest.setCompoundDrawables(drawable_jiaxi, null, null, null);
		image_isInterest.setTextColor(Color.parseColor("#666666"));
		image_isReayCash.setCompoundDrawables(drawable_jiaxi, null, null, null);
		image_isReayCash.setTextColor(Color.parseColor("#666666"));
		iv_icon_experiencecashquan.setCompoundDrawables(icon_experiencecash_disablequan, null, null, null);
		iv_icon_experiencecashquan.setTextColor(Color.parseColor("#666666"));
		image_isCash.setCompoundDrawables(redpackage_gray, null, null, null);
		image_isCash.setTextColor(Color.parseColor("#666666"));
		image_isDouble.setCompoundDrawables(drawable, null, null, null);
		image_isDouble.setTextColor(Color.parseColor("#666666"));
		tv_activity_rate.setTextColor(Color.parseColor("#ACAFBA"));
		textview_xiantou.setVisibility(View.GONE);

		tv_act_type.setBackgroundResource(R.drawable.activity_type_grey);
		tv_act_type.setTextColor(Color.parseColor("#CCCCCC"));
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	/**
	 * Sets the detail tab label from loanType: 1 and 2 each get their own text, and any other
	 * value leaves the label unchanged.
	 */
	private void initViewPager() {
		if(loanType!=null&&loanType==1){
			textview_prodetail.setText("项目介绍");
		}else if(loanType!=null&&loanType==2){
			textview_prodetail.setText("借款人");
		}
	}
	public class  MyPagerAdapter  extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragList.get(position);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return mTittle[position];
		}

		@Override
		public int getCount() {
			return fragList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
	/**
	 * The dialog receives showWhich "notnew" as its only argument. The same instance serves both
	 * the calculate page and the invest page.
	 */
	private void initDialog() {
		dialogFragmentWindow = new DialogFragmentWindow();
		Bundle bundle = new Bundle();
		bundle.putString("showWhich","notnew");
		dialogFragmentWindow.setArguments(bundle);


	}
}
