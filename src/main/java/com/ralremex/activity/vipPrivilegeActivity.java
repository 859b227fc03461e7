/*
 * Fetches one privilege by privilegeType and fills the title and two text views from
 * map.privilege. Nothing is shown until the reply arrives. The type comes from the witchType extra
 * and falls back to "1" when the extra is absent. vipServerActivity inherits all of this
 * unchanged.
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
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * One member privilege (tile witchType of the VIP centre): its name, the levels that have it and
 * what it gives, from UrlConfig.vip_server.
 */
public class vipPrivilegeActivity extends BaseActivity {
	@ViewInject(R.id.title_leftimageview)
	private ImageView leftima;
	@ViewInject(R.id.title_centertextview)
	private TextView centertv;
	@ViewInject(R.id.textview_levels)
	private TextView textview_levels;
	@ViewInject(R.id.textview_content)
	private TextView textview_content;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_vip_privilege;
	}

	@Override
	protected void initParams() {
		leftima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String witchType = getIntent().getStringExtra("witchType");
		OkHttpUtils.post().url(UrlConfig.vip_server)
				.addParams("privilegeType", witchType == null ? "1" : witchType)
				.addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2").build()
				.execute(new StringCallback() {
					// Network errors show nothing, and the texts stay as the layout left them.
					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success")) {
							JSONObject privilege = obj.getJSONObject("map").getJSONObject("privilege");
							centertv.setText(privilege.getString("name"));
							textview_levels.setText(privilege.getString("levels"));
							textview_content.setText(privilege.getString("content"));
						} else if ("9998".equals(obj.getString("errorCode"))) {
							new show_Dialog_IsLogin(vipPrivilegeActivity.this).show_Is_Login();
						}
					}
				});
	}
}
