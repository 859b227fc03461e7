/*
 * A fragment that shows the user's current red-packet coupons and reloads them from the activity
 * endpoint, both on start and on pull-to-refresh. getData posts the uid with status "0" and type
 * "1", keeps only entries whose type is 1, and either shows them through ConponsUnuseAdapter in
 * mode 1 or shows the empty-state layout. Tapping any row opens MainActivity and broadcasts
 * "toInvest". A footer link, visible only when the list is scrolled to its end, opens the history
 * screen.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class RedCash_baoku extends BaseFragment {
    private List<ConponsBean> lslbs = new ArrayList<>();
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
        LogM.LOGI("devlog", "devlog unuse hongbao getLayoutId");
        return R.layout.redcash_baoku;
    }

    /**
     * Public entry point that lets the host reload the list; it simply repeats the request.
     */
    public void Refresh() {
        LogM.LOGI("devlog", "devlog house  RedCash_baoku Refresh  ");
        getData();
    }

    /**
     * Loads the data right away, then wires the history link, the pull-to-refresh handler, the
     * footer visibility and the row taps.
     */
    @Override
    protected void initParams() {
        ptr_conponsused.disableWhenHorizontalMove(true);
        ptr_conponsused.setResistance(2);
        getData();
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes TITLE_TYPE "1" and the title "history red packets" to the history screen.
                startActivity(new Intent(getActivity(), MyHistroyConponsActivity.class).putExtra("TITLE_TYPE", "1").putExtra("TITLE_FRAG", "历史红包"));
            }
        });
        ptr_conponsused.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LogM.LOGI("devlog", "devlog unuse hongbao onRefreshBegin");
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself instead of the given content view, so a pull starts a
                // refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
            }
        });
        lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen, for example first 5, visible 5, total 10.
                // An empty list (0 + 0 == 0) also shows the footer.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    tv_record.setVisibility(View.VISIBLE);
                } else {
                    tv_record.setVisibility(View.GONE);
                }
            }
        });
        // Every row does the same thing, whatever the position: it goes to MainActivity and tells
        // listeners to switch to investing.
        lv_conpons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_main = new Intent();
                intent_main.setClass(mContext, MainActivity.class);
                mContext.startActivity(intent_main);

                Intent intent1 = new Intent();// 创建Intent对象
                intent1.setAction("toInvest");
                mContext.sendBroadcast(intent1);// 发送广播

            }
        });
    }

    /**
     * Both callbacks end the pull-to-refresh animation first, so the header never stays stuck
     * whether the request fails or succeeds.
     */
    private void getData() {
        OkHttpUtils.post()
                .url("https://wap.lender.example/activity/index.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("status", "0")
                .addParams("type", "1")
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ptr_conponsused.refreshComplete();
                        ToastMaker.showShortToast("请检查网络");
                    }

                    @Override
                    public void onResponse(String result) {
                        ptr_conponsused.refreshComplete();
                        LogM.LOGI("devlog", "devlog conpons baoku Red result = " + result.toString());
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("success")) {
                            JSONObject maps = obj.getJSONObject("map");
                            JSONArray objrows = maps.getJSONArray("list");
                            // Replaces the whole list with the server's map.list on each
                            // successful response.
                            lslbs = JSON.parseArray(objrows.toJSONString(), ConponsBean.class);

                            // Drops every entry whose type is not 1. After each removal, i is
                            // stepped back so the element that shifted into slot i is checked too:
                            // [1,3,1] becomes [1,1], and the last 1 is still visited.
                            for (int i = 0; i < lslbs.size(); i++) {
                                if (!(lslbs.get(i).getType() == 1)) {
                                    lslbs.remove(i);
                                    i--;
                                }

                            }
                            // A new adapter is set on each load. When nothing is left, the adapter
                            // is cleared so stale rows disappear, and the no-record layout is
                            // shown.
                            if (lslbs.size() > 0) {
                                ll_norecord.setVisibility(View.GONE);
                                adapter = new ConponsUnuseAdapter(mContext, lslbs, 1);
                                lv_conpons.setAdapter(adapter);
                                LogM.LOGI("devlog", "devlog conpons baoku Red  result setAdapter");
                            } else {
                                lv_conpons.setAdapter(null);
                                ll_norecord.setVisibility(View.VISIBLE);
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
