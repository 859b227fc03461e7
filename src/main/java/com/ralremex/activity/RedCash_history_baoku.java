/*
 * A fragment that shows the user's red-packet coupon history. getData posts the uid with status
 * "1", loads it on start and again on each pull-to-refresh. Of the returned entries it keeps only
 * those of types 1 to 4 and shows them through ConponsUnuseAdapter in mode 2. It builds that
 * adapter once and afterwards feeds it new data through onDateChange. A footer link, shown only
 * when the list is scrolled to its end, opens the history activity.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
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

public class RedCash_history_baoku extends BaseFragment {
    /**
     * Replaced wholesale by each successful response; the adapter receives it through its
     * constructor or through onDateChange.
     */
    private List<ConponsBean> lslbs =new ArrayList<>();
    private ConponsUnuseAdapter adapter;
    @ViewInject(R.id.lv_conpons_used)
    private ListView lv_conpons;

    @ViewInject(R.id.tv_record)
    private TextView tv_record;

    @ViewInject(R.id.ptr_conponsused)
    private PtrClassicFrameLayout ptr_conponsused;

    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;

    @Override
    protected int getLayoutId() {
        return R.layout.redcash_baoku;
    }

    /**
     * Starts the first load, then wires the footer link, pull-to-refresh and footer visibility.
     * Rows have no click action here.
     */
    @Override
    protected  void initParams() {
      getData();
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the title extra ("red packets") to the history activity.
                startActivity(new Intent(getActivity(), MyHistroyConponsActivity.class).putExtra("TITLE_FRAG", "红包"));
            }
        });
        ptr_conponsused.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the list rather than the content view, so a pull refreshes only while the
                // list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
            }
        });
        lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The footer shows only when the last row is visible; with 0 items, 0 + 0 == 0, so
                // it shows on an empty list as well.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    tv_record.setVisibility(View.VISIBLE);
                } else {
                    tv_record.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Unlike the current-coupon query, this sends no type parameter and filters by type on the
     * client instead.
     */
    private void getData() {
        OkHttpUtils.post()
                .url("https://wap.lender.example/activity/index.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("status", "1")
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Ends the refresh animation on both the error path and the success path.
                        ptr_conponsused.refreshComplete();
                        ToastMaker.showShortToast("请检查网络");
                    }

                    @Override
                    public void onResponse(String result) {
                        ptr_conponsused.refreshComplete();
                        LogM.LOGI("devlog", "devlog conpons baoku result = " + result.toString());
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("success")) {
                            JSONObject maps = obj.getJSONObject("map");
                            JSONArray objrows = maps.getJSONArray("list");
                            lslbs = JSON.parseArray(objrows.toJSONString(), ConponsBean.class);

                            for (int i = 0; i < lslbs.size(); i++) {
                                // Keeps types 1, 2, 3 and 4 and removes every other type. The
                                // single & still evaluates all four comparisons on booleans, and
                                // the result is the same as with &&.
                                if (lslbs.get(i).getType() != 4 & lslbs.get(i).getType() != 1 & lslbs.get(i).getType() != 2 & lslbs.get(i).getType() != 3) {
                                    lslbs.remove(i);
                                    // Steps back after removal so that the element shifted into
                                    // slot i is checked next and not skipped.
                                    i--;
                                }
                            }
                            if (lslbs.size() > 0) {
                                ll_norecord.setVisibility(View.GONE);
                                // The adapter is created on the first non-empty load only; later
                                // loads pass the new list to the existing adapter.
                                if (adapter == null) {
                                    adapter = new ConponsUnuseAdapter(mContext, lslbs, 2);
                                    lv_conpons.setAdapter(adapter);
                                } else {
                                    adapter.onDateChange(lslbs);
                                }
                            } else {
                                ll_norecord.setVisibility(View.VISIBLE);
                                // When the new list is empty, an existing adapter still gets the
                                // empty list so that old rows are cleared under the no-record
                                // layout.
                                if (adapter != null) {
                                    adapter.onDateChange(lslbs);
                                }
                            }
                        } else if ("9998".equals(obj.getString("errorCode"))) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            ToastMaker.showShortToast("服务器异常");
                        }
                    }
                });
    }
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

}
