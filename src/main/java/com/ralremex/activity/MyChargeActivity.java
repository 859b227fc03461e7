/*
 * Shows one of two member lists picked by the intent extra charge_or_friends. The flag sets the
 * title, the three column headers and the endpoint. It is also passed to myCharge_Friends_Adapter
 * so the rows can match the headers. The rule text from the extra "text" is set before the
 * request. The reply fills the list once and toggles the empty view. Any flag other than "charge",
 * a missing one included, gives the friends layout.
 */
package com.ralremex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.myCharge_Friends_Adapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.myFriends_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/** My invited friends ("friends") or my invite rewards ("charge"), with the invite rule text. */
public class MyChargeActivity extends BaseActivity {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.textview_column_one)
	private TextView textview_column_one;
	@ViewInject(R.id.textview_column_two)
	private TextView textview_column_two;
	@ViewInject(R.id.textview_column_three)
	private TextView textview_column_three;
	@ViewInject(R.id.listview_charge)
	private ListView listview_charge;
	@ViewInject(R.id.rl_no_nomessage)
	private View rl_no_nomessage;
	@ViewInject(R.id.textview_rule)
	private TextView textview_rule;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_charge;
	}

	@Override
	protected void initParams() {
		// Final because the callback reads it later to build the adapter.
		final String flag = getIntent().getStringExtra("charge_or_friends");
		// Calling equals on the literal means a null extra does not throw and falls to the friends
		// branch.
		boolean charge = "charge".equals(flag);
		title_centertextview.setText(charge ? "我的奖励" : "我的好友");
		textview_column_one.setText(charge ? "会员等级" : "好友");
		textview_column_two.setText(charge ? "好友" : "注册时间");
		textview_column_three.setText(charge ? "奖励" : "是否投资");
		textview_rule.setText(getIntent().getStringExtra("text"));
		title_leftimageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Sends the stored uid (empty when none is saved), the app version and channel "2".
		OkHttpUtils.post().url(charge ? UrlConfig.MY_CHARGE : UrlConfig.MY_INVITE_FRIENDS)
				.addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2").build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("请检查网络");
					}

					@Override
					public void onResponse(String response) {
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success")) {
							// The list sits under map.list. It is turned back into a JSON string
							// so fastjson can bind it to myFriends_bean.
							List<myFriends_bean> list = JSON.parseArray(obj.getJSONObject("map").getJSONArray("list").toJSONString(), myFriends_bean.class);
							listview_charge.setAdapter(new myCharge_Friends_Adapter(MyChargeActivity.this, list, flag));
							// Shown only when a successful reply has an empty list. A failed
							// request leaves it as the layout set it.
							rl_no_nomessage.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						} else if ("9998".equals(obj.getString("errorCode"))) {
							// errorCode 9998 opens the show_Dialog_IsLogin prompt instead of a
							// toast.
							new show_Dialog_IsLogin(MyChargeActivity.this).show_Is_Login();
						} else {
							ToastMaker.showShortToast("系统异常");
						}
					}
				});
	}
}
