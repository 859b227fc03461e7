/*
 * Invite-friends screen: it builds a landing-page link from the user's recommendation code, shows
 * the link as a QR image, loads the user's invite totals and opens a share board. initParams picks
 * recommCodes from the app's shared preferences, then calls getData to fetch the totals. onResume
 * regenerates the QR image from recommCodes each time the screen comes to the front.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.QRCodeUtil;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.CustomShareBoard;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * @description 邀请好友
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.imageview_back)
	private ImageView imageview_back;
	
	@ViewInject(R.id.textview_my_invite)
	private TextView textview_my_invite;
	
	@ViewInject(R.id.textview_friends_count)
	private TextView textview_friends_count;
	
	@ViewInject(R.id.textview_crash_count)
	private TextView textview_crash_count;
	
	@ViewInject(R.id.textview_to_inite)
	private TextView textview_to_inite;
	
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	
	@ViewInject(R.id.imageview_qr)
	private ImageView imageview_qr;
	/**
	 * Taken from the application singleton; it supplies recommCodes, phone and uid.
	 */
	private SharedPreferences preferences;
	private String recommCodes;
	/**
	 * Sent as the "order" parameter of the invite request; it is not changed in this class.
	 */
	private String    OrderBy="1";


	@Override
	protected int getLayoutId() {
		return R.layout.act_inviteactivity;
	}
	
	@Override
	protected void initParams() {
		textview_my_invite.setText("我的邀请");
		textview_my_invite.setOnClickListener(this);
		imageview_back.setOnClickListener(this);
		textview_to_inite.setOnClickListener(this);
		preferences=	LocalApplication.getInstance().sharereferences;
		// When no recommendation code is stored, the phone number is used instead, so the link and
		// the QR still carry an identifier.
		if("".equals(preferences.getString("recommCodes", ""))){
			recommCodes=preferences.getString("phone", "");
		}else{
			recommCodes=preferences.getString("recommCodes", "");
		}
		getData();

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_my_invite:
			startActivity(new Intent(InviteActivity.this, MyInviteAct.class));
			break;
		case R.id.textview_to_inite:
			postShare();//分享到第三方
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The recommendation code is appended as the recommCode query value of the landing-page
		// link.
		String url = "https://wap.lender-portal.example/landingpage?recommCode=" + recommCodes;// 声明字符串
		LogM.LOGI("devuser", "devuser qr recommCodes = " + recommCodes);
		LogM.LOGI("devuser", "devuser qr recommCodes url = " + url);
		createQR(url);
	}
	
	//生成二维码
	private void createQR(String url){	
		// Renders the link as a 600 by 600 pixel QR bitmap.
		Bitmap mBitmap =QRCodeUtil.createQRImage(url, 600, 600);
				
		 imageview_qr.setImageBitmap(mBitmap);
	}
	
	
	//推广
	private void postShare(){
		CustomShareBoard customShareBoard = new CustomShareBoard(InviteActivity.this);
		customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the share SDK, so it receives the results of
		// activities started from the share board.
		UMShareAPI.get(InviteActivity.this).onActivityResult(requestCode, resultCode, data);
	}
	
	private void getData(){
		// The request runs only when a uid is stored. The wait dialog is shown only in that case,
		// and both callbacks dismiss it.
		if(!preferences.getString("uid", "").equalsIgnoreCase("")){showWaitDialog("加载中...", false, "");
		OkHttpUtils
		.post()
		.url("https://wap.lender-portal.example/activity/myRecommend.do")
		.addParams("uid", preferences.getString("uid", ""))
		.addParams("order", OrderBy)
		.addParams("version", UrlConfig.version)
		.addParams("channel","2").build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				ToastMaker.showShortToast("系统异常");
				dismissDialog();
			}

			@Override
			public void onResponse(String response) {
				dismissDialog();
				JSONObject job = JSON.parseObject(response);
				if (job.getBoolean("success")) {
					JSONObject map=job.getJSONObject("map");
					String total=map.getString("total");
					String rewards=map.getString("rewards");
					String investTotal=map.getString("investTotal");
					// rewards and total are parsed as doubles before formatting, so a missing or
					// non-numeric value throws here.
					textview_crash_count.setText(stringCut.getNumKb(Double.parseDouble(rewards)));//邀请获得的奖励
					textview_friends_count.setText("累计共邀请的人数："+stringCut.getNumKbs(Double.parseDouble(total))+" 人");
				} else if("9999".equals(job.getString("errorCode"))){
					// Error 9999 and any unlisted error show the same toast; only 9998 opens the
					// login dialog.
					ToastMaker.showShortToast("系统异常");
				}else if("9998".equals(job.getString("errorCode"))){
					LogM.LOGI("devuser","devuser islogin 9998");
					new show_Dialog_IsLogin(InviteActivity.this).show_Is_Login();
				}else{
					ToastMaker.showShortToast("系统异常");
				}
			}
		});	
		}
	}

}
