/*
 * Shows a paged, pull-to-refresh list of products fetched over HTTP, ten per request. getData
 * posts a page number and, on success, either replaces or appends to lslb2, the list shared with
 * the adapter and the item click handler. Stopping the scroll at the bottom advances pageanxuan
 * and loads the next page, guarded by isLoading until loadComplete runs; a short page switches the
 * footer to its finished state. Pulling down, or showing the fragment again, reloads from page 1.
 * On setup and on each reshow a popup may appear, depending on stored login and popup flags.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.InvestYouxuanAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.InvestListBean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.ToastMaker;
import com.ralremex.view.popShow;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InvestFrag extends BaseFragment {

    private InvestYouxuanAdapter adapter;

    /**
     * Set when a scroll-triggered load starts and cleared only by loadComplete; it blocks a second
     * next-page request while one is pending.
     */
    private boolean isLoading;
    private LinearLayout footerlayout;

    @ViewInject(R.id.title_leftimageview)
    private ImageView leftima;
    @ViewInject(R.id.title_centertextview)
    private TextView centertv;

    @ViewInject(R.id.tv_Top)
    private ImageView tv_Top;
    @ViewInject(R.id.lv_invest)
    private ListView lv_invest;
    @ViewInject(R.id.ptr_invest)
    private PtrClassicFrameLayout ptr_invest;

    private TextView tv_footer;
    private ProgressBar pb;

    /**
     * Recomputed on every scroll event; it is true while the last row, which is the footer, is on
     * screen.
     */
    private boolean isLastitem = false;

    private View footer;

    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    private SharedPreferences shareStartBanner = LocalApplication.getInstance().shareStartBanner;
    private List<InvestListBean> lslb1 =new ArrayList<>();
    /**
     * Rows gathered across all pages. The adapter is given this same list and item clicks index
     * into it, so both must stay in step.
     */
    private List<InvestListBean> lslb2 = new ArrayList<>();
    /**
     * Rows from the latest response only; its size decides whether another page may exist.
     */
    private List<InvestListBean> mlslb2 = new ArrayList<>();
    /**
     * Page the scroll and refresh handlers work from; it is advanced before a next-page request so
     * onError can roll it back.
     */
    private int pageanxuan = 1;
    /**
     * Page number of the most recent request, copied in by getData so the callbacks can compare it
     * with pageanxuan.
     */
    private int pageconfig = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.frag_invest;
    }

    @Override
    protected void initParams() {
        leftima.setVisibility(View.GONE);
        centertv.setText("定期理财");
        // Logged-in users see the popup only until autoInvest is stored as true. It is written
        // through the application's sharereferences, the same source preferences was taken from.
        // Logged-out users see it whenever the application's isStaetBanner is false.
        if (shareStartBanner.getString("StartBannerCode", "").equals("8")) {//弹窗是否开启
            if (preferences.getBoolean("login", false)) {
                if (!preferences.getBoolean("autoInvest", false)) {
                    if (!LocalApplication.getInstance().isStaetBanner) {
                        new popShow(getActivity());
                        SharedPreferences sharereferences = LocalApplication.getInstance().sharereferences;
                        SharedPreferences.Editor editor = sharereferences.edit();
                        editor.putBoolean("autoInvest",true);
                        editor.commit();
                    }
                }
            } else {
                if (!LocalApplication.getInstance().isStaetBanner) {
                    new popShow(getActivity());
                }
            }
        }
        // Both response callbacks dismiss this dialog.
        showWaitDialog("加载中",false,"1");
        getData(1);

        footer = View.inflate(getActivity(),R.layout.footer_layout,null);
        footerlayout = (LinearLayout) footer.findViewById(R.id.load_layout);
        pb = (ProgressBar) footer.findViewById(R.id.pb);
        tv_footer = (TextView) footer.findViewById(R.id.tv_footer);
        footerlayout.setVisibility(View.GONE);
        // The footer stays hidden until a next-page load starts or the last page is reached.
        lv_invest.addFooterView(footer, null, false);//传false代表没有点击功能
        tv_Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_invest.smoothScrollToPosition(0);
            }
        });
        lv_invest.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is counted in totalItemCount. For example, firstVisibleItem 5 plus
                // visibleItemCount 6 equals a totalItemCount of 11 (ten rows plus the footer), so
                // the flag becomes true.
                if(firstVisibleItem + visibleItemCount == totalItemCount){
                    isLastitem = true;
                }else{
                    isLastitem = false;
                }
                if(lv_invest.getFirstVisiblePosition()>4){
                    tv_Top.setVisibility(View.VISIBLE);
                }else{
                    tv_Top.setVisibility(View.GONE);
                }
            }

            // A load starts only once scrolling has stopped with the bottom in view and no load is
            // pending.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //是否接收到最后一条，并且没有在下拉加载
                if(isLastitem && scrollState == SCROLL_STATE_IDLE && !isLoading){
                    //改变加载的状态
                    isLoading = true;
                    //显示加载布局
                    footerlayout.setVisibility(View.VISIBLE);

                    //联网获取数据
                    pageanxuan = pageanxuan +1;
                    getData(pageanxuan);
                }
            }
        });
        lv_invest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lslb2 directly. That holds because the list has no header and
                // the footer is not clickable.
                startActivity(new Intent(getActivity(),Detail_Piaoju_ActFirst.class).
                        putExtra("pid",lslb2.get(position).getId()).
                        putExtra("ptype",lslb2.get(position).getType()));
                LogM.LOGI("chengtao","chengtao investFrag ptype = " + lslb2.get(position).getType());
                LogM.LOGI("chengtao","chengtao investFrag pid = " + lslb2.get(position).getId());
            }
        });
        ptr_invest.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The response for page 1 clears lslb2 before adding rows, so a refresh replaces
                // the list instead of appending to it.
                pageanxuan = 1;
                getData(pageanxuan);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_invest, header);
            }

        });
    }
    // 加载完成
    public void loadComplete() {
        // Runs only after a full page or after a failed next-page load. After a short page it is
        // not called, so isLoading stays set and scrolling starts no further loads.
        isLoading = false;
        footerlayout.setVisibility(View.GONE);
    }
    /**
     * Each time the fragment becomes visible again, it reloads from page 1 and repeats the popup
     * check from initParams.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            pageanxuan = 1;
            getData(pageanxuan);
            if (shareStartBanner.getString("StartBannerCode", "").equals("8")) {//弹窗是否开启
                if (preferences.getBoolean("login", false)) {
                    if (!preferences.getBoolean("autoInvest", false)) {
                        if (!LocalApplication.getInstance().isStaetBanner) {
                            new popShow(getActivity());
                            SharedPreferences sharereferences = LocalApplication.getInstance().sharereferences;
                            SharedPreferences.Editor editor = sharereferences.edit();
                            editor.putBoolean("autoInvest",true);
                            editor.commit();
                        }
                    }
                } else {
                    if (!LocalApplication.getInstance().isStaetBanner) {
                        new popShow(getActivity());
                    }
                }
            }
        }
    }

    private void getData(int pageconfig1) {
        pageconfig = pageconfig1;
        // pageSize must agree with the size check of 10 in onResponse, which decides whether more
        // pages exist.
        OkHttpUtils
                .post()
                .url("https://wap.lending-app.example/product/set.do")
                .addParams("type", "")
                .addParams("uid", preferences.getString("uid",""))
                .addParams("pageSize", "10")
                .addParams("pageOn", pageconfig + "")
                .addParams("version", UrlConfig.version)
                .addParams("type", "5")
                .addParams("channel","2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result) {
                        LogM.LOGI("chengtao","chengtao invest getData result = " + result);
                        dismissDialog();
                        // If either counter is 1, the response replaces the list. For example,
                        // when pageanxuan and pageconfig are both 3, the rows are appended.
                        if (pageanxuan == 1 || pageconfig == 1) {
                            lslb2.clear();
                        }
                        ptr_invest.refreshComplete();
                        // When success is false, the list and adapter are left as they are; only
                        // errorCode 9998 triggers the login dialog.
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("success")) {
                            JSONObject map = obj.getJSONObject("map");
                            JSONObject page = map.getJSONObject("page");
                            JSONArray rows = page.getJSONArray("rows");
                            mlslb2 = JSON.parseArray(rows.toJSONString(),InvestListBean.class);
                            lslb2.addAll(mlslb2);
                            // The adapter is created on the first successful response; later
                            // responses pass the same lslb2 to onDateChange.
                            if(adapter == null){
                                LogM.LOGI("chengtao","chengtao investFrag adapter == null");
                                adapter = new InvestYouxuanAdapter(getActivity(),lslb2);
                                lv_invest.setAdapter(adapter);
                            }else{
                                LogM.LOGI("chengtao","chengtao investFrag adapter != null");
                                adapter.onDateChange(lslb2);
                            }
                            // A response of exactly 10 rows means another page may exist. With 7
                            // rows, for example, the footer stays visible with the finished text
                            // and its spinner hidden.
                            if (mlslb2.size()==10){
                                //也许还有下一页
                                loadComplete();
                            } else {
                                //没有下一页
                                tv_footer.setText("全部加载完毕");
                                footerlayout.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);

                            }
                        } else if("9998".equals(obj.getString("errorCode"))){
                            //token过期
                            new show_Dialog_IsLogin(mContext).show_Is_Login();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ptr_invest.refreshComplete();
                        // Rolls back only a failed next-page request that is still the latest one.
                        // For example, if page 4 fails while pageanxuan is 4, pageanxuan returns
                        // to 3 and loadComplete clears isLoading, so the next bottom scroll asks
                        // for page 4 again.
                        if (pageconfig > 1 && pageconfig == pageanxuan) {
                            pageanxuan = pageconfig - 1;
                            loadComplete();
                        }
                        ToastMaker.showShortToast("请检查网络");
                    }
                });
    }

}
