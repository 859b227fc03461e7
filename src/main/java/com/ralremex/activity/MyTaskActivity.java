/*
 * Shows the user's points tasks as a paged pull-to-refresh list loaded by getData, together with a
 * points and daily sign-in header. onResume, onRefresh and the get_ok message reset page,
 * refreshCnt and isLoadingMoreData to the first page, and onLoadMore moves them to the next page.
 * The response callback replaces or extends mallslist depending on isLoadingMoreData, refreshes
 * the header, then hands off to setupViews. A tap on a task's button in the adapter reaches
 * mListener, which either claims a prize through getPrizeData or opens the screen chosen by the
 * task's type.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.MyTaskAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.mytask_bean;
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
 * 功能描述：我的积分
 */
public class MyTaskActivity extends BaseActivity implements XListView.IXListViewListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Each annotated field is bound to the layout view with the given id through the ViewInject
	 * annotation.
	 */
	@ViewInject(R.id.imageview_back)
	private ImageView imageview_back;
	@ViewInject(R.id.textview_sgin)
	private TextView textview_sgin;
	@ViewInject(R.id.textview_points)
	private TextView textview_points;
	@ViewInject(R.id.textview_notice)
	private TextView textview_notice;
	@ViewInject(R.id.xlistview_my_task)
	private XListView xlistview_my_task;
	private RelativeLayout ll_filter;
	private MyTaskAdapter adapter;
	/**
	 * Overwritten from every successful response; signDays is also handed to each new adapter.
	 */
	private int points = 0;
	private int signDays = 0;
	// 今日签到状态:1未签到，0已签到
	private int isSign = 1;
	/**
	 * mallslist accumulates all loaded pages, backs the adapter and is indexed by position in
	 * mListener; mlist holds only the page parsed last.
	 */
	private List<mytask_bean> mallslist;
	private List<mytask_bean> mlist;
	private Handler mHandler;
	/**
	 * page is sent as pageOn, and refreshCnt remembers the highest page requested, so after pages
	 * 1 and 2 the next load-more makes both 3.
	 */
	private int page = 1;
	private int refreshCnt = 1;
	/**
	 * Decides in the response whether mallslist is replaced (false) or appended to (true), and
	 * whether setupViews builds a new adapter or only notifies the old one.
	 */
	private boolean isLoadingMoreData = false;
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	/**
	 * Message code posted by getPrizeData after a successful claim.
	 */
	private static final int get_ok = 1;
	/**
	 * Only get_ok is handled. After a prize is claimed it reloads the task list from the first page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case get_ok:
				page = refreshCnt = 1;
				isLoadingMoreData = false;
				getData();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		page = refreshCnt = 1;
		isLoadingMoreData = false;
		getData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_task_layout;
	}

	@Override
	protected void initParams() {
		// Used only to delay the refresh and load-more work by one second.
		mHandler = new Handler();
		
		xlistview_my_task = (XListView) findViewById(R.id.xlistview_my_task);
		// Enables the pull-up gesture that triggers onLoadMore.
		xlistview_my_task.setPullLoadEnable(true);
		xlistview_my_task.setXListViewListener(this);
		xlistview_my_task.setOnItemClickListener(this);

		textview_sgin.setOnClickListener(this);
		imageview_back.setOnClickListener(this);

		getData();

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
				getData();
			}
		}, 1000);
	}

	private void onLoad() {
		xlistview_my_task.stopRefresh();
		xlistview_my_task.stopLoadMore();

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Pre-increment, so page and refreshCnt both become the next page number; onError
				// in getData decrements refreshCnt so a failed page is asked for again next time.
				page = ++refreshCnt;
				isLoadingMoreData = true;
				getData();
			}
		}, 1000);
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		// The sign-in text is visible only while the last response reported isSign as 1.
		case R.id.textview_sgin:
			Intent intent = new Intent(); 
			intent.setClass(MyTaskActivity.this,SignNewActivity.class);
			startActivity(intent);
		break;
		default:
			break;
		}
	}

	/**
	 * Callback handed to the adapter; position indexes mallslist. Status "1" claims the prize with
	 * the task's type, status "2" opens a screen chosen by the type, and any other status or type
	 * does nothing.
	 */
	private MyTaskAdapter.MyClickListener mListener = new MyTaskAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			LogM.LOGI("wanglei", "wanglei aaaaa 111");
			LogM.LOGI("wanglei", "wanglei aaaaa 111mallslist.get(position).getTaskName() = "+mallslist.get(position).getTaskName());
			
			// Read from shared preferences with an empty default; only the value "1" sends a type
			// "4" task to CashInAct, anything else goes to FourPartAct.
			String realVerify=preferences.getString("realVerify", "");
			LogM.LOGI("wanglei", "wanglei aaaaa 111 realVerify="+realVerify); 
			if (mallslist.get(position).getTaskStatus().equals("1")) {
				getPrizeData(mallslist.get(position).getTaskType());
			}else if(mallslist.get(position).getTaskStatus().equals("2")){
				if (mallslist.get(position).getTaskType().equals("2")) {
					Intent intent = new Intent(); 
					intent.setClass(MyTaskActivity.this,FourPartAct.class);
					startActivity(intent);
				}else if(mallslist.get(position).getTaskType().equals("3")){ 
					startActivity(new Intent(MyTaskActivity.this, RestPswActivity.class)
							.putExtra("TYPE","TransactionPsw"));
				}else if(mallslist.get(position).getTaskType().equals("4")){
					if(realVerify.equals("1")){
						
						Intent intent = new Intent(); 
						intent.setClass(MyTaskActivity.this,CashInAct.class);
						startActivity(intent);
					}else{ 
						Intent intent = new Intent(); 
						intent.setClass(MyTaskActivity.this,FourPartAct.class);
						startActivity(intent);
					}
				}else if(mallslist.get(position).getTaskType().equals("5")){
					startActivity(new Intent(MyTaskActivity.this, WebViewActivity.class)
							.putExtra("TITLE", "关注微信公众号")
							.putExtra("URL", 
							"https://wap.finance.example/bindProgress?"));
				} else if(mallslist.get(position).getTaskType().equals("6")){ 
					// Broadcasts the "toInvest" action, sets both flags on the main activity, then
					// closes this screen.
					Intent intent = new Intent();
					intent.setAction("toInvest");
					sendBroadcast(intent);
					LocalApplication.getInstance().getMainActivity().isInvest = true;
					LocalApplication.getInstance().getMainActivity().isInvestChecked = true;
					finish(); 
				} 
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private void getData() {

		// The dialog is dismissed in both onResponse and onError.
		showWaitDialog("加载中...", true, "");

		// Posts uid and token from shared preferences, each defaulting to empty, with a fixed page
		// size of 10 and the current page.
		OkHttpUtils
				.post()
				.url("https://wap.finance.example/points/myTasks.do")
				.addParam("uid", preferences.getString("uid", ""))
				.addParam("pageOn", page + "")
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
						LogM.LOGI("wanglei","wanglei MyTaskActivity getData response = "+response);
						// The fresh list is created before success is checked, so a failed
						// first-page response leaves an empty list for setupViews to attach.
						if (!isLoadingMoreData) {
							mallslist = new ArrayList<mytask_bean>();
						}
						if (obj.getBoolean("success")) {
							JSONObject objmap = obj.getJSONObject("map");
							JSONArray rows = objmap.getJSONObject("page").getJSONArray("rows");
							points = objmap.getInteger("points");
							isSign = objmap.getInteger("isSign");
							signDays = objmap.getInteger("signDays");
							mlist = JSON.parseArray(rows.toJSONString(), mytask_bean.class);
							mallslist.addAll(mlist);
							
							textview_points.setText("我的积分：" + points + "");
							// 1 shows the prompt and the sign-in button, 0 clears the prompt and
							// hides it, and any other value leaves both as they were.
							if (isSign == 1) { 
								textview_notice.setText("今日未签到？");
								textview_sgin.setVisibility(View.VISIBLE);
							}else if (isSign == 0) { 
								textview_notice.setText("");
								textview_sgin.setVisibility(View.GONE);
							}
						}else{
							if (obj.containsKey("errorMsg")) {
								ToastMaker.showShortToast(obj.getString("errorMsg"));
							}
						}
						// Runs after success and after a server-side failure alike, so the list
						// indicators are stopped either way.
						setupViews();
					}

					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("请检查网络!");
						dismissDialog();
						// Only a load-more rolls back: a failure at refreshCnt 3 drops it to 2, so
						// the next load-more asks for page 3 again.
						if (isLoadingMoreData) {
							refreshCnt--;
						}
						onLoad();
					}
				});
	}

	/**
	 * The parameter carries the task's type, sent as taskType.
	 */
	private void getPrizeData(String id) {
		showWaitDialog("加载中...", true, "");

		LogM.LOGI("wanglei", "wanglei aaaaa 111" +
				"mallslist.get(position).getTaskName() enter getPrizeData");
		
		LogM.LOGI("wanglei",
				"wanglei MyTaskActivity getPrizeData taskType = "+ id );
		
		OkHttpUtils
		.post()
		.url("https://wap.finance.example/points/getPointsPrize.do")
		.addParam("uid", preferences.getString("uid", ""))
		.addParam("taskType", id)
		.addParam("token", LocalApplication.getInstance().sharereferences.getString("token",""))
		.addParam("version", UrlConfig.version)
		.addParam("channel", "2")
		.build()
		.execute(new StringCallback() {

			@Override
			public void onResponse(String response) {
				dismissDialog();  
				JSONObject obj = JSON.parseObject(response);
				LogM.LOGI("wanglei","wanglei MyTaskActivity getPrizeData response = "+response);
				// On success the server's msg is shown and get_ok makes the handler reload the
				// list from page one.
				if (obj.getBoolean("success")) {
					ToastMaker.showShortToast(obj.getString("msg"));
					handler.sendEmptyMessage(get_ok);
				}else{
					if (obj.containsKey("errorMsg")) {
						ToastMaker.showShortToast(obj.getString("errorMsg"));
					}
				}
				// Rebuilds from the current mallslist and mode before the get_ok reload arrives.
				setupViews();
			}

			@Override
			public void onError(Call call, Exception e) {
				ToastMaker.showShortToast("请检查网络!");
				dismissDialog();
			}
		});
	}

	/**
	 * A first page attaches a new adapter; a further page notifies it. The footer is always hidden here.
	 */
	private void setupViews() {
		if (isLoadingMoreData) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new MyTaskAdapter(this, mallslist, mListener,signDays);
			if (xlistview_my_task != null) {

				xlistview_my_task.setAdapter(adapter);
			}
		}
		xlistview_my_task.hideFooterView();
		// Stops both the refresh and the load-more indicators.
		onLoad();

	}

}
