/*
 * Shows a paged list of point records with record type "2", fetched ten rows at a time. initParams
 * adds a header and a footer to the ListView and binds the adapter to mList. onResume,
 * pull-to-refresh and scrolling to the end all call getData with the current pageIndex. Its
 * callback replaces mList on page 1 and appends on later pages. isLoading and the footer row keep
 * load-more requests from overlapping.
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

public class PointdetailFragment2 extends BaseFragment {
	/**
	 * Set by onScroll whenever the last row is on screen, counting the header and footer as rows;
	 * read only when scrolling stops.
	 */
	private boolean isLastitem = false;
	@ViewInject(R.id.lv_point_record)
	private ListView lv_point_record;
	@ViewInject(R.id.rl_no_nomessage)
	private RelativeLayout rl_no_nomessage;
	
	private List<PointRecordBean> mList = new ArrayList<>();	
	private PointRecordAdapter mAdapter;
	private View headView;
	private int pageIndex=1;
	@ViewInject(R.id.ptr_getpoint_record)
	private PtrClassicFrameLayout ptr_getpoint_record;
	
	//底部
	private View footView;
	/**
	 * True from the start of a load-more request until loadComplete runs, so a second page is not
	 * requested while one is pending.
	 */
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
		preferences = LocalApplication.getInstance().sharereferences;
		// The header and footer are added before setAdapter, since ListView on older platform
		// levels accepts them only in that order.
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
		mAdapter = new PointRecordAdapter(getActivity(), mList); 
		lv_point_record.setAdapter(mAdapter);
	}
	@Override
	public void onResume() {
		//每次回到页面时从第一页重新获取数据
		super.onResume();
		pageIndex = 1;
		getData("2");
	}
	private void initListView() {
		//滑动加载更多设置
		lv_point_record.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {	
				// Loads the next page only when scrolling comes to rest with the end in view and
				// no request is pending; for example, pageIndex 2 becomes 3 and the footer
				// appears.
				if(isLastitem && scrollState==SCROLL_STATE_IDLE && !isLoading){
					isLoading = true;
					footerlayout.setVisibility(View.VISIBLE);
					pageIndex++;
					getData("2");						
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Example: with 12 rows in total, a first visible position of 6 plus 6 visible
				// rows gives 12, so the end is in view.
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
				getData("2");
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_point_record, header);
			}
		});
	}
	//网络请求数据
	private void getData(String recordType) {	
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
				// Undoes the increment made by load-more, so the next scroll asks for the same
				// page again; a failed page 3 leaves pageIndex at 2, and page 1 is never lowered.
				if(pageIndex>1){
					pageIndex--;
				}
				loadComplete();
			}
			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				ptr_getpoint_record.refreshComplete();
				if(obj.getBoolean("success")){
					JSONArray rows = obj.getJSONObject("map").getJSONObject("page").getJSONArray("rows");
					lv_point_record.setVisibility(View.VISIBLE);
					rl_no_nomessage.setVisibility(View.GONE);
					if(pageIndex==1 && (rows==null || rows.size()==0)){
						lv_point_record.setVisibility(View.GONE);
						rl_no_nomessage.setVisibility(View.VISIBLE);
					}
					// An empty page stops here with the footer set to the all-loaded text, before
					// anything is cleared or appended and without calling loadComplete.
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
					// A full page of ten means more rows may follow, so the footer is hidden and
					// load-more is enabled again. A shorter page, say seven rows, shows the
					// all-loaded text without the progress bar and leaves isLoading true.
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
	 * Ends a load-more cycle by clearing the pending flag and hiding the footer's loading row.
	 */
	private void loadComplete() {
		isLoading = false;
		footerlayout.setVisibility(View.GONE);
	}
}
