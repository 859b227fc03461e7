/*
 * Shows the detail page of a newcomer trial product and starts its one-time investment flow. Each
 * onResume first sets the invest button from the stored hasPro flag, then posts the product id and
 * user id to the detail endpoint. The response fills the labels, stores the first coupon's amounts
 * in shared preferences, and greys the button again through the handler when the user already
 * holds this product. Clicks on the calculator row and the invest button need a logged-in user and
 * open one shared DialogFragmentWindow on page 0 or 1. The bottom popup computes expected earnings
 * from the stored trial amount, rate, bonus rate and deadline, and its confirm button checks for a
 * trade password before opening page 2 with those earnings and the stored coupon id.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.ConponsBean;
import com.ralremex.inter.HomeToInvest;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.DialogFragmentWindow;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 项目详情
 *
 */
public class Detail_New_ActFirst extends BaseActivity implements View.OnClickListener {
    /**
     * Filled with the deadline text only in the branch where the response's isCapitalUsed is "0".
     */
    @ViewInject(R.id.textview_iscaptial)
    private TextView textview_iscaptial;

    @ViewInject(R.id.new_Tv)
    private TextView new_Tv;

    @ViewInject(R.id.title_rightimageview)
    private ImageView title_rightimageview;

    /**
     * Assigned in showPopFormBottom and null before that, which is why the layout_close case
     * checks it before dismissing.
     */
    PopupWindow popupWindow;

    private RelativeLayout layout_close;

    /**
     * These popup views are bound in initpopu, so they stay null until the bottom popup has been
     * shown once.
     */
    private TextView tv_earn_money, textview_amount;

    private CheckBox cb_agree;

    private Button btn_invest_ok;

    private TextView tv_pro_xieyi;

    @ViewInject(R.id.iamgeview_back)
    private ImageView iamgeview_back;

    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;
    //标题名称
    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;

    @ViewInject(R.id.title_righttextview)
    private TextView title_righttextview;
    //借款标期限
    @ViewInject(R.id.tv_deadline)
    private TextView tv_deadline;

    @ViewInject(R.id.tv_leastaAmount)
    private TextView tv_leastaAmount;

    @ViewInject(R.id.tv_maxAmount)
    private TextView tv_maxAmount;

    /**
     * Message code posted to handler from the detail response when the user already holds this
     * product.
     */
    private static final int HASPRO = 1;

    //借款标题
    @ViewInject(R.id.tv_name_detail)
    private TextView tv_name_detail;

    @ViewInject(R.id.tv_rate)
    private TextView tv_rate;

    @ViewInject(R.id.tv_rate_jiaxi)
    private TextView tv_rate_jiaxi;

    @ViewInject(R.id.image_tiyanjin)
    private ImageView image_tiyanjin;

    @ViewInject(R.id.imageview_one)
    private ImageView imageview_one;

    @ViewInject(R.id.imageview_two)
    private ImageView imageview_two;

    @ViewInject(R.id.tv_invest)
    private TextView tv_invest;

    @ViewInject(R.id.layout_calculate_mnoney)
    private RelativeLayout layout_calculate_mnoney;

    @ViewInject(R.id.imageview_calcu)
    private ImageView imageview_calcu;

    /**
     * Coupons parsed from the last detail response; only the first entry is read, and its values
     * are copied into shared preferences.
     */
    public ArrayList<ConponsBean> hongbaoList;

    /**
     * Raw strings copied from the response's info object; rate, activityRate and deadline must be
     * numeric text before initpopu parses them.
     */
    public String fullName, rate, activityRate, pid, increasAmount, minAmount, isCapitalUsed;

    public String surplusAmount;

    public String maxAmount;

    public String balance;

    public String leastaAmount = "";

    public String deadline;

    public String hasPro = "";

    // 体验金额
    private Double hongbao;

    /**
     * Taken from the first coupon and written to preferences as tiyan_enableAmount.
     */
    private Double enableAmount;

    private String tiyanjin_id;

    public String ptype = "1";

    private SharedPreferences preferences;

    //截止日期
    private String endDate;

    private String introduce;

