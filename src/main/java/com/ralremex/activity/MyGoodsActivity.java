/*
 * Shows the member's points balance and a grid of points goods loaded ten per page. Each resume
 * fetches the balance and reloads the goods from page 1. A pull on the header reloads page 1, and
 * a pull on the footer asks for the next page. The refresh handlers set currPage, refreshCnt and
 * isLoadingMoreData before a request, and the goods response reads them to decide whether to
 * replace or extend mAllPointsList before handing it to the adapter. The balance response writes
 * both the shown text and the cached value on LocalApplication.
 */
package com.ralremex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralremex.R;
import com.ralremex.adapter.PresentAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.Points_bean;
import com.ralremex.refresh.PullToRefreshView;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.MyGridView;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MyGoodsActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    private ImageView imageview_left;
    private TextView textview_my_points;
    /**
     * mPointsList holds only the rows of the latest page. mAllPointsList collects every page since
     * the last reload and is the list the adapter shows.
     */
    private List<Points_bean>mPointsList = new ArrayList<>();
    private List<Points_bean>mAllPointsList = new ArrayList<>();
    private PresentAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    private MyGridView gridview_shop_content;
    /**
     * Last balance parsed from the server; it stays null until a response carries a points record.
     */
    private Integer memberPoints;
    /**
     * currPage is the page number sent, and refreshCnt counts pages asked for since the last
     * reload. Both start at 1 and refreshFun puts them back to 1.
     */
    private int currPage = 1;
    private int refreshCnt = 1;
    /**
     * When true, the next goods response appends to mAllPointsList; when false, it starts a new
     * list. A footer pull sets it, and it stays true until refreshFun clears it.
     */
    private boolean isLoadingMoreData = false;
    private RelativeLayout rl_no_data;
    /**
     * Read from the application singleton when the activity object is built; it supplies the uid
     * sent with the points request.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both requests run on every resume, not only on the first create; the goods start again at
     * page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The two requests are independent and may finish in either order; each one updates
        // different views.
        getMyPoint();
        refreshFun();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mygoods_layout;
    }

    @Override
    protected void initParams() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.goodsrefresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());

        gridview_shop_content = (MyGridView) findViewById(R.id.gridview_shop_content);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        textview_my_points = (TextView) findViewById(R.id.textview_my_points);
        imageview_left = (ImageView) findViewById(R.id.imageview_left);
        imageview_left.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageview_left:
                finish();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After a one second delay the footer indicator is closed and the next page is requested.
        // The indicator closes before the data arrives, not when the rows are shown.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();

                // Pre-increment: with refreshCnt at 1 after a reload, the first footer pull sets
                // both values to 2 and the next pull sets them to 3.
                currPage = ++refreshCnt;
                isLoadingMoreData = true;
                getgoodsInfo(currPage);
                LogM.LOGI("devlog","devlog refresh onFooterRefresh");
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The header label takes the current time when the pull completes, and then the
                // list reloads from page 1.
                mPullToRefreshView.onHeaderRefreshComplete("更新于:"
                        + Calendar.getInstance().getTime().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
                refreshFun();
            }
        }, 1000);
    }

    private void refreshFun() {
        // Paging state is reset before the request so that the response replaces the list instead
        // of appending to it.
        currPage = 1;
        refreshCnt = 1;
        isLoadingMoreData = false;
        getgoodsInfo(currPage);
    }

    /*
     * 获取我的积分
     * */
    public void getMyPoint(){
        LogM.LOGI("devlog","devlog getMyPoint enter 我的积分");
        // Posts the stored uid, or an empty string if none is saved, together with the version and
        // channel "2".
        OkHttpUtils
                .post()
                .url("https://wap.finance.example/points/getMemberPoints.do")
                .addParams("uid",preferences.getString("uid", ""))
                .addParam("version",UrlConfig.version)
                .addParam("channel","2")
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the balance text keeps whatever it showed before.
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("devlog","devlog getMyPoint response = "+response);
                        if(obj.getBoolean("success")){
                            JSONObject objmap = obj.getJSONObject("map");
                            JSONObject objdrPointsMember = objmap.getJSONObject("drPointsMember");
                            // If the map has no drPointsMember record, the shown text and the
                            // cached balance are left as they were.
                            if (objdrPointsMember != null){
                                memberPoints = objdrPointsMember.getInteger("memberPoints");
                                textview_my_points.setText("可用积分:" + String.valueOf(memberPoints));
                                // The parsed balance is also kept on the application singleton.
                                LocalApplication.getInstance().memberPoints = memberPoints;
                            }
                        }else{
                            /*
                            * 清空积分缓存
                            **/
                            LocalApplication.getInstance().memberPoints = 0;
                            // The balance text is emptied as well. Only the "9998" error code also
                            // opens the login dialog.
                            textview_my_points.setText("");
                            if ("9998".equals(obj.getString("errorCode"))){
                                new show_Dialog_IsLogin(MyGoodsActivity.this).show_Is_Login();
                            }
                        }
                    }
                });

    }

    /*
    * 获取积分商品列表
    * @params currPage 当前页
    * */
    public void getgoodsInfo(int currPage){
        // Asks for one page of ten goods. The parameter shadows the currPage field and is the
        // value sent as pageOn.
        OkHttpUtils
                .post()
                .url("https://wap.finance.example/pointsGoods/getPointsGoodsList.do")
                .addParam("pageOn", "" + currPage)
                .addParam("pageSize", "10")
                .addParam("version",UrlConfig.version)
                .addParam("channel","2")
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the list stays as it was and isLoadingMoreData
                    // keeps its value.
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("devlog","devlog mygoodsAct getgoodsInfo response = "+response);
                        if(obj.getBoolean("success")){
                            JSONObject objmap = obj.getJSONObject("map");
                            JSONObject objpage = objmap.getJSONObject("page");
                            // A reload starts a fresh list here. A footer load keeps the old list
                            // so the new rows are added after it.
                            if(!isLoadingMoreData){
                                mAllPointsList = new ArrayList<>();
                            }
                            if (objmap != null){
                                JSONArray objrows = objpage.getJSONArray("rows");
                                mPointsList = JSON.parseArray(objrows.toJSONString(), Points_bean.class);
                                // Example: page 1 returns 10 rows and a footer pull then gets 4
                                // rows from page 2, leaving 14 entries in mAllPointsList.
                                mAllPointsList.addAll(mPointsList);
                                // The empty view shows only when no page since the last reload had
                                // any row.
                                if (mAllPointsList.size() > 0){
                                    rl_no_data.setVisibility(View.GONE);
                                }else {
                                    rl_no_data.setVisibility(View.VISIBLE);
                                }
                                // The adapter is created on the first successful response and
                                // reused after that. Later responses pass it the current list
                                // through onDateChange.
                                if (adapter == null){
                                    LogM.LOGI("devlog","devlog investFrag adapter == null");
                                    adapter = new PresentAdapter(MyGoodsActivity.this, mAllPointsList);
                                    gridview_shop_content.setAdapter(adapter);
                                }else {
                                    LogM.LOGI("devlog","devlog investFrag adapter != null");
                                    adapter.onDateChange(mAllPointsList);
                                }
                            }
                        }else{
                            // A failed response leaves the grid unchanged. The "9998" error code
                            // opens the login dialog.
                            if ("9998".equals(obj.getString("errorCode"))){
                                new show_Dialog_IsLogin(MyGoodsActivity.this).show_Is_Login();
                            }
                        }
                    }
                });
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }
}
