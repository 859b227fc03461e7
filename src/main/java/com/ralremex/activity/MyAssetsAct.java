/*
 * Read-only asset summary. One POST of uid, version and channel to MYASSETSINFO fills five text
 * views from the answer's map, each formatted by stringCut.getNumKb. Failures are handled as in
 * the base post, without a wait dialog. errorCode "9998" opens the re-login dialog, other failures
 * show errorMsg in a toast, and network errors show 请检查网络.
 */
package com.ralremex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的资产: total assets, balance, principal and interest to be received, total profit (MYASSETSINFO).
 */
public class MyAssetsAct extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.tv_asset)
	private TextView tv_asset;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.tv_wprincipal)
	private TextView tv_wprincipal;
	@ViewInject(R.id.tv_winterest)
	private TextView tv_winterest;
	@ViewInject(R.id.tv_profit)
	private TextView tv_profit;

	@Override
	protected int getLayoutId() {
		return R.layout.act_myassets;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("我的资产");
		title_leftimageview.setOnClickListener(this);
		OkHttpUtils.post().url(UrlConfig.MYASSETSINFO)
				.addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				// success is unboxed from a Boolean, so every response is expected to carry it.
				if (obj.getBoolean("success")) {
					JSONObject map = obj.getJSONObject("map");
					// getDoubleValue gives 0 for a missing key, so a figure the server leaves out
					// shows as a formatted zero.
					tv_asset.setText(stringCut.getNumKb(map.getDoubleValue("asset")));
					tv_balance.setText(stringCut.getNumKb(map.getDoubleValue("balance")));
					tv_wprincipal.setText(stringCut.getNumKb(map.getDoubleValue("wprincipal")));
					tv_winterest.setText(stringCut.getNumKb(map.getDoubleValue("winterest")));
					tv_profit.setText(stringCut.getNumKb(map.getDoubleValue("profit")));
				} else if ("9998".equals(obj.getString("errorCode"))) {
					new show_Dialog_IsLogin(MyAssetsAct.this).show_Is_Login();
				} else {
					ToastMaker.showShortToast(obj.getString("errorMsg"));
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				ToastMaker.showShortToast("请检查网络");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow uses this listener, so any click closes the screen.
		finish();
	}
}
