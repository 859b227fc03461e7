/*
 * Shows past activities as a paged pull-to-refresh list loaded by getHistoryData, and opens a
 * tapped entry either through a system view intent or in WebViewActivity. onResume and onRefresh
 * reset page, refreshCnt and isLoadingMoreData to the first page, and onLoadMore moves to the next
 * page. The response replaces or extends mAllList, toggles the no-data layout, and then setupViews
 * rebuilds or notifies the adapter and sets the footer.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.MyHistoryAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.history_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.XListView;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 
 * 功能描述：历史活动
 */
public class MyhistoryActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	/**
	 * Bound to the layout views with these ids through the ViewInject annotation.
	 */
	@ViewInject(R.id.imageview_left)
	private ImageView imageview_left;
	@ViewInject(R.id.xlistview_history)
	XListView xlistview_history;
	/**
	 * Looked up in initParams; shown only when a successful response leaves mAllList empty.
	 */
	private RelativeLayout rl_no_data_layout;

	private MyHistoryAdapter adapter;
	private Handler mHandler;
	private int page = 1;
	private int refreshCnt = 1;
	private boolean isLoadingMoreData = false;
	/**
	 * mList holds the page parsed last; mAllList accumulates the pages and backs both the adapter
	 * and item clicks.
	 */
	private List<history_bean> mList = new ArrayList<history_bean>();
	private List<history_bean> mAllList = new ArrayList<history_bean>();
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_myhistory_layout;
	}

	@Override
	protected void initParams() {
		mHandler = new Handler();
		imageview_left.setOnClickListener(this);
		rl_no_data_layout = (RelativeLayout) findViewById(R.id.rl_no_data_layout);

		xlistview_history.setPullLoadEnable(true);
		xlistview_history.setXListViewListener(this);
		xlistview_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// 列表含头部视图，位置需减一
				history_bean info = mAllList.get(i - 1);
				// An isChain of "1" opens the location as a URI with the view action; otherwise
				// WebViewActivity gets the location with "&id=" and the id appended, so "...?k=v"
				// with id 7 becomes "...?k=v&id=7".
				if (info.getIsChain() != null && info.getIsChain().equals("1")) {
					Intent intent_url=new Intent();  
					intent_url.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(info.getLocation());
					intent_url.setData(content_url);
					startActivity(intent_url);
				} else {
					startActivity(new Intent(MyhistoryActivity.this, WebViewActivity.class)
							.putExtra("URL", info.getLocation()+"&id="+info.getId())
							.putExtra("TITLE",info.getTitle()));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads from the first page.
		page = refreshCnt = 1;
		isLoadingMoreData = false;
		getHistoryData(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_left:
			finish();
			break;

		default:
			break;
		}
	}




	@Override
	public void onRefresh() {
		// After a one-second delay, goes back to page one in replace mode and reloads.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				refreshCnt = 1;
				isLoadingMoreData = false;
				getHistoryData(page);
			}
		}, 1000);
	}

	private void onLoad() {
		xlistview_history.stopRefresh();
		xlistview_history.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pre-increment, so page and refreshCnt both become the next page number.
				page = ++refreshCnt;
				isLoadingMoreData = true;
				getHistoryData(page);
			}
		}, 1000);
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The parameter shadows the field; callers pass the field's current value.
	 */
	private void getHistoryData(int page) {
		showWaitDialog("加载中...", true, "");
		mList = new ArrayList<history_bean>();
		OkHttpUtils
		.post()
		.url("https://wap.finance.example/system/historyActivityBanner.do")
		.addParam("code", 4+"")
		.addParam("pageOn", page+ "")
		.addParam("pageSize", "10")
		.addParam("token", LocalApplication.getInstance().sharereferences.getString("token",""))
		.addParam("version", UrlConfig.version)
		.addParam("channel", "2")
		.build()
		.execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				dismissDialog();  
				JSONObject obj = JSON.parseObject(response);
				LogM.LOGI("wanglei","wanglei getHistoryData getData response = "+response);
				// Only a first-page load starts a new mAllList; a load-more appends to the
				// existing one.
				if (!isLoadingMoreData) {
					mAllList = new ArrayList<history_bean>();
				}
				if (obj.getBoolean("success")) {
					JSONArray rows = obj.getJSONObject("map").getJSONObject("page").getJSONArray("rows");
					mList = JSON.parseArray(rows.toJSONString(), history_bean.class);

					mAllList.addAll(mList);

					if (mAllList != null) {
						if (mAllList.size() > 0) {
							rl_no_data_layout.setVisibility(View.GONE);
						} else {
							rl_no_data_layout.setVisibility(View.VISIBLE);
						}
					} else {
						rl_no_data_layout.setVisibility(View.GONE);
					}
				}else{
					if (obj.containsKey("errorMsg")) {
						ToastMaker.showShortToast(obj.getString("errorMsg"));
					}
				}
				setupViews();
			}

			@Override
			public void onError(Call call, Exception e) {
				// On failure only the toast and dialog change; mAllList and the adapter stay as
				// they were.
				ToastMaker.showShortToast("请检查网络!");
				dismissDialog();
			}
		});
	}

	/**
	 * A first-page load attaches a new adapter and hides the footer when fewer than 5 items are
	 * loaded, so 3 items hide it and 10 show it; a load-more only notifies the adapter and leaves
	 * the footer alone.
	 */
	private void setupViews() {
		if (isLoadingMoreData) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new MyHistoryAdapter(this, mAllList);
			if (xlistview_history != null) {
				xlistview_history.setAdapter(adapter);
			}
			if (mAllList != null && mAllList.size() < 5) {
				xlistview_history.hideFooterView();
			} else {
				xlistview_history.showFooterView();
			}
		}
		// Stops both the refresh and the load-more indicators.
		onLoad();
	}
}
