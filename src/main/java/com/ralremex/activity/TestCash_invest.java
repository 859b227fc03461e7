/*
 * Shows a list of coupon entries that the host hands in through Refresh, with a line saying how
 * many may be chosen, and lets the user claim one by tapping it. A tap posts a claim request for
 * that row's coupon at the stored level id; the reply sets title, msg and getok and posts a
 * message to a Handler, which opens a full-screen popup with the result. The popup dims the
 * activity window until it is dismissed, and its buttons come back to this fragment's onClick:
 * after a claim that worked they offer to go on claiming or to open MainActivity and broadcast
 * "toInvest", and after a failure a single button closes it. Refresh may arrive before the views
 * are bound, in which case initParams draws the stored data.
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

public class TestCash_invest extends BaseFragment  implements View.OnClickListener {

    @ViewInject(R.id.ptr_conponsfinish)
    private PtrClassicFrameLayout ptr_conponsfinish;
    @ViewInject(R.id.lv_conpons_finish)
    private ListView lv_conpons;

    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    @ViewInject(R.id.tv_record)
    private TextView tv_record;

    private List<ConponsBean> lslbs = new ArrayList<>();
    private String pid;

    private investPrizeAdapter adapter;
    /**
     * Result of the last claim: title and msg fill the popup, and getok decides which buttons it
     * shows and what they do.
     */
    String   title = "";
    String   msg ="";
    boolean getok =false;
    /**
     * Entries handed in by Refresh; a tapped row's position indexes into it to find the coupon id.
     */
    List<vip_coupons_bean> mData;
    String couponId;
    /**
     * How many entries may be chosen, shown in the line under the list.
     */
    int num;
    String levelId;

    private PopupWindow popupWindow;
    private TextView textview_yes;
    private TextView textview_no;
    private TextView textview_msg;
    private TextView textview_title;


    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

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

    @Override
    protected int getLayoutId() {
        return R.layout.testcash_invest;
    }
    /**
     * Stores the data first, then draws only if the list view is already bound; otherwise
     * initParams draws it from mData later.
     */
    public  void Refresh (List<vip_coupons_bean> experienceListData , int n ,String Id){
        LogM.LOGI("chengtao","chengtao house  TestCash_baoku Refresh  ");
        mData=experienceListData;
        num=n;
        levelId =Id;
        if (lv_conpons != null) setUpView(mData);
    }
    /**
     * Builds a new adapter each time; with num 2 the line under the list reads the "choose any"
     * text followed by 2 and the sheet count.
     */
    private void setUpView(List<vip_coupons_bean> data) {
        adapter =new investPrizeAdapter(mContext,data);
        lv_conpons.setAdapter(adapter);
        tv_record.setText("以上体验金任选"+num+"张");
    }

    @Override
    protected void initParams() {
        // Draws data that Refresh delivered before the views existed.
        if (mData != null) setUpView(mData);
        pid = preferences.getString("newPid","0");
        // Pull-to-refresh is turned off, since this fragment does not load its list itself.
        ptr_conponsfinish.setEnabled(false);
        ptr_conponsfinish.disableWhenHorizontalMove(true);
        ptr_conponsfinish.setResistance(2.0f);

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
                // Position maps straight into mData, the same list the adapter was built from.
                couponId = mData.get(position).getID();
                getCoupons(levelId,couponId);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The "no" button is visible only after a claim that worked, and then dismisses the
            // popup.
            case R.id.textview_no:
                if (getok){
                    dismissPopuView();
                }
                break;
            case R.id.textview_yes:
                // After a claim that worked, "yes" opens MainActivity and broadcasts "toInvest";
                // after a failure it only dismisses the popup.
                if (getok) {
                    Intent intent_main = new Intent();
                    intent_main.setClass(getActivity(), MainActivity.class);
                    mContext.startActivity(intent_main);

                    Intent intent1 = new Intent();
                    intent1.setAction("toInvest");
                    mContext.sendBroadcast(intent1);
                }else {
                    dismissPopuView();
                }
                break;
        }
    }
    public void getCoupons(String levelId,String couponId){
        LogM.LOGI("chengtao", "chengtao getCouponsData  levelId = " + levelId);
        LogM.LOGI("chengtao", "chengtao getCouponsData  couponId = " + couponId);
        OkHttpUtils.post()
                .url("https://wap.lendapp.example/memberCenter/getCoupon.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("levelId",levelId)
                .addParams("couponId",couponId)
                .addParams("version",UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    // A network failure does nothing here, so no popup appears.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("chengtao", "chengtao getCoupons response = " + response.toString());
                        if (obj.getBoolean("success")) {
                            // On success the server's msg becomes the popup title and the detail
                            // line is cleared; on failure the title is fixed and errorMsg becomes
                            // the detail line.
                            title = obj.getString("msg");
                            getok = true;
                            msg="";
                        }else {
                            title="领取失败";
                            getok = false;
                            msg = obj.getString("errorMsg");
                        }
                        // Showing the popup goes through mHandler rather than being done directly
                        // in the callback.
                        mHandler.sendEmptyMessage(VIEW);
                    }
                });
    }

    private static final int VIEW = 1;
    /**
     * Created without a Looper, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIEW:
                    // The reply can arrive after the fragment has left its activity, and showing
                    // the popup needs the activity.
                    if (getActivity() != null) {
                        showComforePopu();
                    }
                break;
            }
        }
    };

    private void showComforePopu() {
        View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.coupons_popuview,null,false);
        // Width and height -1 mean match parent, and focusable true lets the popup take key input.
        popupWindow =new PopupWindow(popupWindow_view,-1,-1,true);
        // A background drawable is set so that touches outside the popup and the back key can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(mOnDismissListener);
        popupWindow.showAtLocation(getActivity().getLayoutInflater().inflate(R.layout.frag_home,null), Gravity.CENTER, 0, 0);
        popupWindow.update();
        // Dims the whole activity window while the popup is open; mOnDismissListener sets it back
        // to fully opaque.
        backgroundAlpha(0.5f);
        initPopuView(popupWindow_view);
    }

    PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    };

    /**
     * Binds the popup's views on each show and routes both buttons to this fragment's onClick,
     * which relies on getok matching what is displayed.
     */
    private void initPopuView(View popuView) {
        textview_yes = (TextView) popuView.findViewById(R.id.textview_yes);
        textview_no = (TextView) popuView.findViewById(R.id.textview_no);
        textview_msg = (TextView) popuView.findViewById(R.id.textview_msg);
        textview_title = (TextView) popuView.findViewById(R.id.textview_title);
        textview_title.setText(title);
        textview_msg.setText(msg);
        if (getok){
            textview_no.setVisibility(View.VISIBLE);
            textview_no.setText("继续领取");
            textview_yes.setText("立刻投资");
        }else {
            textview_no.setVisibility(View.GONE);
            textview_yes.setText("我知道了");
        }
        textview_yes.setOnClickListener(this);
        textview_no.setOnClickListener(this);

    }
    /**
     * Does nothing when no popup has been shown yet.
     */
    public void dismissPopuView(){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    /**
     *
     * @param bgAlpha   屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the host activity's entire window, so the fragment must still be
        // attached when this runs.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha ;
        getActivity().getWindow().setAttributes(lp);
    }
    /**
     * Dismissing and clearing the reference keeps a popup from staying on screen after the
     * fragment is destroyed.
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
}
