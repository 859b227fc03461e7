/*
 * Shows the invite-friends screen: a referral summary, a list of invited users and a share board.
 * initParams looks up the extra title views and takes SharedPreferences from LocalApplication. It
 * then calls getData and registers this activity as the click listener. Finally it sets
 * recommCodes from the stored code, falling back to the phone number. getData posts the stored uid
 * and sort order and, on success, fills the reward and total labels. It also appends the returned
 * rows to lslb, which backs a myRecommendAdapter. onActivityResult forwards results to UMShareAPI
 * so shares started from the share board can complete.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.ralremex.R;
import com.ralremex.adapter.myRecommendAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.myRecommend_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.CustomShareBoard;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 邀请好友
 *
 */
public class MyInviteAct extends BaseActivity implements View.OnClickListener {
	private ImageView imageview_back;
	private ImageView imageview_msg_icon;
	@ViewInject(R.id.title_rightimageview)
	private ImageView title_rightimageview;
	private TextView textview_title;
	@ViewInject(R.id.rl_no_nomessage)
	private RelativeLayout rl_no_nomessage;
	@ViewInject(R.id.tv_Id)
	private TextView tv_Id;
	@ViewInject(R.id.tv_rewards)
	private TextView tv_rewards;
	@ViewInject(R.id.tv_total)
	private TextView tv_total;
	@ViewInject(R.id.tv_zhuangtai)
	private CheckBox tv_zhuangtai;
	@ViewInject(R.id.tv_shouyi)
	private CheckBox tv_shouyi;
	@ViewInject(R.id.popview)
	private LinearLayout popview;
	@ViewInject(R.id.line)
	private View line;
	@ViewInject(R.id.bt_yaoqing)
	private Button bt_yaoqing;
	@ViewInject(R.id.title_centertextview)
	private TextView centertv;
	@ViewInject(R.id.title_leftimageview)
	private ImageView leftima;

	private myRecommendAdapter adapter;
	private SharedPreferences preferences;
	private ListView lv_invest;
	private List<myRecommend_bean> lslb = new ArrayList<myRecommend_bean>();
	private List<myRecommend_bean> mlslb = new ArrayList<myRecommend_bean>();
	private String OrderBy = "1";
	int page = 1;
	private String recommCodes;

	@Override
	protected int getLayoutId() {
		return R.layout.act_myinvite;
	}

	@Override
	protected void initParams() {
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		imageview_msg_icon = (ImageView) findViewById(R.id.imageview_msg_icon);
		textview_title = (TextView) findViewById(R.id.textview_title);
		// Must be assigned before getData runs, because getData reads "uid" from these
		// preferences.
		preferences = LocalApplication.getInstance().sharereferences;
		
		title_rightimageview.setVisibility(View.VISIBLE);
		title_rightimageview.setImageResource(R.drawable.ico_ask_rules);
		textview_title.setText("邀请好友");
		// The request is asynchronous, so the listener registration and recommCodes assignment
		// below finish before any response is handled.
		getData();

		title_rightimageview.setOnClickListener(this);
		imageview_back.setOnClickListener(this);
		imageview_msg_icon.setOnClickListener(this);
		leftima.setOnClickListener(this);
		tv_zhuangtai.setOnClickListener(this);
		tv_shouyi.setOnClickListener(this);
		bt_yaoqing.setOnClickListener(this);
		// An absent or empty stored code reads as "", in which case the stored phone number is
		// used instead.
		if ("".equals(preferences.getString("recommCodes", ""))) {
		recommCodes=preferences.getString("phone", "");
		}else{
			recommCodes = preferences.getString("recommCodes", "");
		}
		
	}
	private void getData() {
		// With no stored uid nothing is requested and no wait dialog is shown.
		if(!preferences.getString("uid", "").equalsIgnoreCase("")){
			LogM.LOGI("haoran", "haoran invite friends uid = "+preferences.getString("uid", ""));
			// The dialog is dismissed in both onResponse and onError, so every completed request
			// closes it.
			showWaitDialog("加载中...", false, "");
			OkHttpUtils.post().url("https://wap.lender.example/activity/myRecommend.do")
					.addParams("uid", preferences.getString("uid", ""))
					.addParams("order", OrderBy)
					.addParams("version", UrlConfig.version)
					.addParams("channel", "2")
					.build().execute(new StringCallback() {

						@Override
						public void onResponse(String result) {
							dismissDialog();
							
							page++;
							// parseObject expects a JSON object with a boolean "success"; the
							// "map" object under it carries total, rewards, investTotal and list.
							JSONObject obj = JSON.parseObject(result);
							if (obj.getBoolean("success")) {// 邀请好友
								JSONObject map = obj.getJSONObject("map");
								String total = map.getString("total");
								String rewards = map.getString("rewards");
								String investTotal = map.getString("investTotal");
								LogM.LOGI("haoran", "haoran invite friends result = "+result.toString());
								// Both values pass through Double.parseDouble, which throws on
								// null or non-numeric text, so the server must send numeric
								// strings.
								tv_rewards.setText(stringCut.getNumKb(Double.parseDouble(rewards)));
								tv_total.setText(stringCut.getNumKbs(Double.parseDouble(total)));
								JSONArray list = map.getJSONArray("list");
								// An empty list shows the no-message placeholder and leaves the
								// list view as the layout defines it.
								if (list.size() <= 0) {
									rl_no_nomessage.setVisibility(View.VISIBLE);
								} else {
									// The ListView is looked up only when there are rows, so
									// lv_invest stays null until the first non-empty response.
									lv_invest = (ListView) findViewById(R.id.lv_invest);
									lv_invest.setVisibility(View.VISIBLE);
									mlslb = JSON.parseArray(
											list.toJSONString(),
											myRecommend_bean.class);
									// mlslb holds just this response, while lslb keeps every row
									// received so far; a second successful load appends its rows
									// after the first.
									lslb.addAll(mlslb);
									// The first non-empty response creates the adapter over lslb,
									// and later ones pass the grown list to onDateChange.
									if (adapter == null) {
										adapter = new myRecommendAdapter(
												MyInviteAct.this, lslb);
										lv_invest.setAdapter(adapter);
									} else {
										adapter.onDateChange(lslb);
									}

								}
							} else {
								// errorCode 9998 opens the login prompt dialog; 9999 and any other
								// code show the same "系统异常" toast.
								if ("9999".equals(obj
										.getString("errorCode"))) {
									ToastMaker
											.showShortToast("系统异常");
								} else if ("9998".equals(obj
										.getString("errorCode"))) {
									LogM.LOGI("haoran", "haoran islogin 9998 MyInvite");
									new show_Dialog_IsLogin(MyInviteAct.this).show_Is_Login();
								} else {
									ToastMaker
											.showShortToast("系统异常");
								}
							}

						}

						@Override
						public void onError(Call call, Exception e) {
							// Network or callback failure shows the generic error toast and closes
							// the wait dialog.
							ToastMaker.showShortToast("系统异常");
							dismissDialog();
						}
					});
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the two back controls and the invite button are handled; clicks from the other
		// registered views fall to default and do nothing.
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.bt_yaoqing:
			postShare();
			break;
		case R.id.title_leftimageview:
			finish();
			break;
		default:
			break;
		}

	}
	/**友盟分享*/
	private void postShare() {
		CustomShareBoard shareBoard = new CustomShareBoard(MyInviteAct.this);
		// The share board is anchored to the window's decor view at the bottom edge with no
		// offset.
		shareBoard.showAtLocation(MyInviteAct.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Umeng share SDK receives the result here after the superclass has handled it.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
