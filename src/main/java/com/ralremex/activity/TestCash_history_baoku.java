/*
 * Loads the user's coupon entries with status "2" and no type filter in the request, keeps those
 * of types 1 to 4 and lists them with pull-to-refresh, or shows a "no record" panel. getData runs
 * once from initParams and again on each pull; every reply or network error ends the refresh
 * spinner. Unlike the unused-coupon screen, the adapter is created on the first non-empty result
 * and later results are handed to it through onDateChange. Error code "9998" only closes the host
 * activity, and rows have no tap action.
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

public class TestCash_history_baoku extends BaseFragment {

    @ViewInject(R.id.ptr_conponsfinish)
    private PtrClassicFrameLayout ptr_conponsfinish;
    @ViewInject(R.id.lv_conpons_finish)
    private ListView lv_conpons;
    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    @ViewInject(R.id.tv_record)
    private TextView tv_record;

    /**
     * Rows currently shown; replaced by each successful reply and then passed to the adapter.
     */
    private List<ConponsBean> lslbs = new ArrayList<>();

    private ConponsUnuseAdapter adapter;


    /**
     * Application-wide preferences, read for the user id sent with each request.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

    @Override
    protected int getLayoutId() {
        // Reuses the unused-coupon layout, so the injected view ids match that screen.
        return R.layout.testcash_baoku;
    }


    @Override
    protected void initParams() {
        // First load starts before the listeners are registered; its reply is handled
        // asynchronously.
        getData();

        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title text is passed, with no TITLE_TYPE extra.
                startActivity(new Intent(getActivity(), MyHistroyConponsActivity.class).putExtra("TITLE_FRAG", "体验金"));
            }
        });

        ptr_conponsfinish.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only while the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
            }
        });

        lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the history link only when the last row is visible, e.g. first 6 plus 4
                // visible equals 10 rows; an empty list also counts as at its end.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    tv_record.setVisibility(View.VISIBLE);
                } else {
                    tv_record.setVisibility(View.GONE);
                }
            }
        });


    }

    private void getData() {

        // Status "2" is sent without a type parameter, so filtering by type happens on the reply
        // below.
        OkHttpUtils.post()
                .url("https://wap.lendapp.example/activity/index.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("status","2")
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ptr_conponsfinish.refreshComplete();
                        ToastMaker.showShortToast("请检查网络");
                    }

                    @Override
                    public void onResponse(String result) {
                        LogM.LOGI("chengtao", "chengtao conpons baoku offtime result = " + result.toString());

                        // Ending the spinner before parsing means it stops whether the reply
                        // succeeds or reports an error.
                        ptr_conponsfinish.refreshComplete();
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("success")) {
                            JSONArray objrows = obj.getJSONObject("map").getJSONArray("list");
                            lslbs = JSON.parseArray(objrows.toJSONString(), ConponsBean.class);
                            // keep only entries of type 1 to 4
                            for (int i = 0 ; i<lslbs.size();i++){
                                // The non-short-circuit & evaluates all four tests, giving the
                                // same result as &&: a type 5 row is removed and i stepped back so
                                // the shifted next row is checked, while a type 2 row stays.
                                if (lslbs.get(i).getType()!=4&lslbs.get(i).getType()!=1&lslbs.get(i).getType()!=2&lslbs.get(i).getType()!=3){
                                    lslbs.remove(i);
                                    i--;
                                }
                            }
                            if (lslbs.size() > 0) {
                                ll_norecord.setVisibility(View.GONE);

                                // The first non-empty result creates the adapter in display mode
                                // 3; later results rely on onDateChange to take the new list.
                                if (adapter == null) {
                                    adapter = new ConponsUnuseAdapter(mContext, lslbs,3);
                                    lv_conpons.setAdapter(adapter);
                                } else {
                                    adapter.onDateChange(lslbs);
                                }

                            } else {
                                // An empty result hands the empty list to the adapter, so no
                                // previous rows stay behind the "no record" view.
                                ll_norecord.setVisibility(View.VISIBLE);
                                // If the very first result is empty there is no adapter yet, so
                                // the list keeps no adapter and only the "no record" panel shows.
                                if (adapter != null) {
                                    adapter.onDateChange(lslbs);
                                }
                            }

                        } else if ("9998".equals(obj.getString("errorCode"))) {
                            // Closes the host activity when it is still attached; no login dialog
                            // is shown here.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            ToastMaker.showShortToast("服务器异常");
                        }
                    }
                });

    }
}
