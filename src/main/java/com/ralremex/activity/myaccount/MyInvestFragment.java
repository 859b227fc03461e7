/*
 * Loads one tab's list when the fragment sets up its views. The flag argument goes to the server
 * as status and to MyInvestAdapter, so one class serves every tab. The layout manager is set
 * before the request, because a RecyclerView with none lays nothing out. The adapter is set only
 * when the reply succeeds.
 */
package com.ralremex.activity.myaccount;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.activity.BaseFragment;
import com.ralremex.activity.myaccount.adapter.MyInvestAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.MyInvestListBean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/** One tab of MyInvestAct: the member's investments of argument flag (1 raising, 2 repaying, 3 ended). */
public class MyInvestFragment extends BaseFragment {
	@ViewInject(R.id.recyclerview_invest)
	private RecyclerView recyclerview_invest;
	@ViewInject(R.id.textview_empty)
	private TextView textview_empty;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_invest;
	}

	@Override
	protected void initParams() {
		// getInt returns 0 when the "flag" argument is missing, and the server then receives
		// status "0".
		final int flag = getArguments().getInt("flag");
		recyclerview_invest.setLayoutManager(new LinearLayoutManager(mContext));
		OkHttpUtils.post().url(UrlConfig.MYINVESTDAISINFO)
				.addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
				.addParams("status", String.valueOf(flag))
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
							// The rows sit under map.list. They are turned back into a JSON string
							// and bound to MyInvestListBean.
							List<MyInvestListBean> list = JSON.parseArray(obj.getJSONObject("map").getJSONArray("list").toJSONString(), MyInvestListBean.class);
							recyclerview_invest.setAdapter(new MyInvestAdapter(mContext, list, flag));
							// The empty text shows only after a successful reply with an empty
							// list.
							textview_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						} else if ("9998".equals(obj.getString("errorCode"))) {
							// mContext is used as the dialog's context, as with the adapter above.
							new show_Dialog_IsLogin(mContext).show_Is_Login();
						} else {
							ToastMaker.showShortToast("服务器异常");
						}
					}
				});
	}
}
