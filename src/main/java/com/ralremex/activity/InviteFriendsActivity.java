/*
 * Shows the invite-friends screen: it builds a QR code for a referral landing page, loads invite
 * rules and banner images from the server, and runs an auto-rotating image pager with indicator
 * dots. initParams picks the referral code from shared preferences and starts the rules request; a
 * successful response stores the images and rule text, then posts OK to mHandler, which calls
 * initviewpage on the handler's thread. initviewpage builds the adapter and dots and schedules
 * runnable. runnable posts the next index to viewHandler, and each page change re-posts runnable,
 * which keeps the rotation going. onDestroy clears both handlers.
 */
package com.ralremex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.ralremex.R;
import com.ralremex.adapter.InvestFriendsdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.imageurlBean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.QRCodeUtil;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.CustomShareBoard;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.title_centertextview)
	private TextView centertv;
	@ViewInject(R.id.title_leftimageview)
	private ImageView leftima;

	@ViewInject(R.id.viewpage_invite)
	private ViewPager viewPager;
	@ViewInject(R.id.iamgeview_charge)
	private ImageView iamgeview_charge;
	@ViewInject(R.id.iamgeview_friends)
	private ImageView iamgeview_friends;

	@ViewInject(R.id.title_rightimageview)
	private ImageView rightima;
	@ViewInject(R.id.rl_qr)
	private RelativeLayout rl_qr;
	@ViewInject(R.id.imageview_qr)
	private ImageView imageview_qr;
	@ViewInject(R.id.imageview_qr_del)
	private ImageView imageview_qr_del;

	@ViewInject(R.id.bt_login)
	private TextView bt_login;

	InvestFriendsdapter mInvestFriendsdapter;
	private ArrayList<View> pageview;

	private static final int RUNFLAG = 1;
	private static final int RUNTIME = 2000;

	private String recommCodes;
	private SharedPreferences preferences;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// Uses the recommCodes value read in initParams, e.g. code ABC gives the landing page URL
		// ending in ?recommCode=ABC.
		String recUrl = "https://wap.lending.example/landingpage" + "?recommCode=" + recommCodes;
		LogM.LOGI("applog", "applog qr recommCodes = " + recommCodes);
		LogM.LOGI("applog", "applog qr recommCodes url = " + recUrl);
		createQR(recUrl);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_invest_friends_layout;
	}

	private void createQR(String url) {
		// The code is drawn as a 900 by 900 bitmap and shown in the QR overlay, which stays hidden
		// until the title's right icon is tapped.
		Bitmap mBitmap = QRCodeUtil.createQRImage(url, 900, 900);
		imageview_qr.setImageBitmap(mBitmap);
	}

	@Override
	protected void initParams() {
		centertv.setText("邀请好友");
		preferences = LocalApplication.getInstance().sharereferences;
		// 推荐码 recommCodes, falls back to the phone number
		String recommCode = preferences.getString("recommCodes", "");
		if ("".equals(recommCode)) {
			recommCodes = preferences.getString("phone", "");
		} else {
			recommCodes = preferences.getString("recommCodes", "");
		}

		iamgeview_charge.setOnClickListener(this);
		iamgeview_friends.setOnClickListener(this);
		leftima.setOnClickListener(this);
		rightima.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		rl_qr.setOnClickListener(this);
		imageview_qr_del.setOnClickListener(this);

		rightima.setVisibility(View.VISIBLE);
		rightima.setImageResource(R.drawable.qrcode);

		getInviteUles();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Intent myintent;
		// The friends and charge images both open MyChargeActivity and differ only in the
		// charge_or_friends extra. Both pass the rule text, which is still "" if the rules request
		// has not succeeded yet.
		switch (v.getId()) {
		case R.id.title_leftimageview:
			finish();
			break;
		case R.id.iamgeview_friends:
			intent = new Intent(this, MyChargeActivity.class)
					.putExtra("charge_or_friends", "friends").putExtra("text",
							text);
			startActivity(intent);
			break;
		case R.id.iamgeview_charge:
			myintent = new Intent(this, MyChargeActivity.class).putExtra(
					"charge_or_friends", "charge").putExtra("text", text);
			startActivity(myintent);
			break;
		case R.id.bt_login:
			postShare();
			break;
		case R.id.imageview_qr_del:
			// The QR overlay is toggled by visibility and focusability together: the delete icon
			// hides it and the title's right icon shows it.
			rl_qr.setFocusable(false);
			rl_qr.setVisibility(View.GONE);
			break;
		case R.id.title_rightimageview:
			rl_qr.setFocusable(true);
			rl_qr.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private LinearLayout viewGroup;

	private void getInviteUles() {
		showWaitDialog("加载中...", false, "");
		OkHttpUtils.post().url("https://wap.lending.example/activity/inviteRules.do")
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2").build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String result) {
						dismissDialog();
						// On success, map.images is converted into imageurlBean objects and
						// map.rule becomes the rule text. The pager is then built through mHandler
						// rather than directly here.
						JSONObject obj = JSON.parseObject(result);
						boolean b = obj.getBoolean("success");
						if (b) {
							LogM.LOGI("applog", "applog my getInviteUles result = " + result.toString());
							JSONObject map = obj.getJSONObject("map");
							JSONArray images = map.getJSONArray("images");
							listurl = JSON.parseArray(images.toJSONString(),
									imageurlBean.class);
							text = map.getString("rule");
							mHandler.sendEmptyMessage(OK);

						} else if ("9999".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("系统异常");
						} else if ("9998".equals(obj.getString("errorCode"))) {
							LogM.LOGI("applog", "applog my friends 9998 MyInvite");
							new show_Dialog_IsLogin(InviteFriendsActivity.this).show_Is_Login();
						} else {
							ToastMaker.showShortToast("系统异常");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("系统异常");
						LogM.LOGI("applog", "applog my friends onError result ");
						dismissDialog();
					}
				});
	}

	/**
	 * Message code sent to mHandler once the rules response has filled listurl and text.
	 */
	private static final int OK = 0x0f;
	private List<imageurlBean> listurl = new ArrayList<imageurlBean>();

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case OK:
				initviewpage(listurl, text);
				break;

			default:
				break;
			}
		}
	};
	String text = "";

	/**
	 * Builds a new adapter for each successful load and resets the dots, then starts the first
	 * auto-advance after autoChangeTime ms.
	 */
	private void initviewpage(List<imageurlBean> listimage, String text) {
		mInvestFriendsdapter = new InvestFriendsdapter(this, listimage, text);
		mInvestFriendsdapter.notifyDataSetChanged();
		LogM.LOGI("applog", "applog text text Act text =" + text);
		viewPager.setAdapter(mInvestFriendsdapter);
		viewPager.setOnPageChangeListener(myOnPageChangeListener);
		initDot();

		runnable = new Runnable() {
			@Override
			public void run() {
				// The index wraps to the first page after the last one. With 3 pages, current item
				// 2 gives 3, which becomes 0.
				int index = viewPager.getCurrentItem() + 1;
				if (index >= mInvestFriendsdapter.getCount()) {
					index = 0;
				}
				// The index travels as the message's what field. viewHandler passes it to
				// setCurView.
				viewHandler.sendEmptyMessage(index);
			}
		};
		// 如果是自动轮换图片的，那就发消息用handler更新视图
		viewHandler.postDelayed(runnable, autoChangeTime);
	}

	/*
	 * 滚动图片的监听事件
	 */
	private int autoChangeTime = 3000;
	ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Every page change, whether from a swipe, a dot tap or the timer, cancels any pending
			// runnable and schedules a new one. This resets the 3000 ms countdown, and it is also
			// the only thing that keeps the rotation running, because runnable does not re-post
			// itself.
			setCurDot(position);

			// 如果你是手动滑动图片，则将消息队列中的消息删除
			viewHandler.removeCallbacks(runnable);
			// 并重新安排runnable进行定时发送
			viewHandler.postDelayed(runnable, autoChangeTime);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	private Runnable runnable;
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the page index computed by runnable.
			setCurView(msg.what);
		}
	};

	private void initDot() {

		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		// All dots share this one 50 by 20 params object, so each has a 20 px left margin.
		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(50, 20);
		margin.leftMargin = 20;

		dots = new ImageView[mInvestFriendsdapter.getCount()];
		// Clearing the container first stops dots from piling up when the pager is rebuilt.
		viewGroup.removeAllViews();
		for (int i = 0; i < mInvestFriendsdapter.getCount(); i++) {

			dot = new ImageView(this);
			dot.setLayoutParams(margin);

			dots[i] = dot;
			// 给dots的表示分别设置id值
			dots[i].setTag(i);
			// 给每一个小圆点设置监听器
			dots[i].setOnClickListener(onClick);
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
			viewGroup.addView(dots[i]);
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping a dot jumps the pager to that page. The resulting onPageSelected then
			// updates the dots and restarts the timer.
			int position = (Integer) v.getTag();
			setCurView(position);
		}
	};
	private ImageView[] dots;
	private ImageView dot;

	private void setCurDot(int positon) {
		// Only the dot matching the position gets the focused drawable; all others are reset to
		// normal.
		for (int i = 0; i < dots.length; i++) {
			if (positon == i) {
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	private void setCurView(int position) {
		// Returns without changing the page when the position is negative or greater than the
		// adapter's page count.
		if (position < 0 || position > mInvestFriendsdapter.getCount()) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pageview.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageview.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageview.get(position));
			return pageview.get(position);
		}
	};

	@Override
	protected synchronized void onDestroy() {
		// Dropping pending callbacks and messages stops runnable and a late OK message from
		// touching the views after the activity is destroyed.
		viewHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void postShare() {
		// The board is titled with the yaoqing string and anchored to the bottom of the window's
		// decor view.
		CustomShareBoard shareBoard = new CustomShareBoard(this);
		shareBoard.setTitle(getResources().getString(R.string.yaoqing));
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the Umeng share API so it can finish share flows that return
		// through this activity.
		UMShareAPI.get(InviteFriendsActivity.this).onActivityResult(requestCode,
				resultCode, data);
	}
}
