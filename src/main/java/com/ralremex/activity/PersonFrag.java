/*
 * Shows the signed-in user's account centre. On resume, when the fragment is shown again and on
 * pull-to-refresh, getData posts the stored uid to the account-info service, keeps the returned
 * amounts, verification flag and member level in fields, and refreshUI writes them into the views,
 * masked when the visibility checkbox is off. Red dots for messages and coupons come from push
 * extras saved in shared preferences and from ActivityEvent posts; opening the matching page
 * clears them. Taps open other activities, and top-up and withdraw first ask a member-settings
 * service whether real-name verification is done.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;
import com.ralremex.utils.LogM;
import com.ralremex.utils.PersonalToast;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.ralremex.view.popShow;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import okhttp3.Call;

/**
 * 个人中心
 */
public class PersonFrag extends BaseFragment implements View.OnClickListener {
	private View mMainView;
	
	private TextView mInvestMoney, mTobeReceived, mToalGet;
	
	private CheckBox mCertify;
	
	private TextView mPhone,mCertifyInfo;
	
	private ImageView mMessage;
	
	private ImageView mSetting;				// 设置
	
	/**
	 * When false, refreshUI shows asterisks instead of amounts; the mCertify checkbox sets it, and
	 * it starts true.
	 */
	private boolean visiable = true;
	
	private PersonalToast toast;
	
	/**
	 * Holds the server's realVerify value; refreshUI and the certify click act only on "1" or "0",
	 * and it stays null until the first successful getData.
	 */
	private String realname;

	/**
	 * A null value makes refreshUI hide the member-level row.
	 */
	private String memberLevelName;
	
	 @ViewInject(R.id.imageview_vip)
	 private ImageView imageview_vip;
	/**
	 * 消息红点
	 */
	 @ViewInject(R.id.imageview_dot)
     private ImageView imageview_dot;
     /**
	 * 券仓红点
	 */
    @ViewInject(R.id.imageview_cash_dot)
     private ImageView imageview_cash_dot;
	 
     private TextView textview_msg;
     private TextView textview_pic;
     private ImageView imageview_popuview;
     private LinearLayout layout_yijian;
     private LinearLayout layout_about_us;
	 
    // 安全保障
    @ViewInject(R.id.ll_safety)
    private LinearLayout ll_safety;
    
    // 帮助中心
    @ViewInject(R.id.ll_help)
    private LinearLayout ll_help;
    
    // 理财日记
  	@ViewInject(R.id.ll_my_diary)
  	private LinearLayout ll_my_diary;

	/**
	 * 我的券仓
	 */
   @ViewInject(R.id.ll_my_cashhome)
   private RelativeLayout ll_my_cashhome;
    
    // all_layout
    @ViewInject(R.id.ll_all_layout)
    private LinearLayout ll_all_layout;
    
  	// 我的奖励
  	@ViewInject(R.id.ll_my_prize)
  	private RelativeLayout ll_my_prize;
  
  	// 设置
  	@ViewInject(R.id.ll_settings)
  	private LinearLayout ll_settings;
  	
  	// 现金余额
  	@ViewInject(R.id.tv_balance)
  	private TextView tv_balance;
	
	// 我的资产
  	@ViewInject(R.id.ll_myassets)
  	private LinearLayout ll_myassets;
  	
	// 我的投资
  	@ViewInject(R.id.ll_myinvest)
  	private LinearLayout ll_myinvest;

	// 充值
  	@ViewInject(R.id.ll_cashin)
  	private TextView ll_cashin;

	// 提现
	@ViewInject(R.id.ll_cashout)
	private TextView ll_cashout;

	// 我的资产模块：
	@ViewInject(R.id.layout_myproperty_detail)
	private LinearLayout ll_myDetail;

	// 我的积分
	@ViewInject(R.id.layout_mypoint)
	private LinearLayout layout_mypoint;
	
	// 会员等级入口
	@ViewInject(R.id.rl_vip_level)
	private RelativeLayout rl_vip_level;
	
	// 会员等级
	@ViewInject(R.id.textview_vip_level)
	private TextView textview_vip_level;