    /**
     * Expected earnings set in initpopu and later passed as text to the page-2 fragment in
     * gotoInvest_experience.
     */
    private double shouyi;

    @ViewInject(R.id.ll_tiyanbiao_info)
    private LinearLayout ll_tiyanbiao_info;


    @ViewInject(R.id.ll_iscaptial_info)
    private LinearLayout ll_iscaptial_info;

    /**
     * Receives the balance from each successful detail response; nothing is sent while it is null.
     */
    private HomeToInvest listener;
    private int int_last;
    private String winMeasure;

    //弹出dialogn
    public DialogFragmentWindow dialogFragmentWindow ;

    /**
     * Must be set before the response arrives for the balance callback to fire.
     */
    public void setListener(HomeToInvest listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_detail_newfirst;
    }

    @Override
    protected void initParams() {
        title_centertextview.setText("新手体验");
        preferences = LocalApplication.getInstance().sharereferences;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A deep-link launch carries the product id in the "product" query parameter; a normal
        // launch passes it as the "pid" extra.
        if (uri != null) {
            // 获取指定参数值
            pid = uri.getQueryParameter("product");
        } else {
            pid = intent.getStringExtra("pid");
        }

        // The dialog is built before click listeners are attached, so every click handler can
        // assume dialogFragmentWindow is non-null.
        initDialog();
        initClick();
    }


