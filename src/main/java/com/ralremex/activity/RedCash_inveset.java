/*
 * Shows a list of coupons handed in through Refresh and lets the user claim one by tapping it. A
 * tap posts the user's uid (from shared preferences), levelId and the coupon's ID; the reply
 * callback stores a title, a message and a success flag in fields, then sends VIEW to mHandler.
 * The handler builds a full-screen popup from those fields and dims the window until the popup is
 * dismissed. The popup's buttons come back to onClick, which reads the same success flag. Refresh
 * has to set mData and levelId before any tap, since the item click reads both.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralremex.bean.vip_coupons_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import okhttp3.Call;

public class RedCash_inveset extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_conpons_used)
    private ListView lv_conpons;
    @ViewInject(R.id.tv_record)
    private TextView tv_record;
    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    private investPrizeAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * The only message code mHandler acts on; it means "a claim reply is stored, show the popup".
     */
    private static final int VIEW = 1;
    @ViewInject(R.id.ptr_conponsused)
    private PtrClassicFrameLayout ptr_conponsused;
    /**
     * Read once when the fragment is created; the uid stored in it is sent with every claim
     * request.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    List<vip_coupons_bean> mData;
    String couponId;
    String levelId;
    /**
     * title, msg and getok hold the last claim reply; initPopuView and onClick read them, so each
     * new reply replaces what the next popup and button tap see.
     */
    String title = "";
    String msg = "";
    int num;
    boolean getok = false;
    private TextView textview_no;
    private TextView textview_yes;
    private TextView textview_msg;
    private TextView textview_title;

    @Override
    protected int getLayoutId() {
        LogM.LOGI("chengtao","chengtao unuse hongbao getLayoutId");
        return R.layout.redcash_invest;
    }

    /**
     * Before the views are injected the list is only kept, and initParams shows it. Any later tap
     * uses mData, num and levelId from the most recent call.
     */
    public void Refresh(List<vip_coupons_bean> redPacketListData,int n,String Id) {
        LogM.LOGI("chengtao","chengtao house  RedCash_baoku Refresh  ");
        mData=redPacketListData;
        num=n;
        levelId=Id;
        if (lv_conpons != null) setUpView(mData);
    }

    private void setUpView(List<vip_coupons_bean> list) {
        adapter=new investPrizeAdapter(mContext,list);
        lv_conpons.setAdapter(adapter);
        // num only affects this text; for example num 3 makes the line end in "任选3张".
        tv_record.setText("以上投资红包任选"+num+"张");
    }

    @Override
    protected void initParams() {
        // Covers the case where Refresh ran before the views were injected.
        if (mData != null) setUpView(mData);
        // Pull-to-refresh is switched off, so the list changes only through Refresh.
        ptr_conponsused.setEnabled(false);
        ptr_conponsused.disableWhenHorizontalMove(true);
        ptr_conponsused.setResistance(2.0f);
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
               //当点击响应的优惠券
                couponId=mData.get(position).getID();
                getCoupons(levelId,couponId);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textview_no:
                // This button is visible only after a successful claim (labelled "continue
                // claiming"); it just closes the popup so another coupon can be tapped.
                if(getok)
                    dismissPopuView();
                else
                    dismissPopuView();
                break;
            case R.id.textview_yes:
                // After a successful claim, the primary button opens MainActivity and then
                // broadcasts the "toInvest" action; after a failure it only closes the popup.
                if(getok) {
                    Intent intent_main=new Intent();
                    intent_main.setClass(getActivity(),MainActivity.class);
                    mContext.startActivity(intent_main);
                    Intent intent=new Intent();
                    intent.setAction("toInvest");
                    mContext.sendBroadcast(intent);
                }else{
                    dismissPopuView();
                }
                break;
        }
    }
    public void getCoupons(String levelId,String couponId) {
        LogM.LOGI("chengtao","chengtao getCouponsData  ");
        OkHttpUtils
                .post() //post请求
                .url("https://wap.lender.example/memberCenter/getCoupon.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("levelId", levelId)
                .addParams("couponId", couponId)
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    // On a network error no field changes and no popup appears.
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("chengtao","chengtao getCoupons response = "+response.toString());
                        // A true "success" takes the title from "msg" and clears the message;
                        // false uses a fixed failure title and shows "errorMsg" as the message.
                        boolean success = obj.getBoolean("success");
                        if(success){
                            title=obj.getString("msg");
                            getok=true;
                            msg="";
                        }else {
                            title="领取失败";
                            getok=false;
                            msg=obj.getString("errorMsg");
                        }
                        // The popup is shown from mHandler, which checks that the fragment still
                        // has an activity before touching any views.
                        mHandler.sendEmptyMessage(VIEW);
                    }
                });
    }
    private void showComforePopu() {
        View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.coupons_popuview, null, false);
        // The window fills the screen and is focusable; the non-null background lets outside
        // touches and back dismiss it.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击popupWindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(mOnDismissListener);
        popupWindow.showAtLocation(getActivity().getLayoutInflater().inflate(R.layout.frag_home, null), Gravity.CENTER, 0, 0);
        popupWindow.update();
        // 设置背景透明度
        backgroundAlpha(0.5f);
        // The texts are filled after the popup is shown, from the fields the last reply set.
        initPopuView(popupWindow_view);
    }
    //显示提示信息
    private void initPopuView(View popuView){
        textview_yes=(TextView)popuView.findViewById(R.id.textview_yes);
        textview_no=(TextView)popuView.findViewById(R.id.textview_no);
        textview_msg=(TextView)popuView.findViewById(R.id.textview_msg);
        textview_title=(TextView)popuView.findViewById(R.id.textview_title);
        textview_title.setText(title);
        textview_msg.setText(msg);
        //判断是否获取了红包，
        if(getok){
            textview_no.setVisibility(View.VISIBLE);
            textview_no.setText("继续领取");
            textview_yes.setText("立刻投资");
        }else{
            textview_no.setVisibility(View.GONE);
            textview_yes.setText("我知道了");
        }
        textview_yes.setOnClickListener(this);
        textview_no.setOnClickListener(this);

    }
    public void dismissPopuView(){
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }
    PopupWindow.OnDismissListener mOnDismissListener=new PopupWindow.OnDismissListener() {
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    };
    //设置窗口背景色变暗
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The window alpha runs from 0 (transparent) to 1 (opaque).
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
    private void destroyPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIEW:
                    // Skips the popup when the fragment is detached, because inflating it and
                    // dimming the window both need the activity.
                    if (getActivity() != null) {
                        showComforePopu();
                    }
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses an open popup so it does not stay on screen after the fragment is gone.
        destroyPopupWindow();
    }
}