	/**
	 * 下拉刷新
	 */
	@ViewInject(R.id.ptr_person)
	private PtrClassicFrameLayout ptr_person;
	
	/**
	 * 资产
	 */
	private double investMoney;
	
	/**
	 * 待收收益
	 */
	private double tobeReceived;
	
	/**
	 * 余额
	 */
 	private double balance;
 	
	/**
	 * 共计收益
	 */
	private double totalGet;
	
	/**
	 * 可用积分
	 */
	private int availablePoints;
	
	/**
	 * user数据
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	
	/**
	 * Holds StartBannerCode, which initData and onHiddenChanged read to decide whether to show the
	 * popShow popup.
	 */
	private SharedPreferences shareStartBanner = LocalApplication.getInstance().shareStartBanner;
	private String haveDraw;
	/**
	 * In refreshUI, "0" gives the level text a grey colour and any other value a gold one; it
	 * keeps its old value when a response has no memberShipDetail.
	 */
	private String level;
	
	@Override
	protected int getLayoutId() {
		return R.layout.frag_person;
	}
	
	@Override
	protected void initParams() {
		// Registers under the method name "PersonFrag" for ActivityEvent, so posted ActivityEvents
		// are delivered to PersonFrag(ActivityEvent) below.
		EventBus.getDefault().register(this,"PersonFrag",
				ActivityEvent.class);
		// initView must run before initListener, because the listeners attach to the views it
		// finds; initData creates the toast that getData's error path uses.
		initView();
		initData();
		initListener();
	}
	
	/**
	 * 根据本地保存的推送extra显示红点
	 */
	private void initJpush(){
		// Each extra is a JSON string saved by the push receiver, and an empty string means none
		// is pending.
		String MyReceiverExtra_newMessage = preferences.getString("MyReceiverExtra_newMessage","");
		String MyReceiverExtra_newCoupons = preferences.getString("MyReceiverExtra_newCoupons","");

		String uid = preferences.getString("uid","");
		LogM.LOGI("devlog", "devlog [MyReceiver] 获取本地jason MyReceiverExtra_newMessage = " + MyReceiverExtra_newMessage);
		LogM.LOGI("devlog", "devlog [MyReceiver] 获取本地jason MyReceiverExtra_newCoupons = " + MyReceiverExtra_newCoupons);
        // A dot is shown only for a logged-in user whose stored uid matches the extra's uid. For
        // example, an extra with uid "42" and a stored uid "42" shows the message dot; "43" leaves
        // it unchanged. This method never hides a dot.
        boolean isLogin = preferences.getBoolean("login", false);
		if (isLogin){
			if (MyReceiverExtra_newMessage != null &&!MyReceiverExtra_newMessage.equals("")){
				JSONObject jsonjason = JSON.parseObject(MyReceiverExtra_newMessage);
				String REextra_uid = jsonjason.getString("uid");
				LogM.LOGI("devlog", "devlog [MyReceiver] 获取消息本地jason uid=" + REextra_uid);
				if (REextra_uid != null && REextra_uid.equals(uid)){
					LogM.LOGI("devlog", "devlog [MyReceiver] 获取消息本地jason 11111");
					LogM.LOGI("devlog", "devlog [MyReceiver] 获取消息本地jason 222");
					imageview_dot.setVisibility(View.VISIBLE);
				}
			}

			if (MyReceiverExtra_newCoupons != null && !MyReceiverExtra_newCoupons.equals("")){
				JSONObject jsonjason = JSON.parseObject(MyReceiverExtra_newCoupons);
				String REextra_uid = jsonjason.getString("uid");
				LogM.LOGI("devlog", "devlog [MyReceiver] 获取优惠券本地jason uid=" + REextra_uid);
				if (REextra_uid != null && REextra_uid.equals(uid)) {
					LogM.LOGI("devlog", "devlog [MyReceiver] 获取优惠券本地jason 11111");
					LogM.LOGI("devlog", "devlog [MyReceiver] 获取优惠券本地jason 222");

				}
			}

		}
	}
	/**
	 * 清除优惠券的extra
	 */
	private void clearExtra_newCoupons(){
		// commit writes synchronously, so the cleared extra is saved before the coupon screen
		// starts and the next initJpush finds nothing to show.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("MyReceiverExtra_newCoupons","");
		editor.commit();
	}
	/**
	 * 清除消息的extra
	 */
	private void clearExtra_newMessage(){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("MyReceiverExtra_newMessage","");
		editor.commit();
	}
	private void initView() {
		mMainView = getAttachedRootView();
		mMessage = (ImageView) mMainView.findViewById(R.id.fragment_my_account_message);
		mSetting = (ImageView) mMainView.findViewById(R.id.fragment_my_account_setting);
		
		// 消息
		textview_msg = (TextView) mMainView.findViewById(R.id.textview_msg);
		
		textview_pic = (TextView) mMainView.findViewById(R.id.textview_pic);
		
		imageview_popuview = (ImageView) mMainView.findViewById(R.id.imageview_popuview);
		
		// 意见反馈
		layout_yijian = (LinearLayout) mMainView.findViewById(R.id.layout_yijian);
		
		// 关于我们
		layout_about_us = (LinearLayout) mMainView.findViewById(R.id.layout_about_us);
		
		mCertify = (CheckBox) mMainView.findViewById(R.id.fragment_my_account_phone_visibility);
		mPhone = (TextView) mMainView.findViewById(R.id.fragment_my_account_phone);
		mInvestMoney = (TextView) mMainView.findViewById(R.id.fragment_my_account_sum);
		mTobeReceived = (TextView) mMainView.findViewById(R.id.fragment_my_account_tobe_received);
		mToalGet = (TextView) mMainView.findViewById(R.id.fragment_my_account_total);
		mCertifyInfo = (TextView) mMainView.findViewById(R.id.fragment_my_account_certify);
	}
	
