/*
 * Loads the member's fund records once, when the screen is built, and shows them through a
 * SimpleAdapter. Each JSON record becomes one map of four display strings. The amount gets a sign
 * and getNumKb formatting, the time is formatted from its long value, and the balance gets a
 * label. The map keys must match the from array given to SimpleAdapter, which binds them in order
 * to the item view ids.
 */
package com.ralremex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 资金明细: the fund records, newest first: kind, signed amount, time, balance after (MYDETAIL).
 */
public class MyDetailAct extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.lv_detail)
	private ListView lv_detail;

	@Override
	protected int getLayoutId() {
		return R.layout.act_mydetail;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("资金明细");
		title_leftimageview.setOnClickListener(this);
		// Set before the request, so the empty view shows while no adapter is set and again when
		// the list comes back empty.
		lv_detail.setEmptyView(findViewById(R.id.tv_empty));
		OkHttpUtils.post().url(UrlConfig.MYDETAIL)
				.addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				if (obj.getBoolean("success")) {
					JSONArray list = obj.getJSONObject("map").getJSONArray("list");
					List<Map<String, String>> rows = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						JSONObject r = list.getJSONObject(i);
						Map<String, String> row = new HashMap<>();
						row.put("typeName", r.getString("typeName"));
						// Only a positive amount gets an added "+". For example, 12.5 gets "+"
						// before its formatted value. Zero and negative amounts get no added
						// prefix.
						row.put("amount", (r.getDoubleValue("amount") > 0 ? "+" : "") + stringCut.getNumKb(r.getDoubleValue("amount")));
						row.put("time", stringCut.getDateTimeToStringheng(r.getLongValue("time")));
						row.put("balance", "余额 " + stringCut.getNumKb(r.getDoubleValue("balance")));
						rows.add(row);
					}
					// Keys and ids pair by position: typeName goes to item_type, amount to
					// item_amount, time to item_time and balance to item_balance.
					lv_detail.setAdapter(new SimpleAdapter(MyDetailAct.this, rows, R.layout.item_mydetail,
							new String[]{"typeName", "amount", "time", "balance"},
							new int[]{R.id.item_type, R.id.item_amount, R.id.item_time, R.id.item_balance}));
				} else if ("9998".equals(obj.getString("errorCode"))) {
					new show_Dialog_IsLogin(MyDetailAct.this).show_Is_Login();
				} else {
					// Any other failure shows the server's errorMsg as a toast.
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
		finish();
	}
}
