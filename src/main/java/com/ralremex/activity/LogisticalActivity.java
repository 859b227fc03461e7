/*
 * Loads one prize's delivery steps with a single POST of uid, the intent's recordId, version and
 * channel, and binds the returned list to a LogisticalAdapter. The response is handled like the
 * base class's post but without a wait dialog. errorCode "9998" opens the re-login dialog, any
 * other failure shows errorMsg in a toast, and a network error shows 请检查网络.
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
import com.ralremex.adapter.LogisticalAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.logisticalbean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/** The delivery of one prize (extra recordId): its steps, newest first. */
public class LogisticalActivity extends BaseActivity {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.listview_logistical)
	private ListView listview_logistical;
	@ViewInject(R.id.ll_norecord)
	private View ll_norecord;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_logistical;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("物流信息");
		title_leftimageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		OkHttpUtils.post().url(UrlConfig.LUCKDRAW_LOGISTICAL)
				.addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
				.addParams("recordId", getIntent().getStringExtra("recordId"))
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
							// map.list is written back to text and parsed into logisticalbean
							// objects. An empty array gives an empty list, which the next lines
							// handle.
							List<logisticalbean> list = JSON.parseArray(obj.getJSONObject("map").getJSONArray("list").toJSONString(), logisticalbean.class);
							listview_logistical.setAdapter(new LogisticalAdapter(LogisticalActivity.this, list));
							// The no-record view is shown only for an empty list. Until the answer
							// arrives, its visibility is whatever the layout sets.
							ll_norecord.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						} else if ("9998".equals(obj.getString("errorCode"))) {
							new show_Dialog_IsLogin(LogisticalActivity.this).show_Is_Login();
						} else {
							ToastMaker.showShortToast(obj.getString("errorMsg"));
						}
					}
				});
	}
}
