/*
 * Shows a list of cash coupons handed in by the host through Refresh, along with a label giving
 * how many of them may be picked. Tapping a row posts a claim for that coupon's ID and the stored
 * levelId. The callback writes title, msg and getok, then sends a Handler message that opens a
 * full-screen popup over a dimmed window. The popup's buttons come back to onClick, which reads
 * getok again. After a successful claim they either close the popup or go to investing; after a
 * failure the single button only closes it. Dismissing restores the window's full opacity, and
 * onDestroy dismisses any popup still open.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.investPrizeAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.ConponsBean;
import com.ralremex.bean.vip_coupons_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Cash_invest extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.lv_conpons_used)
	private ListView lv_conpons;
	@ViewInject(R.id.ll_norecord)
	private LinearLayout ll_norecord;
	@ViewInject(R.id.tv_record)
	private TextView tv_record;
	@ViewInject(R.id.ptr_conponsused)
	private PtrClassicFrameLayout ptr_conponsused;

	private investPrizeAdapter adapter;
	private List<ConponsBean> lslbs = new ArrayList<ConponsBean>();
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

	@Override
	protected int getLayoutId() {
		return R.layout.cash_invest;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogM.LOGI("ylin", "ylin unuse Cash onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogM.LOGI("ylin", "ylin unuse CASH onResume");
	}

	/**
	 * Held so that data passed in before the view exists can be applied later by initParams.
	 */
	List<vip_coupons_bean> mData;
	int num;

	String levelId;

	/**
	 * May run before or after the views are injected; if lv_conpons is still null the list is only
	 * stored, and initParams draws it later.
	 */
	public void Refresh(List<vip_coupons_bean> cashListData, int n, String Id) {
		LogM.LOGI("ylin", "ylin house  Cash_baoku Refresh  ");
		mData = cashListData;
		num = n;
		levelId = Id;
		if (lv_conpons != null) setUpView(mData);
	}

	private void setUpView(List<vip_coupons_bean> list) {
		adapter = new investPrizeAdapter(mContext, list);
		lv_conpons.setAdapter(adapter);
		// With num 3 the label reads "以上现金券任选3张", i.e. choose any 3 of the cash coupons above.
		tv_record.setText("以上现金券任选" + num + "张");
	}

	@Override
	protected void initParams() {
        if (mData != null) setUpView(mData);
		// 设置以下参数，防止view在ViewPager里时触发左右滑动时触发刷新事件
		ptr_conponsused.setEnabled(false);
		ptr_conponsused.disableWhenHorizontalMove(true);
		ptr_conponsused.setResistance(2);
		lv_conpons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mData directly, which matches because the adapter was built
				// from that same list.
				couponId = mData.get(position).getID();
				getCoupons(levelId, couponId);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the two popup buttons register this listener, in initPopuView.
		switch (v.getId()) {
			case R.id.textview_no:
				// The "no" button is visible only after a successful claim, and the check keeps it
				// inert otherwise.
				if (getok) {
					dismissPopuView();
				}
				break;
			case R.id.textview_yes:
				if (getok) {
					Intent intent_main = new Intent();
					intent_main.setClass(getActivity(), MainActivity.class);
					mContext.startActivity(intent_main);
					Intent intent1 = new Intent();
					intent1.setAction("toInvest");
					mContext.sendBroadcast(intent1);
				} else {
					dismissPopuView();
				}
				break;
		}
	}

	String couponId;
	String title = "";
	String msg = "";

	/**
	 * The callback writes the shared title, msg and getok fields, which the popup reads when it is
	 * built, so these must be set before the VIEW message is handled.
	 */
	public void getCoupons(String levelId, String couponId) {
		LogM.LOGI("ylin", "ylin getCouponsData  ");
		OkHttpUtils.post().url("https://wap.sample-lender.example/memberCenter/getCoupon.do")
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("levelId", levelId)
				.addParams("couponId", couponId)
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {

					}

					@Override
					public void onResponse(String response) {
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("ylin", "ylin getCoupons response = " + response.toString());
						// On success the server's msg becomes the popup title and the body is
						// blanked; on failure a fixed title "领取失败" (claim failed) is shown with
						// the server's errorMsg.
						if (obj.getBoolean("success")) {
							title = obj.getString("msg");
							getok = true;
							msg = "";
						} else {
							title = "领取失败";
							getok = false;
							msg = obj.getString("errorMsg");
						}
						// Building the popup is deferred to mHandler's thread instead of being
						// done inside the network callback.
						mHandler.sendEmptyMessage(VIEW);
					}
				});
	}

	/**
	 * Result of the latest claim; it picks the popup's button layout and what each button does.
	 */
	boolean getok = false;

	private static final int VIEW = 1;

	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case VIEW:
					// The response can arrive after the fragment is detached, when there is no
					// activity to inflate or dim.
					if (getActivity() != null) {
						showComforePopu();
					}
					break;
			}
		}
	};


	private PopupWindow popupWindow;
	private TextView textview_yes;
	private TextView textview_no;
	private TextView textview_msg;
	private TextView textview_title;

	private void showComforePopu() {
		View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.coupons_popuview, null, false);
		// -1 is MATCH_PARENT for both width and height, and the window takes focus.
		popupWindow = new PopupWindow(popupWindow_view, -1, -1, true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(mOnDismissListener);
		popupWindow.showAtLocation(getActivity().getLayoutInflater().inflate(R.layout.frag_home, null), Gravity.CENTER, 0, 0);
		popupWindow.update();
		// Dims the whole activity window to half opacity; mOnDismissListener sets it back to 1 on
		// every dismiss path.
		backgroundAlpha((float) 0.5);
		initPopuView(popupWindow_view);
	}

	private void initPopuView(View popuView) {
		textview_yes = (TextView) popuView.findViewById(R.id.textview_yes);
		textview_no = (TextView) popuView.findViewById(R.id.textview_no);
		textview_msg = (TextView) popuView.findViewById(R.id.textview_msg);
		textview_title = (TextView) popuView.findViewById(R.id.textview_title);
		textview_title.setText(title);
		textview_msg.setText(msg);
		// A successful claim shows two choices, continue claiming and invest now; a failure shows
		// one acknowledge button.
		if (getok) {
			textview_no.setVisibility(View.VISIBLE);
			textview_no.setText("继续领取");
			textview_yes.setText("立刻投资");
		} else {
			textview_no.setVisibility(View.GONE);
			textview_yes.setText("我知道了");
		}
		textview_yes.setOnClickListener(this);
		textview_no.setOnClickListener(this);
	}

	public void dismissPopuView() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			backgroundAlpha(1);
		}
	};

	/**
	 * Alters the attributes of the activity's window, so it affects everything on screen, not just
	 * this fragment.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Unlike dismissPopuView, this also drops the reference so the popup is not held after
	 * destruction.
	 */
	private void destroyPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyPopupWindow();
	}
}
