/*
 * A fragment that lists rate-boost coupons handed in by its host through Refresh and lets the user
 * claim one by tapping it. A tap posts the user's uid, the stored levelId and the tapped coupon's
 * ID to the claim endpoint. The response fills the shared title, msg and getok fields, then posts
 * VIEW to mHandler, whose handler builds a popup from those fields. The popup's buttons come back
 * to onClick, which either dismisses the popup or, after a successful claim, opens MainActivity
 * and broadcasts "toInvest".
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.investPrizeAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.ConponsBean;
import com.ralremex.bean.vip_coupons_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RateCash_invest extends BaseFragment implements View.OnClickListener {
    /**
     * Coupon list supplied by the host through Refresh; the item-click handler indexes into it by
     * position, so it must match what the adapter shows.
     */
    List<vip_coupons_bean> mData;
    private investPrizeAdapter adapter;
    @ViewInject(R.id.lv_conpons_used)
    private ListView lv_conpons;

    @ViewInject(R.id.tv_record)
    private TextView tv_record;
    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    /**
     * How many coupons the user may pick, shown in tv_record's caption.
     */
    int num;
    /**
     * Message code that mHandler turns into the result popup.
     */
    private static final int VIEW = 1;

    @Override
    public void onResume() {
        super.onResume();
        LogM.LOGI("devlog", "devlog unuse RATE onResume");
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogM.LOGI("devlog", "devlog unuse Rate onCreate");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ratecash_invest;
    }

    /**
     * May run before or after the views are injected. It always stores the data, and only renders
     * it once lv_conpons exists; otherwise initParams renders the stored list later.
     */
    public void Refresh(List<vip_coupons_bean> rateListData, int n, String Id) {
        LogM.LOGI("devlog", "devlog house  RateCash_baoku Refresh  ");
        mData = rateListData;
        num = n;
        levelId = Id;
        if (lv_conpons != null) setUpView(mData);
    }

    /**
     * Builds a new adapter on every call. The caption reads "choose any N of the coupons above",
     * so with num 3 it shows 任选3张.
     */
    private void setUpView(List<vip_coupons_bean> list) {
        adapter = new investPrizeAdapter(mContext, list);
        lv_conpons.setAdapter(adapter);
        tv_record.setText("以上加息券任选" + num + "张");
    }

    /**
     * Renders any list Refresh already stored and turns off pull-to-refresh, because this list
     * only changes when the host calls Refresh.
     */
    @Override
    protected void initParams() {
        if (mData != null) setUpView(mData);
        ptr_conponsused.setEnabled(false);
        ptr_conponsused.disableWhenHorizontalMove(true);
        ptr_conponsused.setResistance(2);

        lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_conpons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, which holds only while the adapter was built
                // from mData.
                couponId = mData.get(position).getID();
                getCoupons(levelId, couponId);
            }
        });
    }

    /**
     * textview_no is visible only after a successful claim ("continue claiming"), so it just
     * closes the popup to let the user pick again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_no:
                if (getok) {
                    dismissPopuView();
                }

                break;
            case R.id.textview_yes:
                if (getok) {
                    Intent intent_main = new Intent();
                    intent_main.setClass(getActivity(), MainActivity.class);
                    mContext.startActivity(intent_main);

                    Intent intent1 = new Intent();// 创建Intent对象
                    intent1.setAction("toInvest");
                    mContext.sendBroadcast(intent1);// 发送广播


                } else {
                    dismissPopuView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * State shared by the claim callback and the popup: getCoupons writes title, msg and getok,
     * and then showComforePopu and onClick read them.
     */
    String couponId;
    String levelId;
    String title = "";
    String msg = "";
    boolean getok = false;

    /**
     * The request parameters are the uid from shared preferences (empty string if missing), the
     * level and coupon IDs, the app version and the fixed channel "2".
     */
    public void getCoupons(final String levelId, final String couponId) {
        LogM.LOGI("devlog", "devlog getCouponsData  ");

        OkHttpUtils.post().url("https://wap.lender.example/memberCenter/getCoupon.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("levelId", levelId)
                .addParams("couponId", couponId)
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // TODO 数据加载失败
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(response);
                LogM.LOGI("devlog", "devlog getCoupons response = " + response.toString());
                // On success the server's "msg" becomes the popup title and the body is cleared.
                // On failure the title is the fixed "claim failed" text and the body is the
                // server's "errorMsg".
                if (obj.getBoolean("success")) {
                    title = obj.getString("msg");
                    getok = true;
                    msg = "";
                } else {
                    title = "领取失败";
                    getok = false;
                    msg = obj.getString("errorMsg");
                }
                // Sent only after the three fields are set, because the handler's popup reads them
                // as soon as it is built.
                mHandler.sendEmptyMessage(VIEW);
            }
        });

    }

    /**
     * Only VIEW is acted on; any other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIEW:
                    showComforePopu();
                    break;
                default:
                    break;
            }
        }
    };

    private PopupWindow popupWindow;
    private TextView textview_yes;
    private TextView textview_no;
    private TextView textview_msg;
    private TextView textview_title;

    @ViewInject(R.id.ptr_conponsused)
    private PtrClassicFrameLayout ptr_conponsused;

    /**
     * Returns without showing anything when the fragment is no longer attached, because the popup
     * needs the activity's inflater and window.
     */
    private void showComforePopu() {
        if (getActivity() == null) {
            return;
        }
        View popupWindow_view = getActivity().getLayoutInflater().inflate(
                R.layout.coupons_popuview, null, false);
        // A full-screen, focusable popup with a background drawable and outside touches enabled,
        // so touching outside or pressing back dismisses it and fires mOnDismissListener.
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(mOnDismissListener);
        popupWindow.showAtLocation(
                getActivity().getLayoutInflater().inflate(
                        R.layout.frag_home, null), Gravity.CENTER, 0, 0);
        popupWindow.update();
        // Dims the activity window to half opacity while the popup is up; mOnDismissListener
        // restores it to 1.
        backgroundAlpha(0.5f);
        initPopuView(popupWindow_view);
    }

    /**
     * Looks up the four views in the newly inflated popup, fills in title and msg, picks the
     * button labels from getok, and routes both buttons to this fragment's onClick.
     */
    private void initPopuView(View popuView) {
        textview_yes = (TextView) popuView.findViewById(R.id.textview_yes);
        textview_no = (TextView) popuView.findViewById(R.id.textview_no);
        textview_msg = (TextView) popuView.findViewById(R.id.textview_msg);
        textview_title = (TextView) popuView.findViewById(R.id.textview_title);
        textview_title.setText(title);
        textview_msg.setText(msg);
        if (getok) {
            textview_no.setVisibility(View.VISIBLE);
            textview_no.setText("继续领取");
            textview_yes.setText("立刻投资");
        } else {
            textview_no.setVisibility(View.GONE);
            textview_yes.setText("我知道了");
        }
        textview_yes.setOnClickListener(this);
        textview_no.setOnClickListener(this);
    }

    /**
     * Restores full window opacity on every dismissal, whether it comes from a button, from an
     * outside touch or from destroyPopupWindow.
     */
    PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    };

    public void dismissPopuView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sets the activity window's alpha, a value from 0.0 (transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Dismisses the popup and also drops the reference, unlike dismissPopuView, which keeps the
     * instance.
     */
    private void destroyPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyPopupWindow();
    }
    private List<ConponsBean> lslbs = new ArrayList<>();
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;


}
