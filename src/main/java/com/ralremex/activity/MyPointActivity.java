/*
 * Shows the user's points total and a paged list of point records fetched from the server, with a
 * filter panel that picks which record type is listed. initParams binds the views and loads page
 * 1. Pull-to-refresh, load-more and the filter buttons each reset or advance the shared page,
 * refreshCnt and isLoadingMoreData fields and then call getMyPointData. Its reply handler either
 * starts a new mallslist or appends to the current one, updates the total, and hands off to
 * setupViews, which rebuilds or refreshes the adapter and stops the list spinners. The active
 * filter stays in updType, so refresh and load-more reuse it.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralremex.R;
import com.ralremex.adapter.MyPointsAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.mypoints_bean;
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
 * 我的积分界面（有筛选和明细）
 *
 */
public class MyPointActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	
	private ImageView imageview_left;
	private ImageView imageview_right;
	private TextView textview_points;
	private TextView textview_point_filter;
	
	private TextView textview_one;
	private TextView textview_two;
	private TextView textview_three;
	private TextView textview_four;
	private TextView textview_five;
	private TextView textview_six;
	private TextView textview_prize;
	
	private RelativeLayout ll_filter;
	
	/**
	 * Last total read from the reply's map.points and shown in textview_points.
	 */
	private int points = 0;
	
	XListView xlistview_points;

	private RelativeLayout rl_get_four;
	private RelativeLayout rl_no_data_layout;
	
	/**
	 * page is the value sent as pageOn; refreshCnt tracks the highest page asked for, and
	 * isLoadingMoreData decides whether a reply is appended or replaces the list.
	 */
	private int page = 1;
	private int refreshCnt = 1;
	private boolean isLoadingMoreData = false;
	/**
	 * Rows from the latest reply only; mallslist below holds every row the adapter shows.
	 */
	private List<mypoints_bean> mlist;
	private MyPointsAdapter adapter;
	private Handler mHandler;
	private List<mypoints_bean> mallslist;
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	private String updType = "";		// 筛选类型，"" 为全部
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
		return R.layout.activity_my_points_layout;
	}

	@Override
	protected void initParams() {
		// onRefresh and onLoadMore post through this handler, so initParams must run before either
		// can fire.
		mHandler = new Handler();
		textview_point_filter = (TextView) findViewById(R.id.textview_point_filter);
		imageview_right = (ImageView) findViewById(R.id.imageview_right);
		imageview_left = (ImageView) findViewById(R.id.imageview_left);
		textview_points = (TextView) findViewById(R.id.textview_points);
		textview_one = (TextView) findViewById(R.id.textview_one);
		textview_two = (TextView) findViewById(R.id.textview_two);
		textview_three = (TextView) findViewById(R.id.textview_three);
		textview_four = (TextView) findViewById(R.id.textview_four);
		textview_five = (TextView) findViewById(R.id.textview_five);
		textview_six = (TextView) findViewById(R.id.textview_six);
		textview_prize = (TextView) findViewById(R.id.textview_prize);
		ll_filter = (RelativeLayout) findViewById(R.id.ll_filter);
		rl_get_four = (RelativeLayout) findViewById(R.id.rl_get_four);
		rl_no_data_layout = (RelativeLayout) findViewById(R.id.rl_no_data_layout);
		xlistview_points = (XListView) findViewById(R.id.xlistview_points);
		// Enables pull-up loading, which makes the list call onLoadMore.
		xlistview_points.setPullLoadEnable(true);
		xlistview_points.setXListViewListener(this);
		textview_point_filter.setOnClickListener(this);
		textview_one.setOnClickListener(this);
		textview_two.setOnClickListener(this);
		textview_three.setOnClickListener(this);
		textview_four.setOnClickListener(this);
		textview_five.setOnClickListener(this);
		textview_six.setOnClickListener(this);
		textview_prize.setOnClickListener(this);
		rl_get_four.setOnClickListener(this);
		
		imageview_right.setOnClickListener(this);
		imageview_left.setOnClickListener(this);
		// The first load uses the empty updType, so every record type is requested.
		getMyPointData(updType);
	}

	/**
	 *  下拉刷新
	 */
	@Override
	public void onRefresh() {
		// After a 1000 ms delay, returns to page 1 with the current filter; clearing
		// isLoadingMoreData makes the reply replace the list instead of appending.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				refreshCnt = 1;
				isLoadingMoreData = false;
				getMyPointData(updType);
			}
		}, 1000);
	}

	/**
	 * Called after every reply, success or error, so the list's refresh and load-more indicators
	 * never stay spinning.
	 */
	private void onLoad() {
		xlistview_points.stopRefresh();
		xlistview_points.stopLoadMore();
	}
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Example: with refreshCnt at 1, this asks for page 2 and leaves both fields at 2.
				page = ++refreshCnt;
				isLoadingMoreData = true;
				getMyPointData(updType);
			}
		}, 1000);
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textview_one:		// 所有
			ll_filter.setVisibility(View.GONE);
			// Changing the filter restarts paging; the next load-more asks for page 2.
			page = 1;
			isLoadingMoreData = false;
			updType = "";
			getMyPointData(updType);
			break;
		case R.id.textview_two:		// 解读
			ll_filter.setVisibility(View.GONE);
			page = 1;
			isLoadingMoreData = false;
			updType = "1";
			getMyPointData(updType);
			break;
		case R.id.textview_three:		// 兑换
			ll_filter.setVisibility(View.GONE);
			page = 1;
			isLoadingMoreData = false;
			updType = "2";
			getMyPointData(updType);
			break;
		case R.id.imageview_left:
			finish();
			break;
		case R.id.imageview_right:		// 帮助中心
			// Opens WebViewActivity, passing the page title and address as the TITLE and URL
			// extras.
			startActivity(new Intent(MyPointActivity.this, WebViewActivity.class)
							   .putExtra("TITLE", "帮助中心")
							   .putExtra("URL", "https://wap.app.example/more?QA=0"));
			break;
		case R.id.rl_get_four:		// 赚取积分
			// Broadcasts "toInvest", sets both invest flags on the main activity, then closes this
			// screen.
			Intent intent = new Intent();
			intent.setAction("toInvest");
			sendBroadcast(intent);
			LocalApplication.getInstance().getMainActivity().isInvest = true;
			LocalApplication.getInstance().getMainActivity().isInvestChecked = true;
			finish();
			break;
		case R.id.textview_point_filter:
			// Toggles the filter panel; the filter buttons also hide it when picked.
			LogM.LOGI("dev_a", "dev_a myPoints 1111");
			if(ll_filter.getVisibility() == View.VISIBLE) {
				ll_filter.setVisibility(View.GONE);
			} else {
				ll_filter.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.textview_four:		// 活动
			ll_filter.setVisibility(View.GONE);
			page = 1;
			isLoadingMoreData = false;
			updType = "3";
			getMyPointData(updType);
			break;
		case R.id.textview_five:		// 充提
			ll_filter.setVisibility(View.GONE);
			page = 1;
			isLoadingMoreData = false;
			updType = "4";
			getMyPointData(updType);
			break;
		case R.id.textview_prize:		// 抽奖
			ll_filter.setVisibility(View.GONE);
			page = 1;
			isLoadingMoreData = false;
			updType = "6";
			getMyPointData(updType);
			break;
		case R.id.textview_six:			// 系统
			ll_filter.setVisibility(View.GONE);
			page = 1;
			isLoadingMoreData = false;
			updType = "5";
			getMyPointData(updType);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取积分
	 */
	private void getMyPointData(String updType) {
		// Aligns the counter with the page being asked for, so after a filter change or refresh
		// the next load-more goes to page 2.
		refreshCnt = page;
		// The dialog is dismissed in both onResponse and onError.
		showWaitDialog("加载中...", true, "");
		mlist = new ArrayList<mypoints_bean>();
		OkHttpUtils
				.post()
				.url("https://wap.app.example/points/myPoints.do")
				.addParam("uid", preferences.getString("uid", ""))
				.addParam("updType", updType)
				.addParam("pageOn", page + "")
				.addParam("pageSize", 10 + "")
				.addParam("token", LocalApplication.getInstance().sharereferences.getString("token", ""))
				.addParam("version", UrlConfig.version)
				.addParam("channel", "2").build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("dev_a", "dev_a getMyPointData getData response = " + response);
						// Done before the success check, so a non-append reply always starts from
						// an empty list, even when the server reports a failure.
						if (!isLoadingMoreData || mallslist == null) {
							mallslist = new ArrayList<mypoints_bean>();
						}
						if (obj.getBoolean("success")) {
							JSONObject objmap = obj.getJSONObject("map");
							JSONArray rows = objmap.getJSONObject("page").getJSONArray("rows");
							points = objmap.getInteger("points");
							mlist = JSON.parseArray(rows.toJSONString(), mypoints_bean.class);
							// On a load-more reply the new rows go after the rows already shown,
							// which keeps page order.
							mallslist.addAll(mlist);
							if (null != mallslist) {
								// An empty result shows the no-data layout over the list.
								if (mallslist.size() > 0) {
									rl_no_data_layout.setVisibility(View.GONE);
								} else {
									rl_no_data_layout.setVisibility(View.VISIBLE);
								}
							} else {
								rl_no_data_layout.setVisibility(View.GONE);
							}
							textview_points.setText("" + points);
						} else if (obj.containsKey("errorMsg")) {
							ToastMaker.showShortToast(
									obj.getString("errorMsg"));
						}
						// Runs after server failures too, so the list is redrawn and the spinners
						// stop either way.
						setupViews();
					}
					
					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("请检查网络!");
						dismissDialog();
						// Undoes the advance from onLoadMore. Example: refreshCnt 2 fails, drops
						// to 1, and the next load-more asks for page 2 again.
						if (isLoadingMoreData) {
							refreshCnt--;
						}
						onLoad();
					}
				});
	}
	
	private void setupViews() {
		// Appending keeps the existing adapter and only notifies it; every other case builds a new
		// adapter over mallslist.
		if (isLoadingMoreData && adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new MyPointsAdapter(MyPointActivity.this, mallslist);
			if (xlistview_points != null) {
				xlistview_points.setAdapter(adapter);
			}
			// Footer visibility is decided only when a new adapter is built. Example: 3 rows hide
			// the footer, 10 rows show it.
			if (mallslist != null && mallslist.size() < 5) {
				xlistview_points.hideFooterView();
			} else {
				xlistview_points.showFooterView();
			}
		}
		onLoad();
	}
}
