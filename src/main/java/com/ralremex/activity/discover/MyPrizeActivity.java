/*
 * Shows the signed-in user's prize records in a vertical list that supports pull-to-refresh and
 * load-more, fetching 20 rows per request. onCreate looks up the views, wires the listeners, then
 * requests page 1. onRefresh and onLoadMore both go through getList, which parses the reply's map,
 * page and rows into Record objects and hands them to refreshUI. refreshUI adds the rows to the
 * list the adapter shares and advances currPage only when rows arrive.
 */
package com.ralremex.activity.discover;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.ralremex.R;
import com.ralremex.activity.discover.beans.Record;
import com.ralremex.adapter.discover.MyPrizeAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.autolayout.AutoLayoutActivity;
import com.ralremex.utils.NetUtils;
import com.ralremex.view.RotateRefreshView;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的奖品
 */

public class MyPrizeActivity extends AutoLayoutActivity implements View.OnClickListener,CanRefreshLayout.OnRefreshListener,CanRefreshLayout.OnLoadMoreListener{
    private ImageView mBack;
    private RecyclerView mRecycleView;
    private MyPrizeAdapter mAdapter;
    private RotateRefreshView mFooter;
    private CanRefreshLayout mrefresh;
    private List<Record> mDataList;
    private LinearLayout mNoDatas;
    /**
     * Next page to request, starting at 1. Only refreshUI increments it, and only when a response
     * brings at least one row, so a failed or empty load leaves it on the same page.
     */
    private int currPage=1;      //页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prize);
        initView();
        // Must run after initView, because it uses mBack and mrefresh, which initView looks up.
        initListener();
        initData();
    }
    private void initView(){
        TextView title= (TextView) findViewById(R.id.activity_my_prize_title).findViewById(R.id.title_centertextview);
        mRecycleView=(RecyclerView) findViewById(R.id.can_content_view);
        mFooter=(RotateRefreshView) findViewById(R.id.can_refresh_footer);
        mrefresh=(CanRefreshLayout) findViewById(R.id.refresh);
        mNoDatas= (LinearLayout) findViewById(R.id.ll_norecord);
        mBack= (ImageView) findViewById(R.id.activity_my_prize_title).findViewById(R.id.title_leftimageview);
        title.setText("我的奖品");

        initList();
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
    }
    private void initData() {
        mDataList=new ArrayList<>();
        // The adapter is given this same list instance, so later changes to mDataList show once
        // notifyDataSetChanged is called.
        mAdapter=new MyPrizeAdapter(this,mDataList);
        mRecycleView.setAdapter(mAdapter);
        getList(currPage);
    }
    private void initListener(){
        mBack.setOnClickListener(this);
        mrefresh.setOnRefreshListener(this);
        mrefresh.setOnLoadMoreListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftimageview:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the page number, a fixed page size of 20 and the stored uid (an empty string if none
     * is saved), then handles the reply in the callback.
     */
    private void getList(final int currPage) {
        Map<String, String> paramas = new HashMap<String, String>();
        paramas.put("pageOn", currPage+"");
        paramas.put("pageSize", "20");
        String uid= LocalApplication.getInstance().sharereferences.getString("uid","");
        paramas.put("uid", uid);
        NetUtils.simplePost("https://wap.lottery.example/luckDraw/record.do", paramas, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Both the refresh and load-more indicators are stopped on every outcome, since
                // this one request serves both gestures.
                mrefresh.refreshComplete();
                mrefresh.loadMoreComplete();
            }
            @Override
            public void onResponse(String response) {
                mrefresh.refreshComplete();
                mrefresh.loadMoreComplete();
                // If any level of the map, page and rows chain is missing, handling stops quietly
                // and the list is left unchanged.
                JSONObject jsonobj= JSON.parseObject(response);
                if(jsonobj==null)
                    return;
                JSONObject map=jsonobj.getJSONObject("map");
                if(map==null)
                    return;
                JSONObject page=map.getJSONObject("page");
                if(page==null)
                    return;
                page.getInteger("totalPage");
                // Whether old rows are replaced depends on the page number echoed in the response,
                // not on which gesture started the request. For example, pageOn 1 clears the list
                // and pageOn 3 appends to it.
                boolean isrefresh=page.getInteger("pageOn")==1;
                String rows = page.getString("rows");
                if(TextUtils.isEmpty(rows))
                    return;
                List<Record> buyDetails= JSON.parseArray(rows,Record.class);
                refreshUI(buyDetails,isrefresh);
            }
        });
    }
    @Override
    public void onRefresh() {
        // Resets the counter before requesting, so pull-to-refresh always fetches page 1.
        currPage = 1;
        getList(currPage);
    }

    @Override
    public void onLoadMore() {
        getList(currPage);
    }
    private void refreshUI(List<Record> buyDetails,boolean isrefresh) {
        // An empty page sets the footer to its no-more-data state. The empty-state view is shown
        // only if nothing has been loaded before.
        if (buyDetails.size() == 0) {
            mFooter.resetNoMsg();
            if(mDataList.size()==0) {
                mNoDatas.setVisibility(View.VISIBLE);
            }else{
                mNoDatas.setVisibility(View.GONE);
            }
        } else {
            // For example, after page 1 returns rows, currPage becomes 2, so the next load-more
            // asks for page 2.
            currPage++;
            if(isrefresh)
                mDataList.clear();
            mDataList.addAll(buyDetails);
            mAdapter.notifyDataSetChanged();
        }
    }
}
