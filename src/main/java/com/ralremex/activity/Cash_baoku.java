/*
 * Shows the signed-in user's coupons of type 5 in a pull-to-refresh list, or an empty-state layout
 * when there are none. getData posts the uid from shared preferences with status "0" and type "5".
 * It then keeps only the returned entries whose type is 5 and builds a new ConponsUnuseAdapter
 * from them. The same load runs from initParams, from a pull-down and from the public Refresh. A
 * footer text appears once the list is scrolled to its end and opens the history screen. Tapping
 * any row sends the user to MainActivity with a "toInvest" broadcast.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.ConponsUnuseAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.ConponsBean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Cash_baoku extends BaseFragment{

	@ViewInject(R.id.lv_conpons_used)
	private ListView lv_conpons;
	@ViewInject(R.id.ll_norecord)
	private LinearLayout ll_norecord;
	@ViewInject(R.id.tv_record)
	private TextView tv_record;
	@ViewInject(R.id.ptr_conponsused)
	private PtrClassicFrameLayout ptr_conponsused;
	private ConponsUnuseAdapter adapter;
	/**
	 * Replaced wholesale by each successful response rather than appended to, so a reload never
	 * duplicates rows.
	 */
	private List<ConponsBean> lslbs = new ArrayList<ConponsBean>();
	/**
	 * Read once when the fragment is built; the uid is looked up on every request and falls back
	 * to an empty string when absent.
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

	@Override
	protected int getLayoutId() {
		return R.layout.cash_baoku;
	}

	/**
	 * Public hook for the host to force a reload; it takes the same path as a pull-down.
	 */
	public void Refresh() {
		LogM.LOGI("ylin", "ylin house  Cash_baoku Refresh  ");
		getData();
	}

	@Override
	protected void initParams() {
		getData();
		// 设置以下参数，防止view在ViewPager里时触发左右滑动时触发刷新事件
		ptr_conponsused.disableWhenHorizontalMove(true);
		ptr_conponsused.setResistance(2);
		tv_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TITLE_TYPE "5" matches the type sent and filtered in getData, so the history
				// screen opens on the same coupon type.
				startActivity(new Intent(getActivity(), com.ralremex.activity.MyHistroyConponsActivity.class).putExtra("TITLE_TYPE", "5").putExtra("TITLE_FRAG", "历史现金券"));
			}
		});
		ptr_conponsused.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getData();
				LogM.LOGI("ylin", "ylin unuse Cash onRefreshBegin");
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Checks lv_conpons rather than the passed content view, so a pull starts a
				// refresh only when the list is already scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
			}
		});
		lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True whenever the last row is on screen, including a list that fits entirely or
				// is empty (0 + 0 == 0); e.g. 10 rows with first 6 and 4 visible gives 10, so the
				// footer shows.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					tv_record.setVisibility(View.VISIBLE);
				} else {
					tv_record.setVisibility(View.GONE);
				}
			}
		});
		lv_conpons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position is ignored: every row opens MainActivity and broadcasts "toInvest" for
				// whichever receiver listens for that action.
				Intent intent_main = new Intent();
				intent_main.setClass(mContext, MainActivity.class);
				mContext.startActivity(intent_main);
				Intent intent1 = new Intent();
				intent1.setAction("toInvest");
				mContext.sendBroadcast(intent1);
			}
		});
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogM.LOGI("ylin", "ylin unuse Cash onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogM.LOGI("ylin", "ylin unuse CASH onResume");
	}

	private void getData() {
		OkHttpUtils.post().url("https://wap.sample-lender.example/activity/index.do")
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("status", "0")
				.addParams("type", "5")
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// Closes the refresh header so a failed pull does not leave the spinner
						// running.
						ptr_conponsused.refreshComplete();
						ToastMaker.showShortToast("请检查网络");

					}

					@Override
					public void onResponse(String result) {
						// The refresh header is closed on success as well as in onError.
						ptr_conponsused.refreshComplete();
						LogM.LOGI("ylin", "ylin conpons baoku Cash result = " + result.toString());
						JSONObject obj = JSON.parseObject(result);
						if (obj.getBoolean("success")) {
							JSONArray objrows = obj.getJSONObject("map").getJSONArray("list");
							lslbs = JSON.parseArray(objrows.toJSONString(), ConponsBean.class);
							// Removing shifts later items left, so i is stepped back to re-check
							// the same index; e.g. types [5,3,3,5] become [5,5] with both 3s
							// removed.
							for (int i = 0; i < lslbs.size(); i++) {
								if (lslbs.get(i).getType() != 5) {
									lslbs.remove(i);
									i--;
								}
							}
							// A fresh adapter is created on every load; when nothing remains, the
							// empty-state layout is shown and the old adapter is taken off.
							if (lslbs.size() > 0) {
								ll_norecord.setVisibility(View.GONE);
								adapter = new ConponsUnuseAdapter(mContext, lslbs, 1);
								lv_conpons.setAdapter(adapter);
								LogM.LOGI("ylin", "ylin conpons baoku Cash result setAdapter");
							} else {
								lv_conpons.setAdapter(null);
								ll_norecord.setVisibility(View.VISIBLE);
							}
						} else {
							// Error code 9998 closes the host activity and shows the login dialog;
							// any other failure only shows a server-error toast.
							if ("9998".equals(obj.getString("errorCode"))) {
								if (getActivity() != null) {
									getActivity().finish();
									new show_Dialog_IsLogin(getActivity()).show_Is_Login();
								}
							} else {
								ToastMaker.showShortToast("服务器异常");
							}
						}

					}
				});
	}
}
