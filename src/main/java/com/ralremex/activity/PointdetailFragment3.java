/*
 * Lists point records of record types "1,6" page by page, ten rows per request, in a
 * pull-to-refresh ListView. initParams adds the header and footer views, registers the scroll and
 * refresh handlers, then binds mList to the adapter. onResume, a pull and a scroll to the end all
 * reach getData. getData posts pageIndex and fills or extends mList from the response. pageIndex
 * and isLoading are shared between the handlers and the network callback.
 */
package com.ralremex.activity;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.PointRecordAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.PointRecordBean;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PointdetailFragment3 extends BaseFragment {
	private boolean isLastitem = false;
	@ViewInject(R.id.lv_point_record)
	private ListView lv_point_record;
	@ViewInject(R.id.rl_no_nomessage)
	private RelativeLayout rl_no_nomessage;
	
	private List<PointRecordBean> mList;	
	private PointRecordAdapter mAdapter;
	private View headView;
	/**
	 * Sent unchanged as recordtype on every request this screen makes.
	 */
	private String type="1,6";
	private int pageIndex=1;
	@ViewInject(R.id.ptr_getpoint_record)
	private PtrClassicFrameLayout ptr_getpoint_record;
	
	//底部
	private View footView;
	private boolean isLoading;
	private LinearLayout  footerlayout;
	private TextView tv_footer;
	private ProgressBar pb;	
	private SharedPreferences preferences;
	
	@Override
	protected int getLayoutId() {
		return R.layout.frag_pointdetail;
	}

	@Override
	protected void initParams() {		
		// uid is read from these application-wide preferences on each request, not cached here.
		preferences = LocalApplication.getInstance().sharereferences;
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_point_headview, null);
		lv_point_record.addHeaderView(headView);
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_layout , null);
		footerlayout=(LinearLayout) footView.findViewById(R.id.load_layout);
		pb = (ProgressBar) footView.findViewById(R.id.pb);
		tv_footer= (TextView) footView.findViewById(R.id.tv_footer);
		footerlayout.setVisibility(View.GONE);
		lv_point_record.addFooterView(footView);
		//滑动加载刷新框架
		initListView();
		//listview设置数据适配器
		mList = new ArrayList<>();
		mAdapter = new PointRecordAdapter(getActivity(), mList); 
		lv_point_record.setAdapter(mAdapter);
	}
	@Override
	public void onResume() {
		//每次回到页面时从第一页重新获取数据
		super.onResume();
		// Returning to the screen restarts at page 1, which makes the response clear mList instead
		// of appending to it.
		pageIndex = 1;
		getData(type);
	}
	private void initListView() {
		//滑动加载更多设置
		lv_point_record.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {	
				// All three conditions are needed: without the isLoading check, each stop at the
				// bottom would skip one more page before the last one arrived.
				if(isLastitem && scrollState==SCROLL_STATE_IDLE && !isLoading){
					isLoading = true;
					footerlayout.setVisibility(View.VISIBLE);
					pageIndex++;
					getData(type);						
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// totalItemCount includes the header and footer, so the end is in view only once
				// the footer row is visible.
				if(firstVisibleItem+visibleItemCount==totalItemCount){
					isLastitem = true;
				}else {
					isLastitem = false;
				}				
			}
		});
		//下拉刷新
		ptr_getpoint_record.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pageIndex = 1;
				getData(type);
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list cannot scroll further up; otherwise
				// the gesture scrolls the list.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_point_record, header);
			}
		});
	}
	//网络请求数据
	private void getData(String recordType) {	
		// Posts pageSize 10 and pageOn set to the current pageIndex; an empty uid is sent if none
		// is stored.
		OkHttpUtils
		.post()
		.url("https://wap.example/points/pointList.do")
		.addParams("pageSize", "10")
		.addParams("pageOn", pageIndex+"")
		.addParams("uid", preferences.getString("uid", ""))
		.addParam("recordtype", recordType)
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				ptr_getpoint_record.refreshComplete();
				// Steps back from a failed load-more page so a retry requests it again; for
				// example, a failed 4 returns pageIndex to 3.
				if(pageIndex>1){
					pageIndex--;
				}
				loadComplete();
			}
			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				ptr_getpoint_record.refreshComplete();
				// When success is false, nothing beyond ending the refresh animation changes.
				if(obj.getBoolean("success")){
					JSONArray rows = obj.getJSONObject("map").getJSONObject("page").getJSONArray("rows");
					lv_point_record.setVisibility(View.VISIBLE);
					rl_no_nomessage.setVisibility(View.GONE);
					// With no rows on page 1, the list is hidden and the empty view is shown; with
					// no rows on a later page, the list stays and the footer says all is loaded.
					if(pageIndex==1 && (rows==null || rows.size()==0)){
						lv_point_record.setVisibility(View.GONE);
						rl_no_nomessage.setVisibility(View.VISIBLE);
					}
					if(rows==null || rows.size()==0){
						tv_footer.setText("全部加载完毕");
						return;
					}
					if(pageIndex==1){
						mList.clear();
					}
					List<PointRecordBean> temp = JSON.parseArray(rows.toJSONString(),PointRecordBean.class);;
					mList.addAll(temp);
					mAdapter.notifyDataSetChanged();
					// Exactly ten rows keeps paging open. Fewer rows show the all-loaded footer
					// with its progress bar hidden and skip loadComplete, so isLoading stays true.
					if(temp.size()==10){
						loadComplete();
					}else {
						tv_footer.setText("全部加载完毕");
						footerlayout.setVisibility(View.VISIBLE);
						pb.setVisibility(View.GONE);
					}
				}
				
			}
		});		
	}	
	/**
	 * Called after a failure or a full page; it re-enables load-more and hides the footer's
	 * loading row.
	 */
	private void loadComplete() {
		isLoading = false;
		footerlayout.setVisibility(View.GONE);
	}
}
