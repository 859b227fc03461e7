/*
 * Fetches the current user's unused coupon entries from the server, keeps only those of type 3 and
 * shows them in a pull-to-refresh list, or a "no record" panel when none remain. getData is the
 * single loader: initParams calls it on setup, a pull gesture calls it again, and the public
 * Refresh lets the host reload from outside. Every reply or network error ends the refresh
 * spinner, and each successful reply replaces both the list and its adapter. Error code "9998"
 * closes the host activity and opens a login dialog. A history link under the list appears only
 * when the list is scrolled to its last row.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ralremex.utils.show_Dialog_IsLogin;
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

public class TestCash_baoku extends BaseFragment {

    @ViewInject(R.id.ptr_conponsfinish)
    private PtrClassicFrameLayout ptr_conponsfinish;
    @ViewInject(R.id.lv_conpons_finish)
    private ListView lv_conpons;

    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    @ViewInject(R.id.tv_record)
    private TextView tv_record;

    /**
     * Rows currently shown; each successful reply swaps in a new list, and item clicks index into
     * it by position, so it must stay the same list the current adapter holds.
     */
    private List<ConponsBean> lslbs = new ArrayList<>();
    private String pid;

    private ConponsUnuseAdapter adapter;


    /**
     * Application-wide preferences, read for the user id sent with every request and for newPid.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

    @Override
    protected int getLayoutId() {
        return R.layout.testcash_baoku;
    }
    /**
     * Public reload hook that does the same as a pull-to-refresh.
     */
    public  void Refresh (){
        LogM.LOGI("chengtao","chengtao house  TestCash_baoku Refresh  ");
        getData();
    }
    @Override
    protected void initParams() {
        // Falls back to "0" when no newPid has been stored.
        pid = preferences.getString("newPid","0");
        // Starts the first load right away; the reply arrives asynchronously, so the handlers set
        // below are in place before it is handled.
        getData();
        // Keeps a mostly horizontal drag from starting a pull-to-refresh.
        ptr_conponsfinish.disableWhenHorizontalMove(true);
        // A higher resistance makes the refresh header follow the finger more slowly than the
        // drag.
        ptr_conponsfinish.setResistance(2.0f);

        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen is told which kind of entries to show through TITLE_TYPE "3"
                // and gets its title text through TITLE_FRAG.
                startActivity(new Intent(getActivity(), MyHistroyConponsActivity.class).putExtra("TITLE_TYPE", "3").putExtra("TITLE_FRAG", "历史体验金"));
            }
        });

        ptr_conponsfinish.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
                LogM.LOGI("chengtao","chengtao unuse hongbao Test onRefreshBegin");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the list is at its top; otherwise the gesture scrolls
                // the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
            }
        });

        lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the history link only when the last row is on screen: with 10 rows, first
                // visible 6 and 4 visible gives 10 == 10 and the link shows; first visible 5 gives
                // 9 and it hides. An empty list gives 0 + 0 == 0, so the link shows.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    tv_record.setVisibility(View.VISIBLE);
                } else {
                    tv_record.setVisibility(View.GONE);
                }
            }
        });

        lv_conpons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens MainActivity, then broadcasts the "toInvest" action for any receiver
                // registered for it; rows of any other type do nothing on tap.
                if (lslbs.get(position).getType() == 3) {
                    LogM.LOGI("chengtao","chengtao unuse 11");
                    Intent intent_main = new Intent();
                    intent_main.setClass(mContext, MainActivity.class);
                    mContext.startActivity(intent_main);

                    Intent intent1 = new Intent();
                    intent1.setAction("toInvest");
                    mContext.sendBroadcast(intent1);
                }
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        LogM.LOGI("chengtao","chengtao unuse Test onResume");
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogM.LOGI("chengtao","chengtao unuse hongbao Test onCreate");
    }
    private void getData() {

        // Posts the user id (empty string if none is stored) with status "0" and type "3"; the
        // reply is handled in the callback below.
        OkHttpUtils.post()
                .url("https://wap.lendapp.example/activity/index.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("status","0")
                .addParams("type","3")
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure still ends the spinner, then shows a short toast.
                        ptr_conponsfinish.refreshComplete();
                        ToastMaker.showShortToast("请检查网络");
                    }

                    @Override
                    public void onResponse(String result) {
                        LogM.LOGI("chengtao", "chengtao conpons baoku Test  result = " + result.toString());

                        // Stop the refresh spinner before parsing so it ends even when the reply
                        // reports failure; onError also calls this so the spinner ends after a
                        // network error.
                        ptr_conponsfinish.refreshComplete();
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("success")) {
                            JSONArray objrows = obj.getJSONObject("map").getJSONArray("list");
                            // Replaces the list reference, so the previous adapter still points at
                            // the old list; this is why a new adapter is set below instead of
                            // notifying the old one.
                            lslbs = JSON.parseArray(objrows.toJSONString(), ConponsBean.class);
                            // keep only type 3 entries
                            for (int i = 0 ;i<lslbs.size();i++){
                                // Removing at i shifts the next row into slot i, so i is stepped
                                // back to test it again: types [3,1,1,3] lose index 1 twice and
                                // end as [3,3].
                                if (lslbs.get(i).getType()!=3){
                                    lslbs.remove(i);
                                    i--;
                                }
                            }
                            if (lslbs.size() > 0) {
                                ll_norecord.setVisibility(View.GONE);
                                // Each load builds a fresh adapter over the new list, in display
                                // mode 1.
                                adapter = new ConponsUnuseAdapter(mContext, lslbs,1);
                                lv_conpons.setAdapter(adapter);

                                LogM.LOGI("chengtao", "chengtao conpons Test baoku result setAdapter");

                            } else {
                                // On an empty result the list gets an adapter over the empty list,
                                // so no older rows stay behind the "no record" view.
                                ll_norecord.setVisibility(View.VISIBLE);
                                adapter = new ConponsUnuseAdapter(mContext, lslbs,1);
                                lv_conpons.setAdapter(adapter);
                            }

                        } else if ("9998".equals(obj.getString("errorCode"))) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            new show_Dialog_IsLogin(getActivity()).show_Is_Login();
                        } else  {
                            ToastMaker.showShortToast("服务器异常");
                        }
                    }
                });

    }
}
