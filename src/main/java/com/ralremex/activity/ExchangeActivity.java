/*
 * Shows one points-exchange item, chosen by the "goodsId" intent extra, lets the user pick a
 * quantity and sends the exchange request. initParams starts the detail request; its callback
 * stores the item fields and posts GET_OK to mHandler, which runs setValue to fill the page. The
 * invest button opens a confirm popup whose yes button acts on the popup's title text; a confirmed
 * exchange with enough points calls toExchangeGoods, and its success posts EXCHANGE_OK to open the
 * result screen. The item fields are shared between the response callbacks, onClick and setValue,
 * and stay empty or null until the detail has arrived.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes that the network callbacks post to mHandler: GET_OK leads to setValue,
	 * EXCHANGE_OK leads to the result screen.
	 */
	private static final int GET_OK=0x01;
	private static final int EXCHANGE_OK=0x03;
	@ViewInject(R.id.imageview_back)
	private ImageView imageview_back;
	@ViewInject(R.id.textview_need_points)
	private TextView textview_need_points;
	@ViewInject(R.id.textview_points)
	private TextView textview_points;
	@ViewInject(R.id.imageview_prize)
	private ImageView imageview_prize;
	@ViewInject(R.id.textivew_num)
	private TextView textivew_num;
	@ViewInject(R.id.rl_minus)
	private RelativeLayout rl_minus;
	@ViewInject(R.id.rl_plus)
	private RelativeLayout rl_plus;
	@ViewInject(R.id.tv_invest)
	private TextView tv_invest;
	@ViewInject(R.id.textview_prize_name)
	private TextView textview_prize_name;
	@ViewInject(R.id.rl_gray_layout)
	private RelativeLayout rl_gray_layout;
	@ViewInject(R.id.rl_prize_layout)
	private RelativeLayout rl_prize_layout;
	@ViewInject(R.id.textview_exchange_status)
	private TextView textview_exchange_status;
	@ViewInject(R.id.textview_prize_introduce)
	private TextView textview_prize_introduce;
	@ViewInject(R.id.textview_surplus)
	private TextView textview_surplus;
	@ViewInject(R.id.rl_txt_bg)
	private  RelativeLayout rl_txt_bg;
	@ViewInject(R.id.rl_name)
	private RelativeLayout rl_name;
	@ViewInject(R.id.textview_name_txt)
	private TextView textview_name_txt;
	@ViewInject(R.id.textview_prize_use_time)
	private TextView textview_prize_use_time;
	@ViewInject(R.id.textview_prize_info)
	private TextView textview_prize_info;
	@ViewInject(R.id.textview_title)
	private TextView textview_title;
	@ViewInject(R.id.textview_title2)
	private TextView textview_title2;


	/**
	 * Holds the latest confirm popup. Each showComforePopu replaces it, so dismissPopuView closes
	 * only the most recent one.
	 */
	private PopupWindow popupWindow;
	private TextView textview_yes, textview_no, textview_updata_title;
	/**
	 * Only trialLevelName and exchangeGoodsRemark keep their "" default when the response lacks
	 * the key. The other strings are overwritten by getString, so a missing key leaves them null.
	 */
	String trialLevelName="";
	String exchangeGoodsName="";
	String exchangeGoodsRemark="";
	String exchangeSurplusQuantity="";
	String exchangeGoodsImgUrl="";
	String exchangeGoodsType="";
	/**
	 * Integer fields stay null until the detail response sets them; onClick uses exchangePoint
	 * being non-null as the sign that the detail has loaded.
	 */
	Integer exchangePoint;
	/**
	 * Chosen quantity, kept between 1 and the reported stock by the minus and plus taps and
	 * mirrored in textivew_num.
	 */
	int goodsNum = 1;
	String btnMsg;
	String goodsId;
	Integer enableAmount;
	Integer maxProductDeadline;
	Integer productDeadline;
	String expireDate;
	Integer trialDays;
	Integer limitNum;

	/**
	 * Supplies the "uid" sent with both requests, or an empty string if none is stored.
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exchange_layout;
	}

	@Override
	protected void initParams() {
		goodsId = getIntent().getStringExtra("goodsId");
		// The request is asynchronous, so the listeners below are in place before any item data
		// exists.
		getgoodsDetail();
		imageview_back.setOnClickListener(this);
		rl_minus.setOnClickListener(this);
		rl_plus.setOnClickListener(this);
		tv_invest.setOnClickListener(this);
		rl_gray_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One listener serves both the page buttons and the popup's yes and no buttons, which
		// initPopuView registers.
		switch (view.getId()) {
			case R.id.tv_invest:
				// Nothing to confirm until the detail has brought the price.
				if (exchangePoint != null) {
					showComforePopu("确认兑换");
				}
				break;
			case R.id.imageview_back:
				finish();
				break;
			case R.id.rl_minus:
				// Lower bound of the quantity; a tap at 1 does nothing.
				if(goodsNum>1){
					goodsNum--;
					textivew_num.setText(""+goodsNum);
				}

				break;
			case R.id.rl_plus:
				// Stock arrives from the server as a string, so it is parsed on every plus tap.
				// goodsNum is capped at that remaining quantity, so the count can never pass the
				// stock the server reported; before the detail, or without a stock, it stays.
				int exchangeNum = TextUtils.isEmpty(exchangeSurplusQuantity) ? 0 : Integer.parseInt(exchangeSurplusQuantity);
				if(goodsNum<exchangeNum) {
					goodsNum++;
					textivew_num.setText(""+goodsNum);
				}

				break;
			case R.id.rl_gray_layout:
				gotoInvestPage();
				break;
			case R.id.textview_no:
				LogM.LOGI("devlog","devlog getgoodsDetail click no");
				dismissPopuView();
				break;
			case R.id.textview_yes:
				LogM.LOGI("devlog","devlog getgoodsDetail click yes");
				// The yes button acts on the popup title. The insufficient-points title sends the
				// user to invest. The confirm title checks the balance against price times
				// quantity: at 500 points each, 3 items need 1500, so a 1200 balance swaps this
				// popup for the insufficient-points one.
				if(textview_title.getText().toString().equals("您的积分不足，投资赚取积分")){
					LogM.LOGI("devlog","devlog getgoodsDetail click yes 33");
					gotoInvestPage();
				}else if(textview_title.getText().toString().equals("确认兑换")){
					LogM.LOGI("devlog","devlog getgoodsDetail click yes 22");
					// memberPoints is the application-wide balance; this screen reads it but never
					// refreshes it.
					if(LocalApplication.getInstance().memberPoints < (exchangePoint * goodsNum)){
						LogM.LOGI("devlog","devlog getgoodsDetail click yes 11");
						dismissPopuView();
						showComforePopu("您的积分不足，投资赚取积分");
					}else {
						// The request runs in the background, so the popup closes at once without
						// waiting for the answer.
						toExchangeGoods();
						dismissPopuView();
					}
				}else if(LocalApplication.getInstance().memberPoints < (exchangePoint * goodsNum)){
					LogM.LOGI("devlog","devlog getgoodsDetail click yes 11");
					showComforePopu("您的积分不足，投资赚取积分");
				}
				break;
		}
	}

	/**
	 * Starts MainActivity, broadcasts "toInvest" and sets isInvest and isInvestChecked on the
	 * application's main activity. It then closes any popup and finishes this screen so that back
	 * does not return here.
	 */
	private void gotoInvestPage() {
		LogM.LOGI("devlog","devlog gotoInvestPage enter");
		Intent intent_main = new Intent();
		intent_main.setClass(this, MainActivity.class);
		startActivity(intent_main);
		Intent intent_invest = new Intent();
		intent_invest.setAction("toInvest");
		sendBroadcast(intent_invest);
		LocalApplication.getInstance().getMainActivity().isInvest = true;
		LocalApplication.getInstance().getMainActivity().isInvestChecked = true;
		dismissPopuView();
		finish();
	}

	/**
	 * Builds a full-screen, focusable popup. The non-null background drawable together with
	 * setOutsideTouchable lets a tap outside close it. The window is dimmed to half opacity, and
	 * mOnDismissListener restores it however the popup closes.
	 */
	private void showComforePopu(String title) {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.comfirm_exchange_layout, null, false);
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(mOnDismissListener);
		popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.frag_home, null), Gravity.CENTER, 0, 0);
		popupWindow.update();
		//设置背景透明度
		backgroundAlpha(0.5f);//0.0-1.0
		initPopuView(popupWindow_view, title);
	}

	/**
	 * Runs on every dismissal, whether by button, outside tap or back, so the dim from
	 * backgroundAlpha never stays behind.
	 */
	PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			backgroundAlpha(1.0f);
		}
	};

	/**
	 * Rebinds textview_title to the popup's title view. From the first popup on, that field no
	 * longer refers to the page's title, and the yes handler reads the popup's text through it.
	 */
	private void initPopuView(View popuView, String title) {
		textview_yes = (TextView) popuView.findViewById(R.id.textview_yes);
		textview_no = (TextView) popuView.findViewById(R.id.textview_no);
		textview_title = (TextView) popuView.findViewById(R.id.textview_title);
		textview_title.setText(title);
		textview_yes.setOnClickListener(this);
		textview_no.setOnClickListener(this);
	}

	/**
	 * Runs on the handler after GET_OK. The button area is chosen in order: stock "0" shows a
	 * gray, unclickable bar; a balance below the single-item price shows a gray, clickable bar
	 * that leads to investing; otherwise the prize layout shows. A btnMsg then overrides whichever
	 * of these was chosen.
	 */
	private void setValue(){
		textview_need_points.setText(exchangePoint+"点积分兑换");
		textview_points.setText(""+LocalApplication.getInstance().memberPoints);
		Glide.with(this)
				.load(exchangeGoodsImgUrl)
				.into(imageview_prize);

		LogM.LOGI("devlog","devlog gotoInvestPage btnMsg = "+btnMsg);
		// Stock is compared as the string "0". Any other text, including an empty or absent one,
		// falls through to the points check.
		if("0".equals(exchangeSurplusQuantity)){
			rl_gray_layout.setVisibility(View.VISIBLE);
			rl_prize_layout.setVisibility(View.GONE);
			rl_gray_layout.setClickable(false);
		} else if(LocalApplication.getInstance().memberPoints < exchangePoint){
			rl_gray_layout.setClickable(true);
			rl_gray_layout.setVisibility(View.VISIBLE);
			rl_prize_layout.setVisibility(View.GONE);
			rl_gray_layout.setBackgroundResource(R.drawable.text_select_bg);
			textview_exchange_status.setText("您的积分不足，投资赚取积分");
		} else {
			rl_gray_layout.setVisibility(View.GONE);
			rl_prize_layout.setVisibility(View.VISIBLE);
		}
		// btnMsg is set only when the response map has that key. Once set, it stays for the life
		// of the screen.
		if(null != btnMsg){
			LogM.LOGI("devlog","devlog gotoInvestPage btnMsg 11");
			rl_gray_layout.setClickable(false);
			rl_gray_layout.setVisibility(View.VISIBLE);
			rl_prize_layout.setVisibility(View.GONE);
			rl_gray_layout.setBackgroundResource(R.drawable.text_select_bg);
			textview_exchange_status.setText(btnMsg);
		}
		// A per-user limit, when present, replaces the remaining-stock label and its background.
		if(limitNum!= null){
			textview_surplus.setText("限兑："+limitNum);
			rl_txt_bg.setBackgroundResource(R.drawable.icon_quantitylabel_y);
		}else{
			textview_surplus.setText("剩余 : "+exchangeSurplusQuantity);
			rl_txt_bg.setBackgroundResource(R.drawable.icon_quantitylabel);
		}
		// Type "6" shows only the name and remark. Type "7" shows a trial with its usage dates.
		// Any other type shows the investment conditions and usage dates.
		if(exchangeGoodsType.equals("6")) {
			textview_prize_use_time.setVisibility(View.GONE);
			textview_prize_info.setVisibility(View.GONE);
			textview_title.setText("奖品名称");
			textview_prize_name.setText(exchangeGoodsName);
			if(!exchangeGoodsRemark.equals("")){
				textview_prize_introduce.setText(exchangeGoodsRemark);
				textview_title2.setVisibility(View.VISIBLE);
			}else {
				textview_title2.setVisibility(View.GONE);
				textview_prize_introduce.setVisibility(View.GONE);
			}
		} else if(exchangeGoodsType.equals("7")) {
			textview_prize_use_time.setVisibility(View.VISIBLE);

			// The usage range starts today. With both trialDays and expireDate, it ends at
			// expireDate, read as epoch milliseconds. With trialDays alone, it ends at an offset
			// of trialDays - 1 from now, so a 7-day trial passes 6. Without trialDays, it ends at
			// expireDate.
			String initDateString = stringCut.getDateYearToString2(System.currentTimeMillis());
			if(trialDays != null){
				if(null != expireDate){
					String initEndTimeString2 = stringCut.getDateYearToString2(Long.parseLong(expireDate));
					textview_prize_use_time.setText("使用日期：" + initDateString + "~" + initEndTimeString2);
					LogM.LOGI("devlog","devlog getgoodsDetail qq 11");
				}else {
					String initEndTimeString = stringCut.getDelayDateByDot(System.currentTimeMillis(), trialDays - 1);
					textview_prize_use_time.setText("使用日期：" + initDateString + "~" + initEndTimeString);
				}
			}else {
				String initEndTimeString2 = stringCut.getDateYearToString2(Long.parseLong(expireDate));
				textview_prize_use_time.setText("使用日期：" + initDateString + "~" + initEndTimeString2);
				LogM.LOGI("devlog","devlog getgoodsDetail qq 22");
			}

			textview_prize_info.setVisibility(View.GONE);
			rl_name.setVisibility(View.VISIBLE);
			textview_name_txt.setText(trialLevelName);
			textview_title.setText("使用说明");
			// The name joins the trial day count with the level name, for example 7 days and a
			// level name.
			textview_prize_name.setText("体验"+trialDays+"天"+trialLevelName);
			if(!exchangeGoodsRemark.equals("")){
				textview_prize_introduce.setText(exchangeGoodsRemark);
				textview_title2.setVisibility(View.VISIBLE);
			}else {
				textview_title2.setVisibility(View.GONE);
				textview_prize_introduce.setVisibility(View.GONE);
			}

		} else {
			if(!exchangeGoodsRemark.equals("")){
				textview_prize_introduce.setText(exchangeGoodsRemark);
				textview_title2.setVisibility(View.VISIBLE);
			}else {
				textview_title2.setVisibility(View.GONE);
				textview_prize_introduce.setVisibility(View.GONE);
			}
			textview_prize_use_time.setVisibility(View.VISIBLE);
			textview_prize_info.setVisibility(View.VISIBLE);
			textview_prize_name.setVisibility(View.GONE);
			textview_title.setText("使用说明");
			// When the maximum term exceeds the minimum, a range is shown; productDeadline 30 and
			// maxProductDeadline 90 give "期限30--90天可用". Otherwise only the minimum term is shown.
			if(maxProductDeadline != null){
				if(maxProductDeadline > productDeadline){
					LogM.LOGI("devlog","devlog home view mHomeActivityList.get(0).222 标题显示 = 投资满"+enableAmount+"元,期限满"+productDeadline+"天可用");
					textview_prize_info.setText("投资满" + enableAmount + "元,期限" + productDeadline+"--"+maxProductDeadline + "天可用");
				}else {
					LogM.LOGI("devlog","devlog home view mHomeActivityList.get(0).333 标题显示 = 投资满"+enableAmount+"元,期限满"+productDeadline+"天可用");
					textview_prize_info.setText("投资满" + enableAmount + "元,期限" + productDeadline + "天可用");
				}
			}else {
				textview_prize_info.setText("投资满" + enableAmount + "元,期限" + productDeadline + "天可用");
			}


			// Same date-range rules as type "7".
			String initDateString = stringCut.getDateYearToString2(System.currentTimeMillis());
			LogM.LOGI("devlog","devlog getgoodsDetail qq trialDays = "+trialDays);
			LogM.LOGI("devlog","devlog getgoodsDetail qq expireDate = "+expireDate);
			if(trialDays != null){
				if(null != expireDate){
					String initEndTimeString2 = stringCut.getDateYearToString2(Long.parseLong(expireDate));
					textview_prize_use_time.setText("使用日期：" + initDateString + "~" + initEndTimeString2);
					LogM.LOGI("devlog","devlog getgoodsDetail qq 11");
				}else {
					String initEndTimeString = stringCut.getDelayDateByDot(System.currentTimeMillis(), trialDays - 1);
					textview_prize_use_time.setText("使用日期：" + initDateString + "~" + initEndTimeString);
				}
			}else {
				String initEndTimeString2 = stringCut.getDateYearToString2(Long.parseLong(expireDate));
				textview_prize_use_time.setText("使用日期：" + initDateString + "~" + initEndTimeString2);
				LogM.LOGI("devlog","devlog getgoodsDetail qq 22");
			}
		}
	}

	/**
	 * Posts uid, goodsId, version and channel "2". On success it copies the item fields and posts
	 * GET_OK only when the item object is present. Error code "9998" opens the login dialog. A
	 * network error only closes the wait dialog.
	 */
	public void getgoodsDetail() {
		LogM.LOGI("devlog","devlog getgoodsDetail goodsId = "+goodsId);
		showWaitDialog("加载中...", true, "");
		OkHttpUtils
				.post()
				.url("https://wap.lender.example/pointsGoods/getPointsGoodDetail.do")
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("goodsId", goodsId)
				.addParam("version",UrlConfig.version)
				.addParam("channel","2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("devlog","devlog getgoodsDetail response = "+response);
						if (obj.getBoolean("success")) {
							JSONObject objmap = obj.getJSONObject("map");
							JSONObject drPointsExchangeGoods = objmap.getJSONObject("drPointsExchangeGoods");
							if(objmap.containsKey("btnMsg")) {
								LogM.LOGI("devlog","devlog gotoInvestPage btnMsg GET");
								btnMsg = objmap.getString("btnMsg");
							}
							if(drPointsExchangeGoods != null) {
								exchangeGoodsName = drPointsExchangeGoods.getString("exchangeGoodsName");
								if(drPointsExchangeGoods.containsKey("trialLevelName")){
									trialLevelName = drPointsExchangeGoods.getString("trialLevelName");
								}
								if(drPointsExchangeGoods.containsKey("exchangeGoodsRemark")){
									exchangeGoodsRemark = drPointsExchangeGoods.getString("exchangeGoodsRemark");
								}
								exchangeGoodsImgUrl = drPointsExchangeGoods.getString("exchangeGoodsImgUrl");
								exchangeSurplusQuantity = drPointsExchangeGoods.getString("exchangeSurplusQuantity");
								exchangePoint = drPointsExchangeGoods.getInteger("exchangePoint");
								exchangeGoodsType = drPointsExchangeGoods.getString("exchangeGoodsType");
								enableAmount = drPointsExchangeGoods.getInteger("enableAmount");
								maxProductDeadline = drPointsExchangeGoods.getInteger("maxProductDeadline");
								productDeadline = drPointsExchangeGoods.getInteger("productDeadline");
								expireDate = drPointsExchangeGoods.getString("expireDate");
								if(drPointsExchangeGoods.containsKey("trialDays")){
									trialDays = drPointsExchangeGoods.getInteger("trialDays");
								}
								limitNum = drPointsExchangeGoods.getInteger("limitNum");
								// The view update is routed through mHandler so it runs on the
								// thread that created the handler.
								mHandler.sendEmptyMessage(GET_OK);
							}
						}else if ("9998".equals(obj.getString("errorCode"))) {
							new show_Dialog_IsLogin(ExchangeActivity.this).show_Is_Login();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
					}

				});
	}


	/**
	 * Sends the quantity as the displayed count text, which onClick keeps equal to goodsNum.
	 */
	public void toExchangeGoods() {
		LogM.LOGI("devlog","devlog getgoodsDetail goodsId = "+goodsId);
		showWaitDialog("加载中...", true, "");
		OkHttpUtils
				.post()
				.url("https://wap.lender.example/pointsGoods/exchangePointsGoods.do")
				.addParams("quantity", textivew_num.getText().toString())
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("goodsId", goodsId)
				.addParam("version",UrlConfig.version)
				.addParam("channel","2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("devlog", "devlog toExchangeGoods response = " + response);
						// An errorMsg key takes precedence: it is shown as a toast even when
						// success is also set, and no result screen opens.
						if(obj.containsKey("errorMsg")){
							ToastMaker.showShortToast(obj.getString("errorMsg"));
						}else if (obj.getBoolean("success")) {
							mHandler.sendEmptyMessage(EXCHANGE_OK);
						} else if ("9998".equals(obj.getString("errorCode"))) {
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
					}

				});
	}



	/**
	 * Created during activity construction, so it handles messages on the main thread's looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_OK:
					// The answer may come after the user has left the page.
					if (!isDestroyed()) {
						setValue();
					}
					break;
				case EXCHANGE_OK:
					// Opens the result screen without finishing this one, so back returns here.
					Intent intent = new Intent();
					intent.setClass(ExchangeActivity.this, ExchangeReslutActivity.class);
					startActivity(intent);
					break;
			}
		}
	};

	public void dismissPopuView(){
		// The null check covers taps before any popup exists. Dismissing leaves the field set, so
		// later calls reach the same closed window.
		if(null != popupWindow){
			popupWindow.dismiss();
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The alpha applies to the whole activity window: 0.5 dims it behind the popup, and 1.0
		// restores it.
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void destroyPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		// Dismisses and drops the popup so it does not outlive the activity's window.
		destroyPopupWindow();
	}

}