    private void initClick() {
        title_leftimageview.setOnClickListener(this);

        layout_calculate_mnoney.setOnClickListener(this);

        tv_invest.setOnClickListener(this);

        iamgeview_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogM.LOGI("devtag", "devtag hasPro detail = " + preferences.getString("hasPro", ""));

        // Sets the button from the stored flag at once, before the network reply; the reply can
        // grey it again through HASPRO but never re-enables it.
        if (preferences.getString("hasPro", "").equals("true")) {
            tv_invest.setText("限投一次，您已投资");
            tv_invest.setClickable(false);
            layout_calculate_mnoney.setVisibility(View.GONE);
            tv_invest.setBackgroundResource(R.drawable.gray_textview_bg);
        } else {
            tv_invest.setText("立即投资");
            tv_invest.setClickable(true);
            layout_calculate_mnoney.setVisibility(View.VISIBLE);
            tv_invest.setBackgroundResource(R.drawable.text_select_no_radius_bg);
        }
        /* 请求数据 */
        product_Details_Uid();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Not registered in initClick, yet kept as a back action next to title_leftimageview.
            case R.id.iamgeview_back:
                finish();
                break;
            case R.id.layout_calculate_mnoney:
                if (isLogin()) {
                    // isAdded stops a second show of the same fragment instance while it is
                    // already on screen.
                    if (!dialogFragmentWindow.isAdded()){
                        dialogFragmentWindow.show(getSupportFragmentManager(),"show1");
                        // 等弹窗显示后再切换到对应页面
                        new Handler().post(new Runnable() {
                            @Override
                            public void run(){
                                // DialogFragment.show only commits a transaction, so switching the
                                // page is posted to run after that transaction has attached the
                                // fragment.
                                dialogFragmentWindow.setCurrentFragment(0);
                            }
                        });
                    }

                }
                break;
            case R.id.tv_invest:
                if (isLogin()) {
                    // Both branches open the dialog on page 1; the global isCapitalUsed value was
                    // set by the last detail response.
                    if (LocalApplication.isCapitalUsed != null && LocalApplication.isCapitalUsed.equals("0")) {
                        if (!dialogFragmentWindow.isAdded()){
                            dialogFragmentWindow.show(getSupportFragmentManager(),"show2");
                            new Handler().post(new Runnable() {
                                @Override
                                public void run(){
                                    dialogFragmentWindow.setCurrentFragment(1);
                                }
                            });
                        }
                    } else {
                        if (!dialogFragmentWindow.isAdded()){
                            dialogFragmentWindow.show(getSupportFragmentManager(),"show2");
                            new Handler().post(new Runnable() {
                                @Override
                                public void run(){
                                    dialogFragmentWindow.setCurrentFragment(1);
                                }
                            });
                        }

                    }
                }
                break;
            // This case and the next two only fire after initpopu registered the popup views as
            // click targets.
            case R.id.layout_close:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_pro_xieyi:
                // Opens the agreement page in WebViewActivity with this product's id, using
                // request code 4.
                startActivityForResult(new Intent(Detail_New_ActFirst.this, WebViewActivity.class).putExtra("URL", "https://wap.lender.example/qy?").putExtra("TITLE", "星禾理财投资协议").putExtra("PID", pid)
                        , 4);
                break;
            case R.id.btn_invest:
                LogM.LOGI("devtag", "devtag investFragment LocalApplication.isCapitalUsed = " + LocalApplication.isCapitalUsed);

                // The agreement checkbox must be ticked; otherwise a toast asks for it and the
                // click stops here.
                if (!cb_agree.isChecked()) {
                    ToastMaker.showShortToast("请勾选星禾理财投资协议");
                    return;
                }
                break;

            case R.id.title_leftimageview:
                finish();
                break;
            // The popup's confirm button leads to the trade-password check and the page-2 dialog.
            case R.id.btn_invest_ok:
                gotoInvest_experience();
                break;
        }
    }


    @Override
    public void onButtonClicked(Dialog dialog, int position, Object tag) {
        // Only the second button (position 1) of the dialog tagged "shezhi" opens the reset screen
        // in trade-password mode.
        if ("shezhi".equals(tag) && position == 1) {
            startActivity(new Intent(this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"));
        }
    }

    private void gotoInvest_experience() {
        LogM.LOGI("devtag", "devtag investFragment enter gotoInvest_experience");

        // A trade password counts as set only when tpwdFlag is exactly "1"; any other value,
        // including a missing one, shows the setup prompt with tag "shezhi".
        if (!("1".equals(preferences.getString("tpwdFlag", "")))) {
            showAlertDialog("提示", "为了保障资金安全，请在投资之前先设置交易密码！", new String[]{"取消", "设置"}, true, true,
                    "shezhi");
            return;
        } else {
            LogM.LOGI("devtag", "devtag investFragment preferences.getString(tiyanjin_id) = " + preferences.getString("tiyanjin_id", ""));
            LogM.LOGI("devtag", "devtag investFragment shouyi = " + shouyi);

            // Reuses the one dialog instance, so nothing happens if it is already shown.
            if (!dialogFragmentWindow.isAdded()){
                dialogFragmentWindow.show(getSupportFragmentManager(),"show2");
                new Handler().post(new Runnable() {
                    @Override
                    public void run(){
                        dialogFragmentWindow.setCurrentFragment(2);
                        // The amount and coupon go to the page-2 fragment the dialog shows.
                        InvestFragment3 fragment3 = (InvestFragment3) dialogFragmentWindow.dialogFragList.get(2);
                        // The fragment at index 2 of dialogFragList must be an InvestFragment3, or
                        // this cast throws; it receives the earnings and the coupon id stored by
                        // the detail response.
                        fragment3.shouyi(""+shouyi,"0","3");
                        fragment3.getInvest("0", preferences.getString("tiyanjin_id", ""));
                    }
                });
            }


        }

    }

// 本地弹窗
    public void showPopFormBottom() {
        // The popup is focusable and fills the screen width at the bottom.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.take_popuwindow, null, false);

        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        // A freshly inflated copy of the page layout is passed as the anchor view.
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.act_detail_newfirst, null), Gravity.BOTTOM, 0, 0);


        // Dims the whole window to 60% opacity while the popup is open; the shared params field
        // lets the dismiss listener restore it to fully opaque.
        params = getWindow().getAttributes();

        params.alpha = 0.6f;

        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                params.alpha = 1.0f;

                getWindow().setAttributes(params);
            }
        });
        /*初始化控件*/
        initpopu(popupWindow_view);
    }

    private void initpopu(View popupWindow_view) {
        tv_earn_money = (TextView) popupWindow_view.findViewById(R.id.tv_earn_money);

        textview_amount = (TextView) popupWindow_view.findViewById(R.id.textview_amount);

        cb_agree = (CheckBox) popupWindow_view.findViewById(R.id.cb_agree);

        btn_invest_ok = (Button) popupWindow_view.findViewById(R.id.btn_invest_ok);

        tv_pro_xieyi = (TextView) popupWindow_view.findViewById(R.id.tv_pro_xieyi);

        layout_close = (RelativeLayout) popupWindow_view.findViewById(R.id.layout_close);

        btn_invest_ok.setOnClickListener(this);

        layout_close.setOnClickListener(this);

        tv_pro_xieyi.setOnClickListener(this);

        /*体验金额，截取小数点及以后的数字*/
        String cut_amount = stringCut.getNumKb(Double.valueOf(preferences.getString("tiyan_amount", "")));

        // Keeps only the text before the decimal point of the formatted trial amount, so the popup
        // shows whole currency units.
        textview_amount.setText("¥" + cut_amount.substring(0, cut_amount.indexOf(".")));

        // Unlike the line above, a missing tiyan_amount falls back to "0" here.
        Double money = Double.valueOf(preferences.getString("tiyan_amount", "0"));

        Double activityRate1 = Double.parseDouble(activityRate);

        Double rate1 = Double.parseDouble(rate);

        // deadline, rate and activityRate come from the detail response, so the popup needs that
        // response to have arrived first.
        int day1 = Integer.parseInt(deadline);
        // 收益 = 本金 * (年化收益率 + 加息率) * 投资天数 /360
        shouyi = money * (rate1 + activityRate1) / 100 * day1 / 360;

        // Earnings below 0.01 are shown as zero. Example: 10000 at rate 8 plus bonus 2 for 30 days
        // gives 10000*10/100*30/360 = 83.33.
        if (shouyi < 0.01) {
            shouyi = 0;
        }

        LogM.LOGI("devtag", "devtag popu test textview_amount = " + textview_amount);
        LogM.LOGI("devtag", "devtag popu test tv_earn_money = " + tv_earn_money);
        LogM.LOGI("devtag", "devtag popu test textview_amount = " + preferences.getString("tiyan_amount", ""));
        LogM.LOGI("devtag", "devtag popu test activityRate = " + activityRate);
        LogM.LOGI("devtag", "devtag popu test rate = " + rate);
        LogM.LOGI("devtag", "devtag popu test deadline = " + deadline);
        LogM.LOGI("devtag", "devtag popu test shouyi = " + shouyi);

        // getNumKbs formats the earnings value that is shown next to the currency unit.
        tv_earn_money.setText(stringCut.getNumKbs(shouyi) + "元");
    }

    /**
     * Returns true when the stored login flag is set; otherwise it opens the login screen with
     * LoginOrRegis "1" and returns false, so callers skip their action.
     */
    private boolean isLogin() {
        boolean flag = false;

        if (preferences.getBoolean("login", false)) {
            flag = true;
        } else {

            startActivity(new Intent(Detail_New_ActFirst.this, LoginActivity.class).putExtra("LoginOrRegis", "1"));

        }
        return flag;
    }

    /**
     * 借款标详情
     */
    private void product_Details_Uid() {
        // The wait dialog is closed in both onError and onResponse before anything else is
        // handled.
        showWaitDialog("加载中...", true, "");

        // Sends the product id, the stored uid (empty when absent), the app version and channel
        // "2".
        OkHttpUtils.post().url("https://wap.lender.example/product/detail.do").addParams("pid", pid).addParams("uid", preferences.getString("uid", "")).addParams("version",
                UrlConfig.version).addParams("channel", "2").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastMaker.showShortToast("请检查网络");
            }

            @Override
            public void onResponse(String response) {
                LogM.LOGI("devtag", "devtag tiyan response qq = " + response);


                LogM.LOGI("devtag", "devtag popu test shouyi = " + response);

                dismissDialog();

                // success must be present, or getBoolean yields null and unboxing it in the if
                // throws.
                JSONObject obj = JSON.parseObject(response);

                if (obj.getBoolean("success")) {
                    // balance goes to the listener before any label is filled.
                    JSONObject map = obj.getJSONObject("map");
                    balance = map.getString("balance");
                    if (listener != null) {
                        listener.onBanlanceChanged(balance);
                    }
                    hasPro = map.getString("hasPro");
                    minAmount = map.getString("minAmount");

                    // Only a non-empty coupon list overwrites the stored coupon values; otherwise
                    // the ones from an earlier response stay in preferences.
                    JSONArray list = map.getJSONArray("couponList");
                    if (list != null && list.size() != 0) {
                        hongbaoList = (ArrayList<ConponsBean>) JSON.parseArray(list.toJSONString(), ConponsBean.class);
                        enableAmount = hongbaoList.get(0).getEnableAmount();
                        hongbao = hongbaoList.get(0).getAmount();
                        tiyanjin_id = hongbaoList.get(0).getId();
                        // sharedPreferences存储utils
                        SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
                        // commit writes synchronously, so initpopu and gotoInvest_experience read
                        // these values right after.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("tiyan_enableAmount", "" + String.valueOf(enableAmount));
                        editor.putString("tiyan_amount", "" + String.valueOf(hongbao));
                        editor.putString("tiyanjin_id", tiyanjin_id);
                        editor.commit();

                    }
                    JSONObject info = map.getJSONObject("info");
                    fullName = info.getString("fullName");
                    tv_name_detail.setText(fullName);
                    rate = info.getString("rate");
                    activityRate = info.getString("activityRate");
                    // The global value is cleared to empty when the key is missing, so the invest
                    // click does not see another product's flag.
                    if (info.containsKey("isCapitalUsed")) {
                        isCapitalUsed = info.getString("isCapitalUsed");
                        LocalApplication.isCapitalUsed = isCapitalUsed;

                    } else {
                        LocalApplication.isCapitalUsed = "";
                    }

                    // A bonus rate of exactly 0 hides the extra label; any other value shows it as
                    // "+x%".
                    if (Double.parseDouble(activityRate) == 0) {
                        tv_rate_jiaxi.setVisibility(View.GONE);

                    } else {
                        tv_rate_jiaxi.setVisibility(View.VISIBLE);
                        tv_rate_jiaxi.setText("+" + stringCut.getNumKb(Double.parseDouble(activityRate)) + "%");
                    }
                    deadline = info.getString("deadline");
                    leastaAmount = info.getString("leastaAmount");
                    maxAmount = info.getString("maxAmount");
                    increasAmount = info.getString("increasAmount");
                    surplusAmount = info.getString("surplusAmount");
                    // "0" selects the layout with the deadline in textview_iscaptial and hides the
                    // calculator row; any other value, null included, shows the trial-info block
                    // and the calculator row.
                    if (isCapitalUsed != null && isCapitalUsed.equals("0")) {
                        textview_iscaptial.setText("期限 " + deadline + " 天 ");
                        ll_tiyanbiao_info.setVisibility(View.GONE);
                        ll_iscaptial_info.setVisibility(View.VISIBLE);
                        imageview_one.setImageResource(R.drawable.newhand1);
                        imageview_two.setImageResource(R.drawable.newhand2);
                        layout_calculate_mnoney.setVisibility(View.GONE);
                    } else {
                        ll_tiyanbiao_info.setVisibility(View.VISIBLE);
                        ll_iscaptial_info.setVisibility(View.GONE);
                        layout_calculate_mnoney.setVisibility(View.VISIBLE);
                        tv_deadline.setText(deadline + "天 ");
                        imageview_one.setImageResource(R.drawable.newhand1);
                        imageview_two.setImageResource(R.drawable.newhand2);
                    }

                    // The minimum amount label is filled only when the key exists.
                    if (info != null && info.containsKey("leastaAmount")) {
                        tv_leastaAmount.setText(stringCut.getNumKbs(Double.parseDouble(info.getString("leastaAmount"))) + "元");
                    }
                    // Amounts of 10000 or more use the 万 unit with integer division, so 25000
                    // shows as "2万元" and 9999 as "9999元".
                    int xiantou = info.getIntValue("maxAmount");
                    if (xiantou >= 10000) {
                        tv_maxAmount.setText(xiantou / 10000 + "万元");
                    } else {
                        tv_maxAmount.setText(xiantou + "元");
                    }
                    // Runs after rate is set from this response, since newRateShow parses that
                    // field.
                    newRateShow();
                    // Greying is done through handler, which overrides the visibility set in the
                    // branches above.
                    if (hasPro != null && hasPro.equals("true")) {
                        handler.sendEmptyMessage(HASPRO);
                    }

                } else {
                    // Code 9998 opens the login prompt; 9999 and every other code show the same
                    // system-error toast.
                    if ("9999".equals(obj.getString("errorCode"))) {
                        ToastMaker.showShortToast("系统错误");
                        return;
                    } else if ("9998".equals(obj.getString("errorCode"))) {
                        new show_Dialog_IsLogin(Detail_New_ActFirst.this).show_Is_Login();
                        return;
                    } else {
                        ToastMaker.showShortToast("系统错误");
                        return;
                    }
                }

            }

            private void newRateShow() {
                // Rates above 12 display as a fixed 12%. Example: "15" shows 12 with a percent
                // sign, while "8" shows the formatted 8.
                if (Double.parseDouble(rate) > 12) {
                    String rate_h = stringCut.getNumKbs(Double.parseDouble("12")) + "%";
                    SpannableString ss = new SpannableString(rate_h);
                    // Shrinks only the trailing percent sign to 60% of the text size.
                    ss.setSpan(new RelativeSizeSpan(0.6f), rate_h.length() - 1, rate_h.length(), 0);
                    tv_rate.setText(ss);


                } else {
                    String rate_h = stringCut.getNumKb(Double.parseDouble(rate)) + "%";
                    SpannableString ss = new SpannableString(rate_h);
                    ss.setSpan(new RelativeSizeSpan(0.6f), rate_h.length() - 1, rate_h.length(), 0);
                    tv_rate.setText(ss);
                }

            }
        });

    }

    /**
     * 已投资后置灰投资按钮
     */

    private void no_checked() {

        // Turns the rate labels white, swaps in the trial label image and greys the tag and invest
        // button.
        tv_rate.setTextColor(Color.parseColor("#ffffff"));

        image_tiyanjin.setImageResource(R.drawable.label_tiyan);

        tv_rate_jiaxi.setTextColor(Color.parseColor("#ffffff"));


        new_Tv.setBackgroundResource(R.drawable.item_new_gray_corner);

        // 限投一次，您已投资
        tv_invest.setText("限投一次，您已投资");

        // 按钮布局变成灰色
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Margins are given in pixels, not dp, so their on-screen size varies with screen density.
        lp.setMargins(40, 20, 40, 20);

        tv_invest.setLayoutParams(lp);

        tv_invest.setBackgroundResource(R.drawable.gray_textview_bg);

        // Unlike the HASPRO path, which only clears clickability, this disables the button
        // outright.
        tv_invest.setEnabled(false);

       layout_calculate_mnoney.setVisibility(View.GONE);


    }

    /**
     * Created on the activity's thread, so HASPRO updates run on the UI thread after the network
     * callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HASPRO:
                    tv_invest.setText("限投一次，您已投资");

                    tv_invest.setClickable(false);

                    layout_calculate_mnoney.setVisibility(View.GONE);

                    tv_invest.setBackgroundResource(R.drawable.gray_textview_bg);
                    break;


            }
        }
    };
    /**
     * Window attributes shared by showPopFormBottom and its dismiss listener to dim and restore
     * the window.
     */
    WindowManager.LayoutParams params;

    /**
     * Creates the single DialogFragmentWindow that every show call reuses; showWhich "newpro" is
     * read by the dialog when it builds its pages.
     */
    public void initDialog(){
        // 初始化
        dialogFragmentWindow = new DialogFragmentWindow();
        // 把弹出窗口所需要得到的数据打包传过去
        Bundle bundle = new Bundle();
        bundle.putString("showWhich","newpro");
        dialogFragmentWindow.setArguments(bundle);
    }
}