	/**
	 * The isLogin check has an empty body, so only the toast and the start-banner popup logic
	 * below have any effect.
	 */
	private void initData() {
		toast = new PersonalToast(mContext);
		
		boolean isLogin = preferences.getBoolean("login", false);
		if(isLogin){
			
		}
		
		   // With banner code "9", a logged-in user sees popShow once, because autoInvest is then
		   // set to true. A logged-out user sees it on every call. In both cases nothing is shown
		   // while LocalApplication.isStaetBanner is true.
		   String code = shareStartBanner.getString("StartBannerCode", "");
			if (code.equals("9")) {
				boolean islogin = preferences.getBoolean("login",false);
				if(islogin){
					boolean autoInvest = preferences.getBoolean("autoInvest", false);
					if (!autoInvest) {
						if(!LocalApplication.isStaetBanner){
							new popShow(getContext());
							SharedPreferences sharereferences = LocalApplication.getInstance().sharereferences;
							SharedPreferences.Editor editor = sharereferences.edit();
							editor.putBoolean("autoInvest", true);
							editor.commit();
						}
						
					}
				}else{
					if(!LocalApplication.isStaetBanner){
						new popShow(getContext());
					}
					
				}
			}
	}
	
	private void initListener() {
		ll_my_diary.setOnClickListener(this);
		ll_safety.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		ll_my_cashhome.setOnClickListener(this);
		ll_my_prize.setOnClickListener(this);
		ll_settings.setOnClickListener(this);
		ll_all_layout.setOnClickListener(this);
		imageview_popuview.setOnClickListener(this);
		imageview_vip.setOnClickListener(this);
		rl_vip_level.setOnClickListener(this);
		ll_myassets.setOnClickListener(this);
		ll_myinvest.setOnClickListener(this);
		ll_cashin.setOnClickListener(this);
		ll_cashout.setOnClickListener(this);
		ll_myDetail.setOnClickListener(this);
		layout_mypoint.setOnClickListener(this);
		
		mInvestMoney.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		textview_msg.setOnClickListener(this);
		textview_pic.setOnClickListener(this);
		layout_about_us.setOnClickListener(this);
		layout_yijian.setOnClickListener(this);
		// Pulling down calls getData; both of getData's callbacks call refreshComplete to close
		// the header.
		ptr_person.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,content, header);
			}
		});
		// Toggling redraws from the cached fields only, with no network request.
		mCertify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					visiable = true;
					refreshUI();
				} else {
					visiable = false;
					refreshUI();
				}
			}
		});
		mCertifyInfo.setOnClickListener(this);
	}
	
	@Override
	public void onDestroyView() {
		// After unregistering, later ActivityEvent posts no longer reach
		// PersonFrag(ActivityEvent), which changes the dot views.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the dots from saved push extras, then fetches fresh account data; the response
		// arrives later and goes through refreshUI.
		initJpush();
		getData();
		
		LogM.LOGI("devlog", "devlog person aa onResume");
		// The VIP icon is hidden when the cached flag is anything other than "1"; getData shows
		// it again when the server says the member is VIP.
		if(preferences.getString("isVIP", "").equals("1")){
			LogM.LOGI("devlog", "devlog isvip preferences.getString 1111 isvip" + preferences.getString("isVIP", ""));
		}else{
			LogM.LOGI("devlog", "devlog isvip preferences.getString 222 isvip" + preferences.getString("isVIP", ""));
			imageview_vip.setVisibility(View.GONE);
		}
		
		// When the message dot is not showing, other subscribers are told to hide their red
		// points.
		if(imageview_dot.getVisibility() == View.GONE){
			EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_hide_red_points));
		}
		// Masks the stored phone with stringCut.phoneCut; the key falls back to "" when no phone
		// is saved.
		mPhone.setText(stringCut.phoneCut(preferences.getString("phone", "")));
	}
	 /**
	  * EventBus calls this with each ActivityEvent registered in initParams. It switches on the
	  * event text: the two dot events show the coupon or message dot, the two hide events hide
	  * them, and any other text does nothing.
	  */
	 public void PersonFrag(ActivityEvent activity){
    	 switch (activity.getText()) {
		 case UrlConfig.EventBus_dot: imageview_cash_dot.setVisibility(View.VISIBLE); break;
		 case UrlConfig.EventBus_msg_dot:imageview_dot.setVisibility(View.VISIBLE);break;
		 case UrlConfig.EventBus_hide_points:imageview_dot.setVisibility(View.GONE); break;
		 case UrlConfig.EventBus_hide_red_cash_points:imageview_cash_dot.setVisibility(View.GONE); break;
		}
    }
	@Override
	public void onClick(View v) {
		Intent intent;
		// Each branch opens a screen or toggles a view according to the id of the tapped view;
		// intent is shared by the branches that use it.
		switch (v.getId()) {
		case R.id.imageview_vip:
			 Intent VipCenterIntent = new Intent(mContext,VipCenterActivity.class);
			 startActivity(VipCenterIntent);
			 break;
		case R.id.textview_msg:	// 消息
			// Opening messages from this text clears the saved extra and hides the dot, so
			// initJpush will not show it again on the next resume. The header icon below opens the
			// same screen without clearing anything.
			clearExtra_newMessage();
			imageview_dot.setVisibility(View.GONE);
            Intent intentMessage = new Intent(mContext,MessageAct.class);
			startActivity(intentMessage);
			break;
		case R.id.fragment_my_account_message:	// 消息
			Intent intentMsg = new Intent(mContext,MessageAct.class);
			startActivity(intentMsg);
			break;
		case R.id.fragment_my_account_setting:	// 设置
			Intent intentSetting = new Intent(mContext,UserInfoAct.class);
			startActivity(intentSetting);
			break;
		case R.id.ll_all_layout: // 隐藏弹出图片
			if(imageview_popuview.getVisibility() == View.VISIBLE){
				imageview_popuview.setVisibility(View.GONE);
			}
			break;
		case R.id.fragment_my_account_certify: // 去认证
			// The literal comes first, so a null realname before the first fetch does nothing
			// instead of throwing.
			if ("0".equals(realname)) {
				intent = new Intent(mContext, FourPartAct.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_vip_level:
			Intent svipIntent = new Intent(mContext,VipCenterActivity.class);
			startActivity(svipIntent);
			break;
		case R.id.textview_pic:
			if(imageview_popuview.getVisibility() == View.VISIBLE){
				LogM.LOGI("devlog", "devlog aaa imageview_popuview 11");
				imageview_popuview.setVisibility(View.GONE);
			}else{
				LogM.LOGI("devlog", "devlog aaa imageview_popuview 22");
				imageview_popuview.setVisibility(View.VISIBLE);
			}
			break;
		// Falls through, so the asset amount text and the assets row both open MyAssetsAct.
		case R.id.fragment_my_account_sum:
		case R.id.ll_myassets: // 我的资产
			intent = new Intent(mContext, MyAssetsAct.class);
			startActivity(intent);
			break;
		case R.id.ll_cashin:	// 充值
			// Flag 1 leads to top-up and flag 2 to withdrawal once verification is confirmed.
			memberSetting(1);
			break;
		case R.id.ll_cashout:	// 提现
			memberSetting(2);
			break;
		case R.id.imageview_popuview:	// 切换弹出图片的显示
			LogM.LOGI("devlog", "devlog aaa imageview_popuview");
			if(imageview_popuview.getVisibility() == View.VISIBLE){
				LogM.LOGI("devlog", "devlog aaa imageview_popuview 11");
				imageview_popuview.setVisibility(View.GONE);
			}else{
				LogM.LOGI("devlog", "devlog aaa imageview_popuview 22");
				imageview_popuview.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_myinvest: // 我的投资
			intent = new Intent(mContext, MyInvestAct.class);
			startActivity(intent);
			break;
			// 我的券仓
		case R.id.ll_my_cashhome:
			// Clears the coupon extra and hides the dot before opening the coupon list, matching
			// the message branch.
			clearExtra_newCoupons();
			imageview_cash_dot.setVisibility(View.GONE);
			intent = new Intent(getActivity(), MyCouponActivity.class);
			startActivity(intent);
			break;
		/**
		 * 理财日记
		 */
		case R.id.ll_my_diary:
			Intent intentActiveDetail = new Intent(mContext, WebViewActivity.class);
			// The chained putExtra calls pass the page address, the title and two "YES" flags,
			// including SHOW_SHARE, to WebViewActivity.
			intentActiveDetail.putExtra("URL", "https://wap.lender.example/managDiary?").putExtra("SHOW_SHARE", "YES").putExtra("ManagDiary", "YES").putExtra("TITLE", "理财日记");
			startActivity(intentActiveDetail);
			break;
		case R.id.layout_myproperty_detail: // 我的资产模块：
			intent = new Intent(getActivity(),MyDetailAct.class);
			startActivity(intent);
			break;
		case R.id.ll_safety: // 安全保障
			intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("URL", "https://wap.lender.example/safety?").putExtra("TITLE", "安全保障");
			startActivity(intent);
			break;
		case R.id.ll_help: // 帮助中心
			intent = new Intent(getActivity(), helpActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_about_us: // 关于我们
			intent = new Intent(getContext(),WebViewActivity.class);
			intent.putExtra("URL", "https://wap.lender.example/GYWM?").putExtra("TITLE", "信息披露");
			startActivity(intent);
			break;
		case R.id.ll_settings: // 设置
			intent = new Intent(mContext, UserInfoAct.class);
			startActivity(intent);
			break;
		case R.id.ll_my_prize: // 我的奖品
			startActivity(new Intent(mContext, MyPrizeListActivity.class));
			break;
		case R.id.layout_yijian: // 意见反馈
			intent = new Intent(getActivity(), Suggestion.class);
			startActivity(intent);
			break;
		case R.id.layout_mypoint: // 我的积分
			intent = new Intent(mContext, MyPointsActivity.class);
			// Passes the last fetched points count, which is 0 before any successful getData.
			intent.putExtra("availablePoints", availablePoints);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Shows a wait dialog and posts uid, version and channel "2". Both callbacks dismiss the
	 * dialog. On success it saves tpwdFlag, then opens CashInAct or CashOutAct if realVerify is
	 * "1"; otherwise it logs an analytics event chosen by flag and opens FourPartAct.
	 */
	private void memberSetting(final int flag) {
		showWaitDialog("加载中...", true, "");
		OkHttpUtils.post()
		.url("https://wap.lender.example/memberSetting/index.do")
		.addParams("uid", preferences.getString("uid",""))
		.addParams("version", UrlConfig.version)
		.addParams("channel", "2")
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				dismissDialog();
				JSONObject obj = JSON.parseObject(response);
				if(obj.getBoolean("success")){
					JSONObject map = obj.getJSONObject("map");
					String isRealName = map.getString("realVerify");
					String ispwd=map.getString("tpwdFlag");//是否设置了交易密码
					SharedPreferences.Editor editor = preferences.edit();
					// Saved before the verification check, so tpwdFlag is updated whether or not
					// the user is verified.
					editor.putString("tpwdFlag", ispwd);
					editor.commit();
					if("1".equals(isRealName)){
						
						if(flag == 1){
							// Only a verified top-up logs an event here; a verified withdrawal
							// logs none.
							MobclickAgent.onEvent(mContext, "100014");
							startActivity(new Intent(mContext, CashInAct.class));
						}else if(flag == 2){
							startActivity(new Intent(mContext, CashOutAct.class));
						}
					} else {
						if(flag == 1){
							MobclickAgent.onEvent(mContext, "100003");
						}else if(flag == 2){
							MobclickAgent.onEvent(mContext, "100024");
						}
						startActivity(new Intent(mContext, FourPartAct.class));
					}
				}else{
					// Error code "9998" opens the login dialog; "9999" and every other code show
					// the same system-error toast.
					if("9999".equals(obj.getString("errorCode"))){
						ToastMaker.showShortToast("系统错误");
					}else if("9998".equals(obj.getString("errorCode"))){
						new show_Dialog_IsLogin(mContext).show_Is_Login();
					}else{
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
	public void onButtonClicked(Dialog dialog, int which, Object tag) {
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs on show/hide changes; only becoming visible triggers a refresh and repeats the
		// banner-popup logic from initData, then redraws the phone number.
		if(!hidden){
			getData();
			String code = shareStartBanner.getString("StartBannerCode", "");
			if (code.equals("9")) {
				boolean islogin = preferences.getBoolean("login",false);
				if(islogin){
					boolean autoInvest = preferences.getBoolean("autoInvest", false);
					if (!autoInvest) {
						if(!LocalApplication.isStaetBanner){
							new popShow(getContext());
							SharedPreferences sharereferences = LocalApplication.getInstance().sharereferences;
							SharedPreferences.Editor editor = sharereferences.edit();
							editor.putBoolean("autoInvest", true);
							editor.commit();
						}
						
					}
				}else{
					if(!LocalApplication.isStaetBanner){
						new popShow(getContext());
					}
					
				}
			}
			mPhone.setText(stringCut.phoneCut(preferences.getString("phone", "")));
		}
	}

	private void getData() {
		// With no stored uid nothing is requested, so the fields and views keep their previous
		// values.
		if (preferences.getString("uid", "").equalsIgnoreCase("")) {
			return;
		}
		OkHttpUtils.post()
		.url("https://wap.lender.example/accountIndex/info.do")
		.addParams("uid", preferences.getString("uid", ""))
		.addParams("version",UrlConfig.version)
		.addParams("channel","2")
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String result) {
				LogM.LOGI("devlog", "devlog person getData  result =" + result.toString());
			   if (ptr_person != null) {
				   // Closes the refresh header before parsing, so the header is closed even if the
				   // body is not a success response.
				   ptr_person.refreshComplete();
			   }
			    JSONObject obj = JSON.parseObject(result);
				if(obj.getBoolean("success")){
					JSONObject objmap = obj.getJSONObject("map");
					realname = objmap.getString("realVerify");
					memberLevelName = objmap.getString("memberLevelName");
					// memberShipDetail is optional; without it, level keeps whatever the previous
					// response set.
					if(objmap.containsKey("memberShipDetail")){
						JSONObject memberShipDetail = objmap.getJSONObject("memberShipDetail");
						 level = memberShipDetail.getString("level");
						
					}
					String sex = objmap.getString("sex");
					String isVIP = objmap.getString("isVIP");
					haveDraw = objmap.getString("haveDraw");//是否提现过
					// getDoubleValue gives 0 for a missing key, so absent amounts display as zero.
					balance = objmap.getDoubleValue("balance");
					tobeReceived = objmap.getDoubleValue("winterest");
					double free = objmap.getDoubleValue("free");
					double wprincipal = objmap.getDoubleValue("wprincipal");
					totalGet = objmap.getDoubleValue("profit");
					investMoney = objmap.getDoubleValue("asset");

					objmap.getInteger("unUseFavourable");
					availablePoints = objmap.getInteger("availablePoints");

					// The server value overrides the cached flag checked in onResume, and can show
					// the icon again after onResume hid it.
					if("1".equals(isVIP)){
						LogM.LOGI("devlog", "devlog isvip preferences.getString 1111 isvip" + preferences.getString("isVIP", ""));
						imageview_vip.setVisibility(View.VISIBLE);
					}else{
						LogM.LOGI("devlog", "devlog isvip preferences.getString 222 isvip" + preferences.getString("isVIP", ""));
						imageview_vip.setVisibility(View.GONE);
					}

					// Saving isVIP lets the next onResume hide the VIP icon right away, before
					// this request answers.
					preferences = LocalApplication.getInstance().sharereferences;
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("isVIP", isVIP);
					editor.commit();
					
				}else{
					if("9998".equals(obj.getString("errorCode"))){
						new show_Dialog_IsLogin(mContext).show_Is_Login();
					}else{
						ToastMaker.showShortToast("服务器异常");
					}
				}
				// Runs after both success and failure; on failure it redraws the values from the
				// previous response.
				refreshUI();
			}
			@Override
			public void onError(Call call, Exception e) {
				if (ptr_person != null) {
					ptr_person.refreshComplete();
				}
				toast.toastShow("请检查网络");
			}
		});	
	}
	
	/**
	 * Reads only the cached fields, so both the checkbox and getData use it. When visiable is
	 * false each amount becomes six asterisks. The certify label changes only for "1" (verified
	 * style) or "0" (unverified style); any other value, including null, leaves it as it was.
	 */
	private void refreshUI() {
		if(visiable){
			mInvestMoney.setText(stringCut.getNumKb(investMoney));
			mTobeReceived.setText(stringCut.getNumKb(tobeReceived));
			mToalGet.setText(stringCut.getNumKb(totalGet));
			tv_balance.setText(stringCut.getNumKb(balance));
		}else{
			mInvestMoney.setText("******");
			mTobeReceived.setText("******");
			mToalGet.setText("******");
			tv_balance.setText("******");
		}
		if(realname!=null&&realname.equalsIgnoreCase("1")){
			mCertifyInfo.setText("已认证");
			mCertifyInfo.setTextColor(Color.parseColor("#ffffff"));
			mCertifyInfo.setBackgroundResource(R.drawable.certify_do);
		}else if(realname!=null&&realname.equalsIgnoreCase("0")){
			mCertifyInfo.setText("未认证");
			mCertifyInfo.setTextColor(Color.parseColor("#FFCCCA"));
			mCertifyInfo.setBackgroundResource(R.drawable.certify_not);
		}
		// The level row is visible only when a member level name has arrived; its colour is
		// updated only when level is also set.
		if (memberLevelName != null) {
			textview_vip_level.setText(memberLevelName);
			LogM.LOGI("devlog", "devlog person 00 level = " + level);
			if(level!=null){
				if(level.equals("0")){
					LogM.LOGI("devlog", "devlog person 00"); 
					textview_vip_level.setTextColor(Color.parseColor("#B3B5C1"));
				}else{
					LogM.LOGI("devlog", "devlog person 11"); 
					textview_vip_level.setTextColor(Color.parseColor("#CFAA6A"));
				}
			}
			rl_vip_level.setVisibility(View.VISIBLE);
		} else {
			rl_vip_level.setVisibility(View.GONE);
		}
	}
}
