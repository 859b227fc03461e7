/*
 * Lists the user's prize records page by page and reacts to taps on a record by its type.
 * initParams loads page 1. Refresh and load-more adjust page, refreshCnt and isLoadingMoreData
 * before calling getData. A successful reply fills mallslist and posts get_ok to the handler,
 * which runs setupViews. A failed reply or network error goes to onLoadFailed, which rolls back
 * the load-more counter and stops the spinners.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralremex.R;
import com.ralremex.adapter.MyPrizeAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.myPrizebean;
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
 * 我的奖品记录
 *
 */
public class MyPrizeListActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ImageView imageview_back;
	
	private XListView xlistview_my_prize;

	private RelativeLayout ll_norecord;
	
	/**
	 * Message code that makes the handler run setupViews.
	 */
	private static final int get_ok = 1;
	
	/**
	 * Paging state shared by getData, onRefresh, onLoadMore and onLoadFailed; getData itself never
	 * sets refreshCnt.
	 */
	private int page = 1;
	private int refreshCnt = 1;
	private boolean isLoadingMoreData = false;
	private List<myPrizebean> mlist;
	/**
	 * Rows shown by the adapter; replaced on a first-page reply, extended on a load-more reply.
	 */
	private List<myPrizebean> mallslist;
	private MyPrizeAdapter adapter;
	private Handler mHandler;
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_prize_list_layout;
	}

	@Override
	protected void initParams() {
		mHandler = new Handler();
		xlistview_my_prize = (XListView) findViewById(R.id.xlistview_my_prize);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		ll_norecord = (RelativeLayout) findViewById(R.id.ll_norecord);
		imageview_back.setOnClickListener(this);
		// Enables pull-up loading so onLoadMore is called.
		xlistview_my_prize.setPullLoadEnable(true);
		xlistview_my_prize.setXListViewListener(this);
		xlistview_my_prize.setOnItemClickListener(this);
		// getData takes the page number as a string.
		getData(page + "");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 类型 1~4 打开 MyCouponActivity，类型 5 跳转到发现页
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long l) {
		// The list position is shifted down by one to index mallslist, so position 1 reads the
		// first row.
		String type = mallslist.get(position - 1).getType();
		LogM.LOGI("dev_a", "dev_a onItemClick position = " + position);
		LogM.LOGI("dev_a", "dev_a onItemClick type = " + type);
		if (type != null) {
			// Types 1 to 4 open MyCouponActivity and type 5 goes to the discover page; any
			// other type, or null, does nothing.
			if (type.equals("1") || type.equals("2") || type.equals("3")
					|| type.equals("4")) {
				startActivity(new Intent(this, MyCouponActivity.class));
			}
			if (type.equals("5")) {
				goToPrizePage();
			}
		}
	}
	
	/** 回到主页并切换到发现页*/
	public void goToPrizePage() {
		LogM.LOGI("dev_a","dev_a webutils goToInvestList");
		Intent intent_main = new Intent();
		intent_main.setClass(MyPrizeListActivity.this, MainActivity.class);
		startActivity(intent_main);
		
		Intent intent1 = new Intent();
		intent1.setAction("toDiscover");
		sendBroadcast(intent1);
		finish();
	}

	@Override
	public void onRefresh() {
		// After a 1000 ms delay, asks for page 1 again and marks the reply as a replacement.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				refreshCnt = 1;
				isLoadingMoreData = false;
				getData(page + "");
			}
		}, 1000);
	}

	/**
	 * Stops both the refresh and load-more indicators.
	 */
	private void onLoad() {
		xlistview_my_prize.stopRefresh();
		xlistview_my_prize.stopLoadMore();
	}

	/**
	 * Example: a failed load-more of page 3 sets refreshCnt back to 2, so the next pull-up asks
	 * for page 3 again.
	 */
	private void onLoadFailed() {
		if (isLoadingMoreData) {
			refreshCnt--;
		}
		onLoad();
	}
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Advances the counter and uses it as the page to ask for; isLoadingMoreData makes
				// the reply append.
				page = ++refreshCnt;
				isLoadingMoreData = true;
				getData(page + "");
			}
		}, 1000);
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
	}

	/**
	 * url : %URL/luckDraw/record.do
	 * token
	 */
	private void getData(String page) {
		// The wait dialog is dismissed in both callbacks.
		showWaitDialog("加载中...", true, "");
		OkHttpUtils
				.post()
				.url("https://wap.app.example/luckDraw/record.do")
				.addParam("uid", preferences.getString("uid", ""))
				.addParams("pageSize", "10")
				.addParams("pageOn", "" + page)
				.addParam("token", LocalApplication.getInstance().sharereferences.getString("token", ""))
				.addParam("version", UrlConfig.version)
				.addParam("channel", "2").build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("dev_a", "dev_a MyPrizeListAct getData response = " + response);
						if (obj.getBoolean("success")) {
							JSONObject objmap = obj.getJSONObject("map");
							JSONArray rows = objmap.getJSONObject("page").getJSONArray("rows");
							LogM.LOGI("dev_a", "dev_a MyPrizeListAct getData mallslist 111");
							mlist = JSON.parseArray(rows.toJSONString(), myPrizebean.class);
							// Runs only on success, so an unsuccessful first-page reply keeps the
							// rows that the adapter is showing.
							if (!isLoadingMoreData || mallslist == null) {
								mallslist = new ArrayList<myPrizebean>();
							}
							mallslist.addAll(mlist);
							LogM.LOGI("dev_a", "dev_a MyPrizeListAct getData mallslist 222");
							// The view is updated through the handler only on success; on a server
							// error setupViews is not called and onLoadFailed stops the spinners.
							handler.sendEmptyMessage(get_ok);
						} else {
							if (obj.containsKey("errorMsg")) {
								ToastMaker.showShortToast(
										obj.getString("errorMsg"));
							}
							// Failure path: shows the server message if one exists, then rolls
							// back paging and stops the spinners.
							onLoadFailed();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("请检查网络!");
						dismissDialog();
						onLoadFailed();
					}
				});
	}

	/**
	 * Handles the get_ok message posted on success; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case get_ok:
				setupViews();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * When mallslist is empty only the no-record layout is shown and the adapter is left as it
	 * was; otherwise the list is refreshed or rebuilt.
	 */
	private void setupViews() {
		LogM.LOGI("dev_a", "dev_a MyPrizeListAct getData mallslist setupViews");
		if (mallslist != null && mallslist.size() > 0) {
			ll_norecord.setVisibility(View.GONE);
			if (isLoadingMoreData && adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				LogM.LOGI("dev_a", "dev_a MyPrizeListAct getData mallslist setupViews 111");
				adapter = new MyPrizeAdapter(MyPrizeListActivity.this, mallslist);
				if (xlistview_my_prize != null) {
					LogM.LOGI("dev_a", "dev_a MyPrizeListAct getData mallslist setupViews 222");
					xlistview_my_prize.setAdapter(adapter);
				}
			}
			// Checked on every successful reply. Example: 3 rows hide the footer, 12 rows show it.
			if (mallslist.size() < 5) {
				xlistview_my_prize.hideFooterView();
			} else {
				xlistview_my_prize.showFooterView();
			}
		} else {
			ll_norecord.setVisibility(View.VISIBLE);
		}
		onLoad();
	}
}
