/*
 * Lists the user's usable rate coupons and reloads them from the server on first setup, on
 * pull-to-refresh, and when Refresh is called. getData posts the stored uid with status 0 and type
 * 2, then parses the JSON reply and keeps only entries whose type is 2. It shows those entries
 * through a new adapter, or shows the empty view when none remain. A link to past coupons appears
 * only once the list is scrolled to its end. Tapping any row opens MainActivity and sends a
 * "toInvest" broadcast.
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
 * @Description 加息券仓库----可用
 */
public class RateCash_baoku extends BaseFragment {
    @ViewInject(R.id.lv_conpons_used)
    private ListView lv_conpons;
    @ViewInject(R.id.ptr_conponsused)
    private PtrClassicFrameLayout ptr_conponsused;
    @ViewInject(R.id.tv_record)
    private TextView tv_record;
    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    /**
     * Each successful response replaces this list with a new parsed one instead of appending to
     * it.
     */
    private List<ConponsBean> lslbs = new ArrayList<>();
    private ConponsUnuseAdapter adapter;
    /**
     * The uid sent with every request is read from here and falls back to an empty string when no
     * uid is stored.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

    @Override
    protected int getLayoutId() {
        return R.layout.ratecash_baoku;
    }

    /**
     * Public entry point that reloads the list outside the pull gesture.
     */
    public void Refresh() {
        LogM.LOGI("devtag", "devtag house  RateCash_baoku Refresh  ");
        getData();
    }

    @Override
    protected void initParams() {
        getData();
        // Horizontal drags are ignored for pulling, and a resistance of 2.0 makes the header move
        // half the distance the finger travels.
        ptr_conponsused.disableWhenHorizontalMove(true);
        ptr_conponsused.setResistance(2.0f);
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen with type "2", the same coupon type this list keeps.
                startActivity(new Intent(getActivity(), MyHistroyConponsActivity.class).putExtra("TITLE_TYPE", "2").putExtra("TITLE_FRAG", "历史加息券"));
            }
        });
        ptr_conponsused.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
                LogM.LOGI("devtag", "devtag unuse hongbao Rate onRefreshBegin");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
            }
        });

        lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The history link shows only when the last row is visible. For example, first
                // visible 5 plus 3 visible rows equals a total of 8, so it appears, while 4 + 3 <
                // 8 hides it.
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
                // 回到首页并通知切换到投资页
                Intent intent_main = new Intent();
                // The row's position is not used: every tap leads to the same screen and the same
                // broadcast.
                intent_main.setClass(mContext, MainActivity.class);
                mContext.startActivity(intent_main);
                Intent intent1 = new Intent();
                intent1.setAction("toInvest");
                mContext.sendBroadcast(intent1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogM.LOGI("devtag", "devtag unuse RATE onResume");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogM.LOGI("devtag", "devtag unuse Rate onCreate");

    }

    private void getData() {
        OkHttpUtils.post().url("https://wap.lender.example/activity/index.do").addParams("uid", preferences.getString("uid", ""))
                .addParams("status", "0").addParams("type", "2").addParams("version", UrlConfig.version).addParams("channel", "2").build().execute(new StringCallback() {
            @Override
            public void onResponse(String result) {
                // The refresh header is stopped before parsing, so it ends whether the reply
                // succeeds or fails.
                ptr_conponsused.refreshComplete();
                LogM.LOGI("devtag", "devtag conpons baoku Rate result = " + result.toString());
                JSONObject obj = JSON.parseObject(result);
                // A failed reply with errorCode 9998 closes the hosting activity, and the null
                // check covers a fragment that is no longer attached. Any other failure shows a
                // toast.
                if (obj.getBoolean("success")) {
                    JSONArray objrows = obj.getJSONObject("map").getJSONArray("list");
                    lslbs = JSON.parseArray(objrows.toJSONString(), ConponsBean.class);
                    // 只保留加息券
                    for (int i = 0; i < lslbs.size(); i++) {
                        if (lslbs.get(i).getType() != 2) {
                            lslbs.remove(i);
                            i--;
                        }
                    }
                    // An empty result after filtering shows the no-record view and takes any
                    // earlier adapter off the list.
                    if (lslbs.size() > 0) {
                        ll_norecord.setVisibility(View.GONE);
                        adapter = new ConponsUnuseAdapter(mContext, lslbs, 1);
                        lv_conpons.setAdapter(adapter);
                        LogM.LOGI("devtag", "devtag conpons baoku Rate result setAdapter");
                    } else {
                        // The adapter is cleared so that rows from an earlier successful load do
                        // not stay on screen.
                        lv_conpons.setAdapter(null);
                        ll_norecord.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ("9998".equals(obj.getString("errorCode"))) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        ToastMaker.showShortToast("服务器异常");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure also ends the pull animation and keeps the current list
                // unchanged.
                ptr_conponsused.refreshComplete();
                ToastMaker.showShortToast("请检查网络");
            }
        });
    }
}
