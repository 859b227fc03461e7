/*
 * Loads the member's coupons with status "1" and the host's titleType, keeps only the rows of that
 * type, and shows them in a pull-to-refresh list. The title values come from the host activity in
 * onAttach, and initParams then sends the first request and sets a handler that repeats it on
 * every pull. Each successful response replaces the list completely, either with a new
 * ConponsUnuseAdapter in mode 2 or with the no-record view when no rows remain.
 */
package com.ralremex.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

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

/**
 * 优惠券已使用
 */

public class MyHistoryconpons_used extends BaseFragment{
    /**
     * Bound by xUtils ViewInject annotations to ids in the myhistory_conpons_used layout.
     */
    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    @ViewInject(R.id.lv_conpons_used)
    private ListView lv_conpons;
    @ViewInject(R.id.ptr_conponsused)
    private PtrClassicFrameLayout ptr_conponsused;
    /**
     * Set from the host in onAttach. titleFrag only appears in the log, while titleType is both
     * sent and used to filter the rows.
     */
    private String titleFrag;
    private String titleType;
    /**
     * Each successful response swaps in a newly parsed list.
     */
    private List<ConponsBean> lslbs = new ArrayList<>();
    private ConponsUnuseAdapter adapter;
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    @Override
    protected int getLayoutId() {
        return R.layout.myhistory_conpons_used;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a MyHistroyConponsActivity makes this cast throw ClassCastException.
        titleFrag = ((MyHistroyConponsActivity)activity).getTitleFrag();
        titleType = ((MyHistroyConponsActivity)activity).getTitleType();
        LogM.LOGI("devlog","devlog conpons myhistory used titleFrag = "+titleFrag);
    }

    @Override
    protected void initParams() {
        // The first load runs straight away with the titleType read in onAttach, and each pull
        // sends the same request again.
        getData();
        ptr_conponsused.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
            }
        });
    }
    /*
    * 获取已使用的优惠券，按 titleType 过滤
    * */
    private void getData() {
        // This matches the expired-coupons request except that status is "1" here. The type value
        // may be null if the host supplied none.
        OkHttpUtils
                .post()
                .url("https://wap.finance.example/activity/index.do")
                .addParams("uid",preferences.getString("uid", ""))
                .addParams("status","1")
                .addParams("type",titleType)
                .addParams("version",UrlConfig.version)
                .addParams("channel","2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure stops the spinner, shows a toast and keeps the list's
                        // current rows.
                        ptr_conponsused.refreshComplete();
                        ToastMaker.showShortToast("请检查网络");
                    }
                    @Override
                    public void onResponse(String result) {
                        // The spinner is stopped when a response arrives or the request fails.
                        ptr_conponsused.refreshComplete();
                        LogM.LOGI("devlog","devlog conpons myhistory used titleType = "+titleType);
                        LogM.LOGI("devlog","devlog conpons myhistory used result = "+result.toString());
                        JSONObject obj = JSON.parseObject(result);
                        if(obj.getBoolean("success")){
                            JSONObject objmap = obj.getJSONObject("map");
                            JSONArray objrows = objmap.getJSONArray("list");
                            lslbs = JSON.parseArray(objrows.toJSONString(), ConponsBean.class);
                            // Each branch removes rows whose getType differs from titleType,
                            // stepping i back after a removal so that no row is skipped. With
                            // types [3,1,3] and titleType "3", i=1 removes the 1 and the result is
                            // [3,3]. These branches test "3" before "2", which changes nothing
                            // since only one can match. Other values, including null, keep every
                            // row.
                            if (titleType != null && titleType.equals("1")){
                                for(int i=0;i < lslbs.size();i++){
                                    if (lslbs.get(i).getType() != 1){
                                        lslbs.remove(i);
                                        i -- ;
                                    }
                                }
                            }else if (titleType != null && titleType.equals("3")){
                                for(int i=0;i < lslbs.size();i++){
                                    if (lslbs.get(i).getType() != 3){
                                        lslbs.remove(i);
                                        i -- ;
                                    }
                                }
                            }else if (titleType != null && titleType.equals("2")){
                                for(int i=0;i < lslbs.size();i++){
                                    if (lslbs.get(i).getType() != 2){
                                        lslbs.remove(i);
                                        i -- ;
                                    }
                                }
                            }else if (titleType != null && titleType.equals("5")){
                                for(int i=0;i < lslbs.size();i++){
                                    if (lslbs.get(i).getType() != 5){
                                        lslbs.remove(i);
                                        i -- ;
                                    }
                                }
                            }
                            // A new adapter is set on each load. The mode argument 2 marks this
                            // list as used coupons. An empty result shows the "no record" view and
                            // takes the previous adapter off.
                            if (lslbs.size() > 0){
                                ll_norecord.setVisibility(View.GONE);
                                adapter = new ConponsUnuseAdapter(mContext,lslbs,2);
                                lv_conpons.setAdapter(adapter);
                            }else{
                                lv_conpons.setAdapter(null);
                                ll_norecord.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // The "9998" error code finishes the host activity, and the null check
                            // covers a fragment that is no longer attached.
                            if ("9998".equals(obj.getString("errorCode"))){
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }else{
                                // Every other failure shows the server-error toast and keeps the
                                // rows already shown.
                                ToastMaker.showShortToast("服务器异常");
                            }
                        }
                    }
                });
    }
}
