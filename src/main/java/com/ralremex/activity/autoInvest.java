/*
 * Runs the auto-bidding settings screen as a four-page wizard: deadline range, then invest amount
 * and kept balance, then coupon use, then a read-only summary. On each resume two POST requests
 * run: one caches the trade-password and real-name flags in shared preferences, and one loads any
 * saved setting into the string fields and shows the summary or the collapsed state.
 * autoInvestConfSetData swaps one of the four pre-inflated pages into vp_autoinvest, records its
 * index in typeNum and looks up that page's widgets. onClick then checks the inputs for that index
 * and moves on. Saving always goes through the trade-password popup, whose callback sends every
 * string field to the server.
 */
package com.ralremex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.psw_style_utils.TradePwdPopUtils;
import com.ralremex.psw_style_utils.TradePwdPopUtils.CallBackTradePwd;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.DisplayUtil;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.SecurityUtils;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Every click goes to onClick and is dispatched by view id; layout changes of lin_autoinvest feed
 * the keyboard check in onLayoutChange.
 */
public class autoInvest extends BaseActivity implements OnClickListener,
        OnCheckedChangeListener, OnLayoutChangeListener {
    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;
    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;
    @ViewInject(R.id.check_auto)
    private CheckBox check_auto;
    @ViewInject(R.id.menu_layout)
    private RelativeLayout menu_layout;
    @ViewInject(R.id.typeOne)
    private Button typeOne;
    @ViewInject(R.id.touzi_now)
    private Button touzi_now;
    @ViewInject(R.id.autoTv)
    private TextView autoTv;
    /**
     * Application-wide preferences; uid is read for every request, and tpwdFlag and realVerify are
     * written by memberSetting.
     */
    private SharedPreferences preferences;
    /**
     * Index of the page now shown (0 deadline, 1 amount, 2 coupon, 3 summary). Only
     * autoInvestConfSetData sets it, and onClick uses it to choose the check and the next page.
     */
    private int typeNum;
    /**
     * The four pages are inflated once and reused, so values typed on a page are still there when
     * the user comes back to it. The index into this list matches the case in
     * autoInvestConfSetData.
     */
    private ArrayList<View> autoLayout = new ArrayList<View>();
    @ViewInject(R.id.vp_autoinvest)
    private LinearLayout vp_autoinvest;
    @ViewInject(R.id.lin_btn)
    private LinearLayout lin_btn;
    /**
     * These stay null until page 0 or page 2 has been shown once, because they are looked up only
     * after their page is attached; clear() checks for null for this reason.
     */
    private RadioButton rb_max_seven, rb_max_thirty, rb_max_ninety,
            rb_max_max, rb_min_seven, rb_min_thirty, rb_min_ninety,
            rb_red_true, rb_red_false;
    /**
     * Looked up when the amount page (page 1) is shown, so they are null before that.
     */
    private EditText et_max, et_min;
    private TradePwdPopUtils pop;
    /**
     * Setting values kept as text and carried between pages and requests; the server response or
     * the wizard fills them, and updateAutoInvestConf sends them. A maxDeadline of "3650" is what
     * the unlimited option sets, and the summary shows it as unlimited.
     */
    private String maxDeadline, minDeadline, maxAmount, minAmount, onOff,
            useCoupon, firstPwd;
    /**
     * changed becomes true once a saved setting has been shown on the summary page or an update
     * has succeeded. After that, unchecking the box asks for the trade password to switch bidding
     * off instead of just collapsing the form.
     */
    private Boolean shezhi_check = false, changed = false;
    private AnimationSet set;
    @ViewInject(R.id.lin_autoinvest)
    private LinearLayout lin_autoinvest;
    private int screenHeight = 0; //屏幕高度
    /**
     * keyHeight stays 0 here, so onLayoutChange counts any change in the bottom edge as the
     * keyboard opening or closing.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    /**
     * True while the keyboard is judged to be open; the clicks that change page call HideKeyboard
     * only then.
     */
    private Boolean layoutChange = false;
    InputMethodManager imm;

    @Override
    protected void initParams() {
        // The preferences must be set here before onResume, because both requests read uid from
        // them.
        preferences = LocalApplication.getInstance().sharereferences;
        title_centertextview.setText("自动投标");
        title_leftimageview.setOnClickListener(this);
        check_auto.setOnClickListener(this);
        touzi_now.setOnClickListener(this);
        typeOne.setOnClickListener(this);
        lin_autoinvest.addOnLayoutChangeListener(this);
        // Inflated with no parent so each page can later be added to vp_autoinvest by
        // autoInvestConfSetData; a view can have only one parent, which is why that method removes
        // all views before it adds one.
        autoLayout
                .add(LayoutInflater.from(this).inflate(
                        R.layout.autoinvest_deadline, null));
        autoLayout
                .add(LayoutInflater.from(this).inflate(
                        R.layout.autoinvest_amount, null));
        autoLayout
                .add(LayoutInflater.from(this).inflate(R.layout.autoinvest_red,
                        null));
        autoLayout
                .add(LayoutInflater.from(this).inflate(
                        R.layout.autoinvest_change, null));
        // Each of these two labels becomes a button in lin_btn, tagged with its index, with click
        // handling set to this activity.
        String[] btns = { "as", "asaa" };
        LinearLayout btnLayout = (LinearLayout) findViewById(R.id.lin_btn);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, DisplayUtil.dip2px(this, 44));
            for (int i = 0; i < btns.length; i++) {
                Button btn = new Button(this);
                btn.setText(btns[i]);
                btn.setTag(i);
                btn.setSingleLine(true);// 单行显示
                btn.setEllipsize(TruncateAt.END);// 多余部分省略
                btn.setOnClickListener(this);
                // The text size is given in pixels after converting 16dp, so it matches a 16dp
                // size whatever the density.
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtil.dip2px(this, 16));
                btn.setTextColor(Color.argb(255, 160, 160, 160));
                btn.setGravity(Gravity.CENTER);
                // The background depends on position: a single button gets the single style with
                // white text, the first gets the left style, inner ones the middle style, and the
                // last gets the right style with white text. With the two labels here, index 0 is
                // left and index 1 is right and white.
                if (i == 0 && 1 == btns.length) {
                    btn.setBackgroundResource(R.drawable.alert_single_btn_selector);
                    btn.setTextColor(Color.WHITE);
                } else if (i == 0) {
                    btn.setBackgroundResource(R.drawable.alert_left_btn_selector);
                } else if (i > 0 && i < btns.length - 1) {
                    btn.setBackgroundResource(R.drawable.alert_mid_btn_selector);
                } else if (btns.length - 1 == i) {
                    btn.setBackgroundResource(R.drawable.alert_right_btn_selector);
                    btn.setTextColor(Color.WHITE);
                }
                btn.setPadding(10, 10, 10, 10);
                btnLayout.addView(btn, params);

                // 添加分割线控件
                View LineView = new View(this);
                LineView.setBackgroundColor(Color.parseColor("#b2b2b2"));
                // Dividers go only between buttons: with two buttons there is one 1px line after
                // the first, and the line made for the last button is never added.
                if (i < btns.length - 1 && btns.length > 1)
                    btnLayout.addView(LineView, new LinearLayout.LayoutParams(1,
                            LinearLayout.LayoutParams.MATCH_PARENT));
            }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.autounvest;
    }

    @Override
    protected void onResume() {
        // Both requests run on every return to this screen, for example after the password reset
        // screen closes, so the password flag and the saved setting are fresh. Their responses may
        // arrive in either order.
        super.onResume();
        memberSetting();
        autoInvestConf();
    }

    /**
     * Posts uid, version and channel; on success it stores realVerify and tpwdFlag as strings. The
     * check_auto click treats a tpwdFlag of "1" as a trade password being set.
     */
    private void memberSetting() {
        OkHttpUtils
                .post()
                .url("https://wap.p2p-app.example/memberSetting/index.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("success")) {
                            JSONObject map = obj.getJSONObject("map");
                            String realVerify = map.getString("realVerify");// 判断实名认证真假
                            // 是否已设置交易密码
                            String tpwdFlag = map.getString("tpwdFlag");
                            Editor editor = preferences.edit();
                            editor.putString("realVerify", realVerify);
                            editor.putString("tpwdFlag", tpwdFlag);
                            editor.commit();
                        } else if ("9998".equals(obj.getString("errorCode"))) {
                            new show_Dialog_IsLogin(autoInvest.this)
                                    .show_Is_Login();
                        } else {
                            ToastMaker.showShortToast("网络异常，请检查！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastMaker.showShortToast("网络异常，请检查！");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touzi_now:
                // touzi_now is the next, confirm or modify button, depending on which page is
                // shown.
                switch (typeNum) {

                    case 0:
                        minAndMaxGet();
                        // The checked radios are read first, then compared as whole days. For
                        // example, max 7 and min 30 gives 7 < 30 and the toast. The unlimited max
                        // of 3650 passes against any minimum offered.
                        if (Integer.parseInt(maxDeadline) < Integer
                                .parseInt(minDeadline)) {
                            ToastMaker.showShortToast("最高期限应大于或等于最低期限");
                        } else {
                            autoInvestConfSetData(1);
                            animtion("left");
                        }
                        break;
                    case 1:
                        // The amount checks run in order: empty, then not positive, then not a
                        // multiple of 100. For example, 250 fails the last check, since 250 % 100
                        // = 50. The positive check and the multiple-of-100 check both strip commas
                        // first and parse et_max as a double.
                        if (et_max.getText().toString().trim().length() <= 0) {
                            ToastMaker.showShortToast("请输入投资金额");
                        } else if (et_min.getText().toString().trim().length() <= 0) {
                            ToastMaker.showShortToast("请输入账户保留余额");

                        } else if (Double.parseDouble(stringCut.douHao_Cut(et_max.getText().toString()
                                .trim())) <= 0) {
                            ToastMaker.showShortToast("投资金额需大于0");
                        } else if (!((Double
                                .parseDouble(stringCut.douHao_Cut(et_max.getText().toString())))
                                % (Double.parseDouble("100")) == 0)) {
                            ToastMaker.showShortToast("投资金额需为100的倍数");
                        } else {
                            // The trimmed text, not the parsed number, is kept and later sent to
                            // the server as the amount and balance.
                            maxAmount = et_max.getText().toString().trim();
                            minAmount = et_min.getText().toString().trim();
                            if (layoutChange)
                                HideKeyboard();
                            autoInvestConfSetData(2);
                            animtion("left");
                        }
                        break;
                    case 2:
                        // Confirming the coupon page always means switching bidding on. If neither
                        // coupon radio is checked, useCoupon keeps its earlier value.
                        onOff = "1";
                        if (rb_red_false.isChecked()) {
                            useCoupon = "0";
                        }
                        if (rb_red_true.isChecked()) {
                            useCoupon = "1";
                        }
                        if (layoutChange)
                            HideKeyboard();
                        // Nothing is saved here: the password popup's callback is what calls
                        // updateAutoInvestConf.
                        tpswEdit();
                        animtion("left");
                        break;
                    case 3:
                        // Modify from the summary reopens the deadline page, which still holds the
                        // earlier radio choices because the page view is reused.
                        autoInvestConfSetData(0);
                        animtion("left");
                        break;
                    default:
                        break;
                }
                break;

            case R.id.title_leftimageview:
                finish();
                break;
            // 复选框
            case R.id.check_auto:
                // Without a trade password the box is unchecked again at once, and the dialog
                // tagged "shezhi" offers to set one; onButtonClicked handles the answer.
                if (!"1".equals(preferences.getString("tpwdFlag", ""))) {
                    check_auto.setChecked(false);
                    showAlertDialog("提示", "为了保障资金安全，请在投资之前先设置交易密码！",
                            new String[] { "取消", "设置" }, true, true, "shezhi");
                } else {
                    // Checking the box opens the wizard at the deadline page and marks the setting
                    // to be saved as on.
                    if (check_auto.isChecked()) {
                        autoTv.setText("关闭自动投标");
                        lin_btn.setVisibility(View.VISIBLE);
                        touzi_now.setVisibility(View.VISIBLE);
                        onOff = "1";
                        autoInvestConfSetData(0);
                    } else {
                        // When a saved setting exists, the box is checked again until the server
                        // confirms switching off; on success updateAutoInvestConf closes the
                        // screen. With nothing saved, the form is just hidden and reset.
                        onOff = "0";
                        if (changed) {
                            check_auto.setChecked(true);
                            if (!"1".equals(preferences
                                    .getString("tpwdFlag", ""))) {
                                showAlertDialog("提示", "为了保障资金安全，请在投资之前先设置交易密码！",
                                        new String[] { "取消", "设置" }, true,
                                        true, "shezhi");// 密码弹窗
                            } else {
                                if (layoutChange)
                                    HideKeyboard();
                                tpswEdit();
                            }

                        } else {
                            autoTv.setText("开启自动投标");
                            lin_btn.setVisibility(View.GONE);
                            touzi_now.setVisibility(View.GONE);
                            vp_autoinvest.removeAllViews();
                            clear();
                        }
                    }
                }

                break;
            case R.id.typeOne:
                // The back button moves one page back: from amount to deadline, or from coupon to
                // amount. On other pages it changes nothing, but the animation is still set.
                switch (typeNum) {
                    case 1:
                        autoInvestConfSetData(0);
                        break;
                    case 2:
                        autoInvestConfSetData(1);
                        break;

                    default:
                        break;
                }
                // Any value other than "left" picks the slide that starts one width to the left
                // and ends at the normal position.
                animtion("");
                break;
            default:
                break;
        }
    }

    private void minAndMaxGet() {
        // Each checked radio maps to a number of days; if none in a group is checked, the field
        // keeps its earlier value. The max group's widest option stores "3650", which the summary
        // shows as unlimited; the min group has no such option.
        if (rb_max_seven.isChecked())
            maxDeadline = "7";
        if (rb_max_thirty.isChecked())
            maxDeadline = "30";
        if (rb_max_ninety.isChecked())
            maxDeadline = "90";
        if (rb_max_max.isChecked())
            maxDeadline = "3650";
        if (rb_min_seven.isChecked())
            minDeadline = "7";
        if (rb_min_thirty.isChecked())
            minDeadline = "30";
        if (rb_min_ninety.isChecked())
            minDeadline = "90";
    }

    private void tpswEdit() {
        // A new popup is made on each call. Entering the password stores it in firstPwd and sends
        // the update at once.
        pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(new CallBackTradePwd() {
            @Override
            public void callBaceTradePwd(String pwd) {
                firstPwd = pwd;
                updateAutoInvestConf();
            }
        });
        pop.showPopWindow(this, this, vp_autoinvest);
        // Forget password closes the popup and opens the reset screen for the trade password with
        // request code 1; onResume reloads the flags when this screen comes back.
        pop.forget_pwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.popWindow.dismiss();
                startActivityForResult(new Intent(autoInvest.this,
                        RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
            }
        });
        pop.leftimageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.popWindow.dismiss();
            }
        });
        pop.popWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onButtonClicked(Dialog dialog, int position, Object tag) {
        super.onButtonClicked(dialog, position, tag);
        // The tag must be a String. For "shezhi" (no password set) and "three_time" (password
        // locked), button 0 returns at once and button 1 opens the reset screen. Only then, and
        // for any other tag, does the code fall through to restore the screen from onOff.
        if (((String) tag).equalsIgnoreCase("shezhi")) {
            shezhi_check = true;
            if (position == 0) {
                return;
            } else if (position == 1) {
                startActivityForResult(new Intent(autoInvest.this,
                        RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
            }
        }
        if (((String) tag).equalsIgnoreCase("three_time")) {
            if (position == 0) {
                return;
            } else if (position == 1) {
                startActivityForResult(new Intent(autoInvest.this,
                        RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
            }
        }

        autoInvestConfSetDataGet();
    }

    private void autoInvestConfSetDataGet() {
        // "1" shows the summary page, "0" shows the collapsed, unchecked state, and any other
        // value, such as null before a setting loads, changes nothing.
        if ("1".equals(onOff)) {
            autoInvestConfSetData(3);
        } else if ("0".equals(onOff)) {
            vp_autoinvest.removeAllViews();
            lin_btn.setVisibility(View.GONE);
            touzi_now.setVisibility(View.GONE);
            check_auto.setChecked(false);
            autoTv.setText("开启自动投标");
        }
    }

    /**
     * setBackground needs API 16, which is why the lint check is suppressed.
     */
    @SuppressLint("NewApi")
    private void autoInvestConfSetData(int autoLayoutNum) {
        // The current page is detached first, because each pre-inflated page can have only one
        // parent.
        vp_autoinvest.removeAllViews();
        lin_btn.setVisibility(View.VISIBLE);
        touzi_now.setVisibility(View.VISIBLE);
        switch (autoLayoutNum) {
            case 0:
                // Pages 0 and 3 use one full-width button with back hidden; pages 1 and 2 show
                // back and next side by side with left and right shapes.
                vp_autoinvest.addView(autoLayout.get(0));
                typeNum = 0;
                typeOne.setVisibility(View.GONE);
                touzi_now.setBackground(getResources().getDrawable(
                        R.drawable.item_orange_all));
                // The activity-wide findViewById finds these only because the page was attached
                // just above, so the lookups must stay after addView.
                rb_max_seven = (RadioButton) findViewById(R.id.rb_max_seven);
                rb_max_thirty = (RadioButton) findViewById(R.id.rb_max_thirty);
                rb_max_ninety = (RadioButton) findViewById(R.id.rb_max_ninety);
                rb_max_max = (RadioButton) findViewById(R.id.rb_max_max);
                rb_min_seven = (RadioButton) findViewById(R.id.rb_min_seven);
                rb_min_thirty = (RadioButton) findViewById(R.id.rb_min_thirty);
                rb_min_ninety = (RadioButton) findViewById(R.id.rb_min_ninety);
                touzi_now.setText("下一步 ");
                break;
            case 1:
                vp_autoinvest.addView(autoLayout.get(1));
                typeNum = 1;
                touzi_now.setText("下一步 ");
                typeOne.setVisibility(View.VISIBLE);
                typeOne.setBackground(getResources().getDrawable(
                        R.drawable.item_orange_left));
                touzi_now.setBackground(getResources().getDrawable(
                        R.drawable.item_orange_right));
                et_min = (EditText) findViewById(R.id.et_min);
                et_max = (EditText) findViewById(R.id.et_max);
                et_max.setHintTextColor(Color.parseColor("#d2d2d2"));
                et_min.setHintTextColor(Color.parseColor("#d2d2d2"));
                break;
            case 2:
                vp_autoinvest.addView(autoLayout.get(2));
                typeNum = 2;
                touzi_now.setText("确定");
                typeOne.setVisibility(View.VISIBLE);
                typeOne.setBackground(getResources().getDrawable(
                        R.drawable.item_orange_left));
                touzi_now.setBackground(getResources().getDrawable(
                        R.drawable.item_orange_right));
                rb_red_false = (RadioButton) findViewById(R.id.rb_red_false);
                rb_red_true = (RadioButton) findViewById(R.id.rb_red_true);
                break;
            case 3:
                vp_autoinvest.addView(autoLayout.get(3));
                typeNum = 3;
                touzi_now.setText("修改");
                typeOne.setVisibility(View.GONE);
                touzi_now.setBackground(getResources().getDrawable(
                        R.drawable.item_orange_all));
                autoTv.setText("关闭自动投标");
                // Reaching the summary marks a saved setting as existing. The setChecked call
                // below does not fire the click listener, so it does not run onClick again.
                changed = true;
                TextView tv_deadline = (TextView) findViewById(R.id.tv_deadline);
                TextView tv_max = (TextView) findViewById(R.id.tv_max);
                TextView tv_min = (TextView) findViewById(R.id.tv_min);
                TextView tv_coupon = (TextView) findViewById(R.id.tv_coupon);
                check_auto.setChecked(true);
                // Both "3650" and "36500" are shown as unlimited. For example, min "7" and max
                // "30" gives 7天-30天, while max "3650" gives 7天-不限.
                if (!"3650".equals(maxDeadline) && !"36500".equals(maxDeadline))
                    tv_deadline.setText("投资期限：" + minDeadline + "天-"
                            + maxDeadline + "天");
                else
                    tv_deadline.setText("投资期限：" + minDeadline + "天-不限");
                // The amounts are parsed as doubles before formatting, so maxAmount and minAmount
                // must hold numeric text whenever this page is shown.
                tv_max.setText("单笔投资金额："
                        + stringCut.getNumInt(Double.parseDouble(maxAmount))
                        + "元");
                tv_min.setText("账户保留金额："
                        + stringCut.getNumInt(Double.parseDouble(minAmount))
                        + "元");
                // Any value other than "1" or "0" leaves the coupon line's text unchanged.
                if ("1".equals(useCoupon))
                    tv_coupon.setText("是否自动使用优惠券：是");
                else if ("0".equals(useCoupon))
                    tv_coupon.setText("是否自动使用优惠券：否");
                break;
            default:
                break;
        }
    }

    /**
     * Resets the inputs to their defaults: max 30 days, min 7 days, coupons on, and empty amounts.
     * The null checks cover pages never shown. The string fields are not reset, so the summary can
     * still be built from them.
     */
    private void clear() {
        if (rb_max_thirty != null)
            rb_max_thirty.setChecked(true);
        if (rb_min_seven != null)
            rb_min_seven.setChecked(true);
        if (rb_red_true != null)
            rb_red_true.setChecked(true);
        if (et_max != null)
            et_max.setText("");
        if (et_min != null)
            et_min.setText("");

    }

    /**
     * Loads the saved setting. Only a success response that has both map and conf fills the string
     * fields and restores the screen; otherwise the screen stays as it is.
     */
    private void autoInvestConf() {
        OkHttpUtils
                .post()
                .url("https://wap.p2p-app.example/autoInvest/autoInvestConf.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("success")) {
                            // A null map or conf means nothing is saved, so the branch is left
                            // empty.
                            if ("".equals(obj.getJSONObject("map"))
                                    || obj.getJSONObject("map") == null) {
                            } else {
                                JSONObject map = obj.getJSONObject("map");
                                if ("".equals(map.getJSONObject("conf"))
                                        || map.getJSONObject("conf") == null) {

                                } else {
                                    JSONObject conf = map.getJSONObject("conf");
                                    maxAmount = conf.getString("amount");
                                    minAmount = conf.getString("balance");
                                    maxDeadline = conf.getString("maxDeadline");
                                    minDeadline = conf.getString("minDeadline");
                                    onOff = conf.getString("onOff");
                                    useCoupon = conf.getString("useCoupon");
                                    autoInvestConfSetDataGet();
                                }
                            }
                        } else if ("1001".equals(obj.getString("errorCode"))) {
                            ToastMaker.showShortToast("交易密码错误");
                        } else if ("1002".equals(obj.getString("errorCode"))) {
                            ToastMaker.showShortToast("起投金额至少为100元 ，且为100的倍数");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastMaker.showShortToast("请检查网络");
                    }
                });
    }

    /**
     * Sends every setting field with uid. The password goes only inside reqStr: it is hashed,
     * wrapped as {"tpwd": hash} JSON and RSA-encrypted.
     */
    private void updateAutoInvestConf() {
        String tpwd_jason = "{\"tpwd\":\"" + SecurityUtils.MD5AndSHA256(firstPwd) + "\"}";
        OkHttpUtils
                .post()
                .url("https://wap.p2p-app.example/autoInvest/updateAutoInvestConf.do")
                .addParams("amount", maxAmount)
                .addParams("balance", minAmount)
                .addParams("minDeadline", minDeadline)
                .addParams("maxDeadline", maxDeadline)
                .addParams("useCoupon", useCoupon).addParams("onOff", onOff)
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("success")) {
                            changed = true;
                            // The popup from tpswEdit must still exist here, because a success
                            // response dismisses it.
                            pop.popWindow.dismiss();
                            // Switching off closes the screen; switching on shows the summary
                            // built from the string fields, then clear() resets the hidden input
                            // pages for the next edit.
                            if ("0".equals(onOff)) {
                                ToastMaker.showShortToast("已关闭");
                                finish();
                            } else {
                                autoInvestConfSetData(3);
                                ToastMaker.showShortToast("已设置成功,次日生效！");
                            }
                            clear();
                        } else if ("1001".equals(obj.getString("errorCode"))) {
                            ToastMaker.showShortToast("交易密码错误");
                        } else if ("1002".equals(obj.getString("errorCode"))) {
                            ToastMaker.showShortToast("起投金额至少为100元 ，且为100的倍数");
                        } else if ("2001".equals(obj.getString("errorCode"))) {
                            showAlertDialog("提示",
                                    "连续输错三次密码，交易密码锁定一小时！请稍后再试或点击忘记密码。",
                                    new String[] { "稍后再试", "忘记密码" }, true, true,
                                    "three_time");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastMaker.showShortToast("请检查网络");
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
    private void animtion(String LorR) {
        // A 50ms fade-in runs alongside a 200ms horizontal slide measured in the page's own width.
        // With "left" the page moves from 0 to minus one width; otherwise it moves from minus one
        // width back to 0.
        set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        if ("left".equals(LorR)) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    -1f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }else{
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }
        animation.setDuration(200);
        set.addAnimation(animation);

        // A zero delay starts all children at once. The controller runs when vp_autoinvest next
        // draws, so it acts on the page just added.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.0f);
        vp_autoinvest.setLayoutAnimation(controller);
    }
    //软件盘关闭
    public void HideKeyboard() {
         // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The keyboard is hidden through the window
         // token of the view that now has focus.
         imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }
    //判断键盘是否弹起
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on the first layout, are ignored. For example, if the bottom goes from
        // 1800 to 1000 the shrink of 800 is over keyHeight (0), so the keyboard counts as open;
        // growing back from 1000 to 1800 marks it closed.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
           layoutChange= true;
        } else if (oldBottom != 0 && bottom != 0
                && (bottom - oldBottom) > keyHeight) {
            layoutChange= false;
        }
    }
}
