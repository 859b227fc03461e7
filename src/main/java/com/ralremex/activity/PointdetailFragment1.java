/*
 * Shows a paged list of point records below a fixed header row. Pages of ten are posted for to the
 * pointList endpoint with the stored uid and added to mList, which the adapter renders. Page 1 is
 * loaded on every resume and on pull-to-refresh and replaces the list; later pages are requested
 * when a scroll stops with the last row visible. The scroll listener and the response callbacks
 * share pageIndex and isLoading: the listener raises both before a request, and loadComplete
 * clears isLoading and hides the footer after a full page or an error. An empty first page swaps
 * the list for the no-message view.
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

public class PointdetailFragment1 extends BaseFragment {

    private TextView tv_footer;
    private ProgressBar pb;
    @ViewInject(R.id.lv_point_record)
    private ListView lv_point_record;
    @ViewInject(R.id.ptr_getpoint_record)
    private PtrClassicFrameLayout ptr_getpoint_record;
    @ViewInject(R.id.rl_no_nomessage)
    private RelativeLayout rl_no_nomessage;
    /**
     * Set by the scroll listener before a page request and cleared only by loadComplete; while it
     * is set, further scroll-triggered loads are skipped.
     */
    private boolean isLoading;
    private boolean isLastitem = false;//是否是最后一个条目
    private View footView;//脚布局
    private LinearLayout footerlayout;
    private View headView;//头布局
    private PointRecordAdapter mAdapter;
    private List<PointRecordBean> mList = new ArrayList<>();
    /**
     * 1-based page number sent as pageOn; it is advanced before a scroll load and stepped back on
     * error.
     */
    private int pageIndex = 1;
    private SharedPreferences preferences;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pointdetail;
    }

    @Override
    protected void initParams() {
        preferences = LocalApplication.getInstance().sharereferences;
        // Header and footer are added before setAdapter, and the footer's loading row starts
        // hidden.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_point_headview, null);
        lv_point_record.addHeaderView(headView);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_layout, null);
        footerlayout = (LinearLayout) footView.findViewById(R.id.load_layout);
        pb = (ProgressBar) footView.findViewById(R.id.pb);
        tv_footer = (TextView) footView.findViewById(R.id.tv_footer);
        footerlayout.setVisibility(View.GONE);
        lv_point_record.addFooterView(footView);
        initListView();
        mAdapter = new PointRecordAdapter(getActivity(), mList);
        lv_point_record.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading from page 1 on each resume replaces the list, because page 1 clears mList once
        // its rows arrive.
        pageIndex = 1;
        getData("");
    }

    private void initListView() {
        lv_point_record.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts the header and footer too, so first 5, visible 8 and total
                // 13 means the footer row is on screen.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isLastitem = true;
                } else {
                    isLastitem = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts only when scrolling has stopped at the bottom; after page 2 is
                // shown, the next stop at the end requests page 3.
                if (isLastitem && scrollState == SCROLL_STATE_IDLE) {
                    if (!isLoading) {
                        isLoading = true;
                        footerlayout.setVisibility(View.VISIBLE);
                        pageIndex++;
                        getData("");
                    }
                }
            }
        });

        ptr_getpoint_record.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets to page 1 without changing isLoading.
                pageIndex = 1;
                getData("");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_point_record, header);
            }
        });
    }

    private void getData(String recordType) {
        // Every call here passes an empty recordtype; pageSize "10" has to match the full-page
        // check in onResponse.
        OkHttpUtils.post().url("https://api.lender.example/points/pointList.do")
                .addParams("pageSize", "10")
                .addParams("pageOn", "" + pageIndex)
                .addParams("uid", preferences.getString("uid", ""))
                .addParam("recordtype", recordType)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // The pull header is closed on every response, including scroll loads where no
                // refresh is running.
                ptr_getpoint_record.refreshComplete();
                JSONObject obj = JSON.parseObject(response);
                boolean bol = obj.getBoolean("success");
                if (bol) {
                    JSONObject map = obj.getJSONObject("map");
                    JSONObject oj = map.getJSONObject("page");
                    JSONArray rows = oj.getJSONArray("rows");

                    lv_point_record.setVisibility(View.VISIBLE);
                    rl_no_nomessage.setVisibility(View.GONE);
                    // Only page 1 can switch to the empty view, and the list is made visible
                    // first, so a later non-empty page 1 brings it back.
                    if (pageIndex == 1) {
                        if (rows == null || rows.size() == 0) {
                            lv_point_record.setVisibility(View.GONE);
                            rl_no_nomessage.setVisibility(View.VISIBLE);
                        }
                    }

                    // An empty later page returns here without touching isLoading, so no further
                    // page is requested after it; the footer says all is loaded.
                    if (rows == null || rows.size() == 0) {
                        tv_footer.setText("全部加载完毕");
                        return;
                    }
                    if (pageIndex == 1) {
                        mList.clear();
                    }
                    List<PointRecordBean> temp = JSON.parseArray(rows.toJSONString(), PointRecordBean.class);
                    mList.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    // A full page of 10 means more may follow, so loading is enabled again. A
                    // shorter page ends paging: 23 records arrive as 10, 10 and 3, and after the 3
                    // the footer shows "全部加载完毕" with isLoading still set from the scroll, so page
                    // 4 is never requested.
                    if (temp.size() == 10) {
                        loadComplete();
                    } else {
                        tv_footer.setText("全部加载完毕");
                        footerlayout.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ptr_getpoint_record.refreshComplete();
                // The failed page is stepped back so the next scroll retries it; the index never
                // drops below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                loadComplete();
            }
        });
    }

    /**
     * Called after a full page or an error but not after a short or empty page, so those keep
     * further scroll loads blocked.
     */
    private void loadComplete() {
        this.isLoading = false;
        footerlayout.setVisibility(View.GONE);
    }
}
