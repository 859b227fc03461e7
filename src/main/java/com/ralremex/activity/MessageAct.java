/*
 * Message list backed by rows, a list of string maps that a SimpleAdapter binds by the keys title,
 * addTime and state to each item. The private post sends uid and the row's id to the given url and
 * handles the answer by url. GETMESSAGE appends one map per message, and DELMSG removes the row.
 * UPDATEUNREADMSG needs nothing back, because the row was already changed before sending. Tapping
 * a row shows its text in an alert dialog and clears an unread state first.
 */
package com.ralremex.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.right_delete.SwipeMenu;
import com.ralremex.right_delete.SwipeMenuCreator;
import com.ralremex.right_delete.SwipeMenuItem;
import com.ralremex.right_delete.SwipeMenuListView;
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
 * 消息中心: the member's messages (GETMESSAGE); opening one shows it and marks it read
 * (UPDATEUNREADMSG); swiping a row to the left offers 删除 (DELMSG).
 */
public class MessageAct extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.lv_message)
	private SwipeMenuListView lv_message;

	/**
	 * Shared by the adapter and every callback. It is only changed in place, so the adapter keeps
	 * seeing the same list.
	 */
	private final List<Map<String, String>> rows = new ArrayList<>();
	private SimpleAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.act_message;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("消息中心");
		title_leftimageview.setOnClickListener(this);
		lv_message.setEmptyView(findViewById(R.id.tv_empty));
		adapter = new SimpleAdapter(this, rows, R.layout.item_message, new String[]{"title", "addTime", "state"},
				new int[]{R.id.item_title, R.id.item_time, R.id.item_state});
		lv_message.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// 80 dp converted to pixels: 200 px at a density of 2.5.
				menu.addMenuItem(new SwipeMenuItem("删除", Color.parseColor("#F25A4B"),
						(int) (80 * menu.getContext().getResources().getDisplayMetrics().density)));
			}
		});
		lv_message.setAdapter(adapter);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> row = rows.get(position);
				showAlertDialog(row.get("title"), row.get("content"), new String[]{"确定"}, true, true, null);
				// A non-empty state means unread. Clearing it at once hides 未读 without waiting for
				// the server, so a failed update still shows the row as read.
				if (!row.get("state").isEmpty()) {
					row.put("state", "");
					adapter.notifyDataSetChanged();
					post(UrlConfig.UPDATEUNREADMSG, row);
				}
			}
		});
		lv_message.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The row map itself is passed, and the answer's remove(row) compares maps by
				// content, removing the first equal row.
				post(UrlConfig.DELMSG, rows.get(position));
			}
		});
		// A null row sends an empty id and makes the answer fill the list.
		post(UrlConfig.GETMESSAGE, null);
	}

	/** GETMESSAGE for all, else the call on the row's message. */
	private void post(final String url, final Map<String, String> row) {
		OkHttpUtils.post().url(url)
				.addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
				.addParams("id", row == null ? "" : row.get("id"))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				if (!obj.getBoolean("success")) {
					if ("9998".equals(obj.getString("errorCode"))) {
						new show_Dialog_IsLogin(MessageAct.this).show_Is_Login();
					} else {
						ToastMaker.showShortToast(obj.getString("errorMsg"));
					}
				} else if (url.equals(UrlConfig.GETMESSAGE)) {
					JSONArray list = obj.getJSONObject("map").getJSONArray("list");
					for (int i = 0; i < list.size(); i++) {
						JSONObject msg = list.getJSONObject(i);
						Map<String, String> r = new HashMap<>();
						r.put("id", msg.getString("id"));
						r.put("title", msg.getString("title"));
						r.put("content", msg.getString("content"));
						r.put("addTime", stringCut.getDateTimeToStringheng(msg.getLongValue("addTime")));
						// isRead "0" marks a message unread; any other value, or none at all,
						// counts as read.
						r.put("state", "0".equals(msg.getString("isRead")) ? "未读" : "");
						// Rows are appended, never replaced; the list is filled once, from
						// initParams.
						rows.add(r);
					}
					adapter.notifyDataSetChanged();
				} else if (url.equals(UrlConfig.DELMSG)) {
					// Removing by value rather than position still finds the row if the list has
					// shifted since the swipe.
					rows.remove(row);
					adapter.notifyDataSetChanged();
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
		// Only the back arrow is registered with this listener, so any click closes the screen.
		finish();
	}
}
