/*
 * Sends new feedback and lists the member's earlier feedback, both through the one post helper.
 * The helper picks its follow-up by the URL it was given. The list starts with an empty adapter.
 * It is loaded when the screen opens and reloaded after each successful FEEDBACK post, so a new
 * entry appears without reopening the screen. Every request shows a modal wait dialog, and both
 * callbacks dismiss it.
 */
package com.ralremex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.suggAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.sugg_item_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 意见反馈: sends new feedback (FEEDBACK) and lists the member's past feedback with the answers
 * (GET_SUGG_LIST).
 */
public class Suggestion extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.et_sugg)
	private EditText et_sugg;
	@ViewInject(R.id.bt_commit)
	private Button bt_commit;
	@ViewInject(R.id.lv_sugg)
	private ListView lv_sugg;

	private suggAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.act_suggestion;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("意见反馈");
		title_leftimageview.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		adapter = new suggAdapter(this, new ArrayList<sugg_item_bean>());
		lv_sugg.setAdapter(adapter);
		// The list request sends an empty content value, because post always adds that parameter.
		post(UrlConfig.GET_SUGG_LIST, "");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_leftimageview) {
			finish();
		} else if (et_sugg.getText().toString().trim().isEmpty()) {
			ToastMaker.showShortToast("请输入反馈内容");
		} else {
			post(UrlConfig.FEEDBACK, et_sugg.getText().toString().trim());
		}
	}

	private void post(final String url, String content) {
		// Dismissed first in both callbacks, so it closes whether the call succeeds or fails.
		showWaitDialog("加载中...", false, "");
		OkHttpUtils.post().url(url)
				.addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
				.addParams("content", content)
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				JSONObject obj = JSON.parseObject(response);
				if (!obj.getBoolean("success")) {
					if ("9998".equals(obj.getString("errorCode"))) {
						new show_Dialog_IsLogin(Suggestion.this).show_Is_Login();
					} else {
						ToastMaker.showShortToast(obj.getString("errorMsg"));
					}
				} else if (url.equals(UrlConfig.FEEDBACK)) {
					ToastMaker.showShortToast("感谢您的反馈");
					et_sugg.setText("");
					// Reloading chains a second request, which shows its own wait dialog.
					post(UrlConfig.GET_SUGG_LIST, "");
				} else {
					// The rows come from map.list as a string and replace the adapter's data
					// through onDateChange.
					adapter.onDateChange(JSON.parseArray(obj.getJSONObject("map").getString("list"), sugg_item_bean.class));
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				dismissDialog();
				ToastMaker.showShortToast("请检查网络");
			}
		});
	}
}
