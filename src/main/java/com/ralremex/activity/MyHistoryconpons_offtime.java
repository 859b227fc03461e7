/*
 * Loads the member's coupons with status "2" and the host's titleType, keeps only the rows of that
 * type, and shows them in a pull-to-refresh list. The title values are read from the host activity
 * in onAttach, before initParams sends the first request and installs a handler that repeats it on
 * every pull. Each successful response replaces the whole list. The rows are parsed, filtered and
 * bound to a new ConponsUnuseAdapter, or the no-record view is shown when nothing is left.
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
 * 优惠券已过期或已失效
 */

public class MyHistoryconpons_offtime extends BaseFragment{
    /**
     * These views are bound by xUtils ViewInject annotations to ids in the layout that getLayoutId
     * returns.
     */
    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    @ViewInject(R.id.lv_conpons_finish)
    private ListView lv_conpons;
    @ViewInject(R.id.ptr_conponsfinish)
    private PtrClassicFrameLayout ptr_conponsfinish;
    /**
     * Both are copied from the host activity in onAttach. titleFrag is only logged, while
     * titleType is sent with the request and drives the local filter.
     */
    private String titleFrag;
    private String titleType;
    /**
     * Each successful response replaces this list rather than adding to it.
     */
    private List<ConponsBean> lslbs = new ArrayList<>();
    private ConponsUnuseAdapter adapter;
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    @Override
    protected int getLayoutId() {
        return R.layout.myhistory_conpons_finish;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MyHistroyConponsActivity, or this cast throws ClassCastException.
        titleFrag = ((MyHistroyConponsActivity)activity).getTitleFrag();
        titleType = ((MyHistroyConponsActivity)activity).getTitleType();
        LogM.LOGI("devlog","devlog conpons myhistory offtime titleFrag = "+titleFrag);
    }

    @Override
    protected void initParams() {
        // titleType is already set by onAttach, so the first request can run at once. The handler
        // below sends the same request on each pull.
        getData();
        ptr_conponsfinish.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
            }
        });
    }
    /*
    * 获取已过期或已失效的优惠券，按 titleType 过滤
    * */
    private void getData() {
        // This is the same endpoint the used-coupons list calls; here status is "2" and type is
        // the host's titleType, which may be null.
        OkHttpUtils
                .post()
                .url("https://wap.finance.example/activity/index.do")
                .addParams("uid",preferences.getString("uid", ""))
                .addParams("status","2")
                .addParams("type",titleType)
                .addParams("version",UrlConfig.version)
                .addParams("channel","2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure the spinner stops and a toast asks the user to
                        // check the network. The list keeps its old contents.
                        ptr_conponsfinish.refreshComplete();
                        ToastMaker.showShortToast("请检查网络");
                    }
                    @Override
                    public void onResponse(String result) {
                        LogM.LOGI("devlog","devlog conpons myhistory offtime titleType = "+titleType);
                        LogM.LOGI("devlog","devlog conpons myhistory offtime result = "+result.toString());
                        // The refresh indicator is stopped before parsing so that it is cleared
                        // even when the response is a failure. The error path also stops it.
                        ptr_conponsfinish.refreshComplete();
                        JSONObject obj = JSON.parseObject(result);
                        if(obj.getBoolean("success")){
                            JSONObject objmap = obj.getJSONObject("map");
                            JSONArray objrows = objmap.getJSONArray("list");
                            lslbs = JSON.parseArray(objrows.toJSONString(), ConponsBean.class);
                            // Keeps only coupons whose getType equals titleType. After a removal,
                            // i steps back so that the row shifted into slot i is checked too. For
                            // example, types [1,2,2,1] with titleType "1" become [1,1]. The
                            // branches differ only in the number, and a null titleType or any
                            // value other than "1", "2", "3" or "5" leaves every row.
                            if (titleType != null && titleType.equals("1")){
                                for(int i=0;i < lslbs.size();i++){
                                    if (lslbs.get(i).getType() != 1){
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
                            }else if (titleType != null && titleType.equals("3")){
                                for(int i=0;i < lslbs.size();i++){
                                    if (lslbs.get(i).getType() != 3){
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
                            // The adapter is rebuilt on every load. On an empty result the old
                            // adapter is taken off and the "no record" view shows. The
                            // last argument, 3, is the mode passed to ConponsUnuseAdapter for this
                            // list.
                            if (lslbs.size() > 0){
                                ll_norecord.setVisibility(View.GONE);
                                adapter = new ConponsUnuseAdapter(mContext,lslbs,3);
                                lv_conpons.setAdapter(adapter);
                            }else{
                                lv_conpons.setAdapter(null);
                                ll_norecord.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // The "9998" error code closes the host activity instead of showing a
                            // message. getActivity returns null once the fragment is detached, so
                            // the call is guarded.
                            if ("9998".equals(obj.getString("errorCode"))){
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }else{
                                // Any other failure shows a generic server-error toast and leaves
                                // the list as it was.
                                ToastMaker.showShortToast("服务器异常");
                            }
                        }
                    }
                });
    }
}
