/*
 * Runs the screen where a user invests in one product, from the typed amount through the coupon
 * choice to the password-confirmed order. initParams reads the product's limits, rates and coupon
 * list from the launching Intent and fills the form. A TextWatcher then recomputes expected
 * earnings and coupon earnings each time the amount changes. Coupons picked in choose_Coupons
 * return through onActivityResult, which leaves at most one of the shared fields hongbaoMoney,
 * jiaxi, tiyanjin, fanbei and xianjin away from its neutral value. The invest button runs
 * gotoInvest's local checks, then checkInvest asks the server again for real-name status and opens
 * a password popup. A completed password calls product_Invest_FullData, which posts the order and,
 * on success, opens Act_End and finishes.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.utils.Log;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.ConponsBean;
import com.ralremex.bean.myfavourable_bean;
import com.ralremex.psw_style_utils.KeyboardUtil;
import com.ralremex.psw_style_utils.SecurityPasswordEditText;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.SecurityUtils;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Implements SecurityEditCompleListener so the popup's password field reports a finished code to
 * onNumCompleted. It implements OnClickListener so that one onClick handles both the form's views
 * and the popup's close and forgot-password views.
 */
public class InvestActivity extends BaseActivity implements SecurityPasswordEditText.SecurityEditCompleListener, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_layout;
    }

    /**
     * Every product value comes from the launching Intent. The numeric extras minAmount, rate,
     * activityRate, maxAmount, surplusAmount and balance arrive as strings and fall back to 0 when
     * absent; a present but non-numeric string makes parseDouble throw.
     */
    @Override
    protected void initParams() {
        hongbaoList = (ArrayList<ConponsBean>) getIntent().getSerializableExtra("hongbaoList");
        shouyi_goto = getIntent().getStringExtra("shouyi_goto");
        deadline = getIntent().getStringExtra("deadline");
        startDate = getIntent().getLongExtra("startDate", 0);
        ptype = getIntent().getStringExtra("ptype");
        fullName = getIntent().getStringExtra("fullName");
        fromCalcuMoney = getIntent().getStringExtra("fromCalcuMoney");

        LogM.LOGI("dev", "dev aabb shouyi_goto = " + shouyi_goto);
        if (shouyi_goto != null) {
            // The earnings label starts from the caller's precomputed shouyi_goto and is only
            // recalculated once the Watcher sees a text change.
            tv_earn_money.setText(shouyi_goto + "元");
        } else {
            tv_earn_money.setText("0.00元");

        }

        if (getIntent().getStringExtra("minAmount") != null) {
            minAmount = Double.parseDouble(getIntent().getStringExtra("minAmount"));
        } else {
            minAmount = 0;
        }

        if (getIntent().getStringExtra("rate") != null) {
            rate = Double.parseDouble(getIntent().getStringExtra("rate"));
        } else {
            rate = 0;
        }

        if (getIntent().getStringExtra("activityRate") != null) {
            activityRate = Double.parseDouble(getIntent().getStringExtra("activityRate"));
        } else {
            activityRate = 0;
        }

        if (getIntent().getStringExtra("maxAmount") != null) {
            maxAmount = Double.parseDouble(getIntent().getStringExtra("maxAmount"));
        } else {
            maxAmount = 0;
        }

        if (getIntent().getStringExtra("surplusAmount") != null) {
            surplusAmount = Double.parseDouble(getIntent().getStringExtra("surplusAmount"));
        } else {
            surplusAmount = 0;
        }

        if (getIntent().getStringExtra("balance") != null) {
            balance = Double.parseDouble(getIntent().getStringExtra("balance"));
        } else {
            balance = 0;
        }

        leastaAmount = getIntent().getStringExtra("leastaAmount");
        increasAmount = getIntent().getStringExtra("increasAmount");
        pid = getIntent().getStringExtra("pid");

        // The int extras default to 0 when absent, so isRookie, loanType and repayType are never
        // null after this point.
        isRookie = getIntent().getIntExtra("isRookie", 0);
        loanType = getIntent().getIntExtra("loanType", 0);
        repayType = getIntent().getIntExtra("repayType", 0);


        LogM.LOGI("dev", "dev aadd repayType = " + repayType);

        // deadline is the term in days and must be an integer string. day feeds every flat
        // earnings formula, and the equal-installment path parses deadline again.
        day = Integer.parseInt(deadline);

        if (leastaAmount != null && !leastaAmount.equals("")) {
            // Keeps the integer part before the last '.', so "100.00" gives qitou 100; the extra
            // therefore has to contain a decimal point.
            qitou = Integer.parseInt(leastaAmount.substring(0, leastaAmount.lastIndexOf(".")));
        }
        if (increasAmount != null && !increasAmount.equals("")) {
            increas = Integer.parseInt(increasAmount.substring(0, increasAmount.lastIndexOf(".")));
        }

        LogM.LOGI("dev", "dev aabb shouyi_goto enter fromCalcuMoney 11  = " + fromCalcuMoney);
        LogM.LOGI("dev", "dev InvestActivity surplusAmount= " + surplusAmount);
        LogM.LOGI("dev", "dev InvestActivity maxAmount= " + maxAmount);
        LogM.LOGI("dev", "dev InvestActivity increas= " + increas);
        LogM.LOGI("dev", "dev InvestActivity qitou= " + qitou);
        LogM.LOGI("dev", "dev InvestActivity balance= " + balance);
        LogM.LOGI("dev", "dev InvestActivity balance= " + fromCalcuMoney);
        LogM.LOGI("dev", "dev aabb shouyi_goto enter fromCalcuMoney 11  = " + fromCalcuMoney);


        // These labels show the raw doubles, so a surplusAmount of 5000 is displayed as "5000.0元".
        tv_balance_money.setText(surplusAmount + "元");
        textview_limt.setText("限投:" + maxAmount + "元");
        et_invest_money.setHint("请输入" + increas + "元的整数倍," + qitou + "元起投");
        textview_acount.setText("账号余额:" + balance + "元");

        Log.d("dev", "dev aabb shouyi_goto enter fromCalcuMoney = " + fromCalcuMoney);

        // A prefilled amount is set before initClick attaches the Watcher, so it does not trigger
        // an earnings recalculation and the shouyi_goto label stays in place.
        if (fromCalcuMoney != null && !fromCalcuMoney.equals("")) {
            et_invest_money.setText(fromCalcuMoney);
            et_invest_money.setSelection(et_invest_money.getText().length());

        }

        // The investment-limit label is visible only for products with isRookie equal to 1.
        if (isRookie != null && isRookie == 1) {
            textview_limt.setVisibility(View.VISIBLE);
        } else {
            textview_limt.setVisibility(View.GONE);
        }


        // The Watcher is attached here, so any setText on the amount field after this line runs
        // onTextChanged.
        initClick();

        if (hongbaoList != null && hongbaoList.size() > 0) {
            tv_ticket_hint.setText("您有可用优惠券");
        } else {
            tv_ticket_hint.setText("无优惠券");
        }


        // When the remaining amount is no more than the minimum start amount, the user must take
        // the whole remainder. For example, with surplusAmount 80 and leastaAmount "100.00", the
        // field is set to 80.0 and locked, and the max and coupon buttons lose their listeners.
        if (leastaAmount != null && !leastaAmount.equals("")) {

            double mleastaAmount = Double.parseDouble(leastaAmount);
            if (surplusAmount <= mleastaAmount) {
                et_invest_money.setText("" + surplusAmount);
                et_invest_money.setFocusable(false);
                tv_setmax.setOnClickListener(null);
                layout_ticket.setOnClickListener(null);

                // isEndTip makes gotoInvest skip its minimum-amount and multiple-of-increment
                // checks, which the forced remainder would fail.
                isEndTip = true;

                // This runs after the setText above has triggered the Watcher, so it overwrites
                // whatever coupon hint the Watcher chose.
                tv_ticket_hint.setText("无优惠券");

            }


        } else {
            // Reached only when leastaAmount is null or empty. It re-enables input and re-attaches
            // the listeners that initClick already set.
            isEndTip = false;
            et_invest_money.setFocusable(true);
            tv_setmax.setOnClickListener(this);
            layout_ticket.setOnClickListener(this);
        }




    }

    //初始化点击事件
    private void initClick() {
        layout_left.setOnClickListener(this);
        tv_cashin.setOnClickListener(this);
        tv_setmax.setOnClickListener(this);
        tv_pro_xieyi.setOnClickListener(this);
        btn_invest.setOnClickListener(this);
        layout_ticket.setOnClickListener(this);
        textview_no.setOnClickListener(this);  //优惠券弹框
        textview_yes.setOnClickListener(this); //优惠券弹框

        // The Watcher keeps the button label, the earnings, the coupon earnings and the coupon
        // hint in step with the typed amount.
        et_invest_money.addTextChangedListener(new Watcher());

    }

    /**
     * layout_close stays null until initPopuView runs for the password popup.
     */
    RelativeLayout layout_close;

    @ViewInject(R.id.btn_invest)
    private Button btn_invest;
    @ViewInject(R.id.cb_agree)
    private CheckBox cb_agree;
    @ViewInject(R.id.et_invest_money)
    private EditText et_invest_money;
    @ViewInject(R.id.layout_left)
    private RelativeLayout layout_left;
    @ViewInject(R.id.layout_ticket_money)
    private LinearLayout layout_ticket_money;
    @ViewInject(R.id.layout_ticket)
    private RelativeLayout layout_ticket;
    @ViewInject(R.id.textview_acount)
    private TextView textview_acount;
    @ViewInject(R.id.textview_limt)
    private TextView textview_limt;
    @ViewInject(R.id.textview_no)
    private TextView textview_no;   //优惠券弹框
    @ViewInject(R.id.textview_yes)
    private TextView textview_yes;   //优惠券弹框
    @ViewInject(R.id.ll_toast)
    private RelativeLayout ll_toast;

    @ViewInject(R.id.tv_balance_money)
    private TextView tv_balance_money;
    @ViewInject(R.id.tv_cashin)
    private TextView tv_cashin;
    @ViewInject(R.id.tv_earn_money)
    private TextView tv_earn_money;
    @ViewInject(R.id.tv_pro_xieyi)
    private TextView tv_pro_xieyi;
    @ViewInject(R.id.tv_setmax)
    private TextView tv_setmax;
    @ViewInject(R.id.tv_ticket_hint)
    private TextView tv_ticket_hint;
    @ViewInject(R.id.tv_ticket_money)
    private TextView tv_ticket_money;
    @ViewInject(R.id.tv_ticket_type)
    private TextView tv_ticket_type;
    public Integer isRookie;  //是否是新人标的
    public String ptype; //投资标类型
    public String deadline;    //投资期限
    public String increasAmount;    //投资增量
    public double maxAmount;    //最大投资金额
    /**
     * startDate and fullName are only passed on to Act_End.
     */
    public long startDate;
    public String fullName;
    public double surplusAmount;    //标剩余剩余金额
    public double balance;          //我的账户余额

    public Integer loanType; //项目类型
    public Integer repayType; //还款方式
    public double minAmount;
    public String shouyi_goto;
    /**
     * Amount to prefill in the input. Empty or null leaves the field blank.
     */
    public String fromCalcuMoney = "";
    /**
     * Set in transmitData to the coupon-earnings label text, or "0" when no coupon is shown.
     */
    String shouyiHongbao;


    private SecurityPasswordEditText my_edit;
    private TextView forget_pwd;

    /**
     * The trade password the user typed. It is hashed and encrypted only inside
     * product_Invest_FullData.
     */
    private String firstPwd;
    /**
     * Replaced by the favourableList returned from a successful order. It stays empty when the
     * server sends none.
     */
    private List<myfavourable_bean> favourable_list = new ArrayList<>();
    private double rate;
    private KeyboardUtil keyboardUtil;
    private RelativeLayout keyboardViewLayout;
    private PopupWindow popupWindow;
    private String pid;
    /**
     * qitou is the minimum start amount and increas is the required step. Both are whole yuan
     * parsed in initParams and stay 0 when their extras are empty.
     */
    private int qitou;
    private double activityRate;
    private String leastaAmount; //起始金额
    private int increas; //投资增量
    /**
     * Request code for the coupon chooser. onActivityResult acts only on results carrying this
     * code.
     */
    private final int NOTNEW = 2;
    /**
     * The last expected earnings computed by the Watcher, sent to Act_End as "shouyi".
     */
    private double shouyi; //计算收益
    private int day;
    private boolean isEndTip = false; //是否为尾标提示
    /**
     * Once the user answers the unused-coupon prompt either way, gotoInvest no longer shows that
     * prompt.
     */
    private boolean continueInvest = false; //是否点了继续投资
    /**
     * An empty hongbaoId means no coupon. It is sent as "fid" with the order and is cleared
     * whenever the amount falls below backMoney.
     */
    private String hongbaoId = "";//红包id
    private double hongbaoMoney = 0; //红包收益
    private double jiaxi = 0;
    /**
     * fanbei is a multiplier, so its neutral value is 1: the formulas add rate-based earnings
     * times (fanbei - 1).
     */
    private double fanbei = 1;
    private double tiyanjin = 0;
    private double xianjin = 0;
    /**
     * The chosen coupon's minimum investment. 0 means no coupon is active, which is how the
     * Watcher decides whether coupon earnings are shown.
     */
    private double backMoney = 0; //可用红包最小金额
    private String tiyanjinStr = "";
    /**
     * Updated only when the field is non-empty, so it keeps its previous value when the field is
     * cleared; gotoInvest's empty check catches that case first.
     */
    double investMoney = 0; //投资金额
    private double shouyiWithoutHongbao;//否使用优惠券时的收益
    /**
     * A code from "0" to "5" derived from the coupon-type label text in transmitData and sent to
     * Act_End as "currFidType".
     */
    String hongbaoType = "0";
    private ArrayList<ConponsBean> hongbaoList = new ArrayList<>(); //可投资红包优惠券列表
    /**
     * Reset to 0 on every activity result and set to 10 only when a red-packet coupon is chosen.
     */
    private int currFidType;  //投资所选红包收益的类型：红包为10
    /**
     * The app-wide preferences supply uid, realVerify and tpwdFlag to the checks and requests
     * below.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cashin:  //充值，先判断是否实名认证
                memberSetting();

                break;
            case R.id.layout_left:
                finish();
                break;
            // layout_close and forget_pwd live in the password popup; initPopuView routes their
            // clicks here.
            case R.id.layout_close:
                dismissPopuView();
                break;
            case R.id.tv_setmax:
                getMaxInvest();
                LogM.LOGI("dev", "dev balance btn_invest");

                break;
            case R.id.layout_ticket: //选择优惠券
                if (hongbaoList != null && hongbaoList.size() > 0) {
                    // Sends the current hongbaoId, the coupon list and the typed amount. The
                    // choice comes back in onActivityResult under NOTNEW, and nothing opens when
                    // the list is empty.
                    startActivityForResult(new Intent(this, choose_Coupons.class).putExtra("fid", hongbaoId)
                            .putExtra("list", hongbaoList).putExtra("amountEt", et_invest_money.getText().toString()), NOTNEW);
                }
                break;
            case R.id.tv_pro_xieyi:
                // onActivityResult ignores request code 3, so nothing happens when the agreement
                // page closes.
                startActivityForResult(new Intent(this, WebViewActivity.class)
                        .putExtra("URL", "https://invest.example/loan" + "?loanType=" + loanType + "&")
                        .putExtra("TITLE", "示例理财投资协议")
                        .putExtra("PID", pid), 3);

                break;
            case R.id.btn_invest:
                gotoInvest();
                break;

            case R.id.textview_no:
                // Both answers to the unused-coupon prompt set continueInvest. "No" only hides the
                // prompt, while "yes" below also resubmits, and that submission now passes the
                // prompt check.
                continueInvest = true;
                ll_toast.setVisibility(View.GONE);
                break;
            case R.id.textview_yes:
                continueInvest = true;
                ll_toast.setVisibility(View.GONE);
                gotoInvest();
                break;

            case R.id.forget_pwd:
                // Opens the trade-password reset screen with TYPE "TransactionPsw", the same
                // screen the "three_time" and "shezhi" dialogs open.
                startActivityForResult(new Intent(this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
                break;
        }
    }

    //获取最大投资金额
    private void getMaxInvest() {


        // With no balance, the cap is the smaller of the remainder and the limit. Otherwise the
        // balance also caps it and the result is rounded down to a multiple of increas. For
        // example, with balance 5050, surplus 8000, limit 10000 and increas 100, max is 5050, n is
        // 50 and the field gets "5000".
        if (balance == 0) {
            double max = surplusAmount < maxAmount ? surplusAmount : maxAmount;
            et_invest_money.setText("" + (int) max);
        } else {
            double max = surplusAmount < balance ? surplusAmount : balance;
            max = max < maxAmount ? max : maxAmount;
            // The quotient is truncated by the int cast. When increas is 0, the expression below
            // falls back to the truncated max instead of multiplying by zero.
            int n = (int) (max / (double) increas);
            et_invest_money.setText("" + (increas > 0 ? increas * n : (int) max));

        }

        // setText triggers the Watcher. The cursor is then moved to the end of the new text.
        et_invest_money.setSelection(et_invest_money.getText().length());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, including a cancelled one, first clears currFidType.
        currFidType = 0;

        if (requestCode == NOTNEW) {
            if (resultCode == 1) {  //红包
                // Each coupon type from 1 to 5 resets the other four values to neutral (0, or 1
                // for fanbei), so only one coupon affects the earnings formulas.
                jiaxi = 0;
                xianjin = 0;
                fanbei = 1;
                tiyanjin = 0;
                // Result codes 1 to 5 read extras from data, so the chooser must return an Intent
                // with those codes.
                hongbaoId = data.getStringExtra("id");
                backMoney = data.getDoubleExtra("enableAmount", 0);//最小投资额
                hongbaoMoney = data.getDoubleExtra("amount", 0);//红包收益
                // setBackData reads the fields assigned just above, so they must be set before
                // this call.
                setBackData(backMoney);
                tv_ticket_type.setText("红包" + hongbaoMoney + "元：返现");
                currFidType = 10;

                LogM.LOGI("dev", "dev backmoney 11 backMoney = " + backMoney);
                LogM.LOGI("dev", "dev backmoney 11 hongbaoMoney = " + hongbaoMoney);


            } else if (resultCode == 2) {//加息
                hongbaoMoney = 0;
                fanbei = 1;
                xianjin = 0;
                tiyanjin = 0;
                hongbaoId = data.getStringExtra("id");
                backMoney = data.getDoubleExtra("enableAmount", 0);//最小投资额
                jiaxi = data.getDoubleExtra("raisedRate", 0);//加息利率
                setBackData(backMoney);
                tv_ticket_type.setText("加息" + jiaxi + "%：收益");
            } else if (resultCode == 3) {//体验金
                jiaxi = 0;
                xianjin = 0;
                fanbei = 1;
                hongbaoMoney = 0;
                hongbaoId = data.getStringExtra("id");
                backMoney = data.getDoubleExtra("enableAmount", 0);//最小投资额
                tiyanjin = data.getDoubleExtra("amount", 0);
                setBackData(backMoney);
                tv_ticket_type.setText("体验金" + stringCut.getIntNumKb((int) tiyanjin) + "元：收益+");

                LogM.LOGI("dev", "dev backmoney 11 backMoney = " + backMoney);
                LogM.LOGI("dev", "dev backmoney 11 tiyanjin = " + tiyanjin);


            } else if (resultCode == 4) {//预期收益倍数
                hongbaoMoney = 0;
                jiaxi = 0;
                xianjin = 0;
                tiyanjin = 0;
                hongbaoId = data.getStringExtra("id");
                backMoney = data.getDoubleExtra("enableAmount", 0);//最小投资额
                fanbei = data.getDoubleExtra("multiple", 1);//收益的倍数
                setBackData(backMoney);
                tv_ticket_type.setText("预期收益x" + fanbei + "：收益");
            } else if (resultCode == 5) {//现金券
                hongbaoMoney = 0;
                jiaxi = 0;
                fanbei = 1;
                tiyanjin = 0;
                hongbaoId = data.getStringExtra("id");
                backMoney = data.getDoubleExtra("enableAmount", 0);//最小投资额
                xianjin = data.getDoubleExtra("amount", 0);//现金收益
                setBackData(backMoney);
                tv_ticket_type.setText("现金券" + xianjin + "元:收益+");

                LogM.LOGI("dev", "dev invest response InvestFragment2 hongbaoId = " + hongbaoId);
                LogM.LOGI("dev", "dev invest response InvestFragment2 backMoney = " + backMoney);
                LogM.LOGI("dev", "dev invest response InvestFragment2 xianjin = " + xianjin);

            } else if (resultCode == 13) {//取消选择优惠券
                // Result 13 clears the coupon fully. The hint becomes visible again with the text
                // it last had, and it is then updated only if the amount is below minAmount.
                hongbaoMoney = 0;
                jiaxi = 0;
                xianjin = 0;
                fanbei = 1;
                tiyanjin = 0;
                hongbaoId = "";
                backMoney = 0.0;

                layout_ticket_money.setVisibility(View.GONE);
                tv_ticket_hint.setVisibility(View.VISIBLE);

                double touzi = 0;
                // An empty amount leaves touzi at 0, so the shortfall shown below becomes the
                // whole minAmount.
                if (TextUtils.isEmpty(et_invest_money.toString().trim()) || et_invest_money.getText().toString().equals("")) {


                } else {
                    touzi = Double.parseDouble(et_invest_money.getText().toString().trim());
                }

                if (hongbaoList != null && hongbaoList.size() > 0) {

                    // The shortfall is computed on truncated whole yuan. For example, with
                    // minAmount 1000 and an amount of 350.5, the hint asks for 650 more.
                    if (touzi < minAmount) {  //是否达到优惠券的最小金额
                        int bukuan = (int) minAmount - (int) touzi;
                        tv_ticket_hint.setText("多投" + bukuan + "元可用优惠券");
                    }
                }
            }


            // The Intent extras arrive without touching the field, so only the cursor is moved
            // when it has text.
            if (!TextUtils.isEmpty(et_invest_money.getText().toString().trim())) {
                et_invest_money.setSelection(et_invest_money.getText().length());
            }
        }
    }

    //计算显示优惠券收益
    private void setBackData(double backMoney) {
        // Showing the coupon-earnings row hides the hint. The Watcher toggles the same two views
        // the opposite way when the coupon is dropped.
        layout_ticket_money.setVisibility(View.VISIBLE);
        tv_ticket_hint.setVisibility(View.GONE);
        double firstMonety = 0;
        // An empty amount counts as 0. A non-numeric one makes parseDouble throw.
        if (TextUtils.isEmpty(et_invest_money.getText().toString())) {

        } else {
            firstMonety = Double.parseDouble(et_invest_money.getText().toString());
        }
        double money = firstMonety;

        // If the coupon needs more than the typed amount, the field is raised to the coupon
        // minimum. For example, typing 200 with an enableAmount of 500 sets the field to "500".
        // That setText runs the Watcher with money 500, which is not below backMoney, so the
        // coupon stays.
        if (backMoney > firstMonety) {
            money = backMoney;
            et_invest_money.setText("" + (int) backMoney);
        }

        //优惠券收益：红包 + 体验金 + 现金券 + 加息 + 收益倍数
        double hangbaoshouyi = hongbaoMoney + tiyanjin * day / 360 * (rate + activityRate) / 100
                + xianjin * day / 360 * (rate + activityRate) / 100
                + jiaxi * money * day / 36000 + rate * money / 100 * day / 360 * (fanbei - 1);
        // In the sum above, only the chosen coupon's term is non-zero. For example, with day 90,
        // money 10000 and jiaxi 1 it is 10000 × 90 / 36000 = 25. With fanbei 2 and rate 10 it is
        // 10 × 10000 / 100 × 90 / 360 × 1 = 250.
        LogM.LOGI("dev", "dev rate 22 hangbaoshouyi 11  = " + hangbaoshouyi);

        NumberFormat nf = NumberFormat.getNumberInstance();
        //保留小数点后两位

        nf.setMaximumFractionDigits(2);

        // For equal-installment products (repayType 3), a rate-increase coupon is priced with
        // getEqualsAmountInterests, using jiaxi as the rate over the declining principal. All
        // other coupons keep the flat sum.
        if (repayType == 3) {//等额本息


            if (jiaxi != 0) {
                BigDecimal value = getEqualsAmountInterests(Integer.parseInt(deadline), new BigDecimal(money), BigDecimal.ZERO, new BigDecimal(jiaxi));

                tv_ticket_money.setText(value + "元");
                LogM.LOGI("dev", "dev rate aa jiaxi  = " + jiaxi);

            } else {

                tv_ticket_money.setText(nf.format(hangbaoshouyi) + "元");
            }


        } else { //其他
            tv_ticket_money.setText(nf.format(hangbaoshouyi) + "元");

        }
        LogM.LOGI("dev", "dev rate 22 hangbaoshouyi 11 nf.format(hangbaoshouyi)  = " + nf.format(hangbaoshouyi));


    }


    /**
     * Asks the server whether the user has passed real-name verification before opening the
     * recharge screen.
     */
    private void memberSetting() {


        showWaitDialog("加载中...", true, "");

        OkHttpUtils.post()
                .url("https://invest.example/memberSetting/index.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                        // A response without a boolean "success" would fail this unboxing. Only a
                        // true value reaches the "map" object.
                        if (obj.getBoolean("success")) {

                            JSONObject data_json = obj.getJSONObject("map");
                            String isRealName = data_json.getString("realVerify");

                            // Verified users (realVerify "1") go to the recharge screen. Everyone
                            // else is sent to the verification screen.
                            if ("1".equals(isRealName)) {
                                startActivity(new Intent(InvestActivity.this, CashInAct.class));
                            } else {
                                ToastMaker.showShortToast("还未认证 ，请认证");
                                startActivity(new Intent(InvestActivity.this, FourPartAct.class));

                            }


                        } else {

                            // errorCode "9998" opens the login dialog. Every other failure code
                            // gives the same generic toast.
                            if ("9999".equals(obj.getString("errorCode"))) {
                                ToastMaker.showShortToast("系统错误");// 出现异常
                            } else if ("9998".equals(obj.getString("errorCode"))) {

                                new show_Dialog_IsLogin(InvestActivity.this).show_Is_Login();


                            } else {
                                ToastMaker.showShortToast("系统错误");// 出现异常
                            }


                        }

                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast("请检查网络");//其他异常
                    }
                });


    }


    //去投资，先校验协议、实名认证及投资金额
    private void gotoInvest() {
        // Checks run in a fixed order, and the first failure shows its own message and stops. The
        // order is: agreement, cached real-name flag, empty amount, minimum, step, balance, limit,
        // remainder, the unused-coupon prompt, and finally the trade-password flag.
        LogM.LOGI("dev", "dev balance gotoInvest");
        if (!et_invest_money.getText().toString().equals("")) {
            investMoney = Double.parseDouble(et_invest_money.getText().toString().trim());
        }


        if (!cb_agree.isChecked()) {
            ToastMaker.showShortToast("投资前请先阅读并确认投资协议");
        } else if (!preferences.getString("realVerify", "").equals("1")) {

            ToastMaker.showShortToast("还未认证 ，请认证");

            startActivity(new Intent(InvestActivity.this, FourPartAct.class));


        }  else if (TextUtils.isEmpty(et_invest_money.getText().toString().trim())) {
            ToastMaker.showShortToast("投资金额不能为空！");
        } else if (investMoney < qitou && !isEndTip) {
            LogM.LOGI("dev", "dev investAA investMoney = " + investMoney);
            LogM.LOGI("dev", "dev investAA qitou = " + qitou);
            LogM.LOGI("dev", "dev investAA isEndTip = " + isEndTip);


            ToastMaker.showShortToast("最小投资金额为" + qitou + "元");
        } else if (increas != 0 && investMoney % increas != 0 && !isEndTip) {
            // For example, with increas 100, an amount of 250 leaves a remainder of 50 and is
            // rejected. 300 passes.
            ToastMaker.showShortToast("投资金额需为" + increas + "的整数倍");
        } else {

            // An amount below the coupon minimum drops the coupon id so the order is placed
            // without a coupon. The coupon labels themselves are not changed here.
            if (investMoney < backMoney) {// 如果投资金额小于优惠券最小投资额，则取消优惠券
                hongbaoId = "";
            }



            if (investMoney > balance) {
                ToastMaker.showShortToast("余额不足，请先充值再投资");
                // The shortfall goes to the recharge screen as "cash". For example, investing 5000
                // with a balance of 3200 passes 1800.0.
                final double cash = investMoney - balance;
                startActivity(new Intent(this, CashInAct.class).putExtra("cash", cash));
            } else if (investMoney > maxAmount) {
                ToastMaker.showShortToast("投资上限为" + (int) maxAmount + "元");
            } else if (investMoney > surplusAmount) {
                ToastMaker.showShortToast("剩余可投金额为" + (int) surplusAmount + "元");
            } else if (!continueInvest && tv_ticket_hint.getVisibility() == View.VISIBLE && tv_ticket_hint.getText().toString().trim().contains("可用优惠券")) {// 有可用优惠券但未选择时提示
                // Detects unused coupons from the visible hint text containing "可用优惠券", which the
                // Watcher and initParams write. Once either answer sets continueInvest, this
                // prompt is skipped.
                ll_toast.setVisibility(View.VISIBLE);

            } else {

                ll_toast.setVisibility(View.GONE);

                LogM.LOGI("dev", "dev investFragment tpwd = " + preferences.getString("tpwdFlag", ""));

                // Without tpwdFlag "1", the user is offered the password setup dialog tagged
                // "shezhi", which onButtonClicked handles. Otherwise the server check proceeds.
                if (!"1".equals(preferences.getString("tpwdFlag", ""))) {
                    //初始化时是否设置过交易密码
                    showAlertDialog("提示", "为了保障资金安全，请在投资之前先设置交易密码！", new String[]{"取消", "设置"}, true, true, "shezhi");

                } else {

                    checkInvest();
                }

            }
        }
    }

    //校验实名认证后弹出支付密码框
    private void checkInvest() {


        // Repeats the member-settings request so that real-name status is confirmed by the server
        // rather than by the cached preference. No wait dialog is shown during this request.
        OkHttpUtils.post()
                .url("https://invest.example/memberSetting/index.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {


                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("success")) {  //正常


                            com.alibaba.fastjson.JSONObject data_json = obj.getJSONObject("map");
                            String realVerify = data_json.getString("realVerify");

                            // The password popup opens only when realVerify is "1"; any other
                            // value leaves the screen unchanged with no message.
                            if ("1".equals(realVerify)) {

                                showPswPopuView();
                                // Runs after the popup opens and before any password is entered,
                                // so the coupon type and the global rates are fixed at the moment
                                // the popup appears.
                                transmitData();

                            }

                        } else {



                            if ("9998".equals(obj.getString("errorCode"))) {

                                new show_Dialog_IsLogin(InvestActivity.this).show_Is_Login();


                            } else {
                                ToastMaker.showShortToast("网络异常，请检查！");
                            }


                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastMaker.showShortToast("网络异常，请检查！");

                    }
                });


    }

    /**
     * Reads the coupon state back from the visible labels rather than from the fields.
     */
    private void transmitData() {



        // The type is derived from the label prefixes written in onActivityResult. "预期" matches
        // the multiplier label "预期收益x…".
        if (layout_ticket_money.getVisibility() == View.VISIBLE) {
            shouyiHongbao = tv_ticket_money.getText().toString().trim();
            if (tv_ticket_type.getText().toString().contains("红包")) {
                hongbaoType = "1";
            } else if (tv_ticket_type.getText().toString().contains("加息")) {
                hongbaoType = "2";
            } else if (tv_ticket_type.getText().toString().contains("体验金")) {
                hongbaoType = "3";
            } else if (tv_ticket_type.getText().toString().contains("预期")) {
                hongbaoType = "4";
            } else if (tv_ticket_type.getText().toString().contains("现金券")) {
                hongbaoType = "5";
            }
        } else {
            // With the coupon row hidden, both values reset to "0" even if a coupon id is still
            // set.
            shouyiHongbao ="0";
            hongbaoType = "0";
        }


        LogM.LOGI("dev", "dev money tv_earn_money.getText().toString().trim() = " + tv_earn_money.getText().toString().trim());
        LogM.LOGI("dev", "dev money shouyiHongbao = " + shouyiHongbao);
        LogM.LOGI("dev", "dev money hongbaoType = " + hongbaoType);
        LogM.LOGI("dev", "dev money et_invest_money.getText().toString().trim() = " + et_invest_money.getText().toString().trim());
        LogM.LOGI("dev", "dev money hongbaoId = " + hongbaoId);



        LogM.LOGI("dev", "dev jiaxi IvestFragmentjiaxi = " + jiaxi);

        // Copies the rate-increase and cash-coupon values into static fields on LocalApplication
        // for other screens to read.
        LocalApplication.isJiaxi = jiaxi; //用于显示加息
        LocalApplication.isXianjin = xianjin;  //用于显示现金券
    }







    /**
     * 等额本息 累计正常利息，预期收益
     *
     * @param deadline     标的周期
     * @param amount       实际平台投资金额
     * @param couponAmount 优惠券投资金额
     * @param rate         综合利率
     * @return 累计正常利息 ，预期收益
     */
    BigDecimal getEqualsAmountInterests(Integer deadline, BigDecimal amount, BigDecimal couponAmount, BigDecimal rate) {
        // The term is split into 30-day periods, and the last period takes the remaining days. For
        // example, deadline 45 gives n = 2, with 30 days then 15 days. In each period i, interest
        // is charged on (n - i) / n of the amount plus couponAmount.
        int maxDays = 30;
        BigDecimal interests = new BigDecimal(0);
        //将天数转变为月数，不足一个完整的月也计算一个月
        int n = (int) Math.ceil(deadline.doubleValue() / maxDays); //向上取整
        for (int i = 0; i < n; i++) {
            int days = 0;
            // Only the last period can be shorter than 30 days.
            if (n - i == 1) {
                days = deadline.intValue() - i * maxDays;//除去完整月后最后一期剩余的天数
            } else {
                days = maxDays;//等于30天
            }
            //剩余待收本金和优惠券金额,应计算收益的本金 ＝ [剩余期数/总期数)×本金]
            BigDecimal surplusAmount = (new BigDecimal(n - i).divide(new BigDecimal(n), 10, BigDecimal.ROUND_HALF_UP)).multiply(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
            // The daily rate is rate / 360, rounded up to 10 places, and each period's interest is
            // rounded to cents before it is added. For example, deadline 90, amount 9000 and rate
            // 12 give principals of 9000, 6000 and 3000 at 0.0333333334 per day for 30 days, which
            // is 90.00 + 60.00 + 30.00 = 180.00.
            BigDecimal interest = surplusAmount.add(couponAmount).multiply(rate.divide(new BigDecimal(360), 10, BigDecimal.ROUND_CEILING)).multiply(new BigDecimal(days)).setScale(10, BigDecimal.ROUND_HALF_UP).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            interests = interests.add(interest); //保留两位小数
        }
        return interests;
    }


    //弹出支付密码弹框
    private void showPswPopuView() {
        // Each call inflates a new popup and replaces the popupWindow reference.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.frag_invest3, null, false);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable is set together with setOutsideTouchable so that a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(mOnDismissListener);
        // The popup is anchored at the bottom of the screen using a freshly inflated copy of the
        // activity layout as the parent view.
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_invest_layout, null), Gravity.BOTTOM, 0, 0);
        // The window is dimmed to half opacity while the popup is shown. mOnDismissListener
        // restores it however the popup closes.
        backgroundAlpha(0.5f);
        initPopuView(popupWindow_view);
    }

    /**
     * Binds the popup's views. The input's completion listener and the close and forgot-password
     * clicks all come back to this activity.
     */
    private void initPopuView(View popuView) {
        my_edit = (SecurityPasswordEditText) popuView.findViewById(R.id.my_edit);
        forget_pwd = (TextView) popuView.findViewById(R.id.forget_pwd);
        layout_close = (RelativeLayout) popuView.findViewById(R.id.layout_close);
        keyboardViewLayout = (RelativeLayout) popuView.findViewById(R.id.rl_keyboard);
        // KeyboardUtil drives the keyboard inside rl_keyboard and feeds its keys into my_edit.
        keyboardUtil = new KeyboardUtil(keyboardViewLayout, this, my_edit);
        my_edit.setSecurityEditCompleListener(this);
        layout_close.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
    }

    /**
     * Only dismisses the popup and keeps the reference. destroyPopupWindow below also clears it.
     */
    public void dismissPopuView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    };

    /**
     * Alpha applies to the whole activity window: 0.5f while the popup is open, 1f after
     * dismissal.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    private void destroyPopupWindow() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    private String amount;
    private String backAmount;

    /**
     * Called once the password field reports a complete code; this submits the order immediately.
     */
    @Override
    public void onNumCompleted(String num) {
        firstPwd = num;
        product_Invest_FullData();
    }

    @Override
    public void onButtonClicked(Dialog dialog, int position, Object tag) {
        super.onButtonClicked(dialog, position, tag);
        // Button 1 of the "three_time" and "shezhi" dialogs opens the trade-password screen, and
        // button 0 only closes the dialog.
        if (((String) tag).equalsIgnoreCase("three_time") || ((String) tag).equalsIgnoreCase("shezhi")) {
            if (position == 0) {
                // 取消退出
            } else if (position == 1) {
                // 重置密码
                startActivity(new Intent(this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"));
            }
        }
    }


    private void product_Invest_FullData() {

        LogM.LOGI("dev", "dev investFragment 3333 product_Invest hongbaoId = " + hongbaoId);
        LogM.LOGI("dev", "dev investFragment 3333 amount = " + amount);
        LogM.LOGI("dev", "dev investFragment 3333 pid = " + pid);
        LogM.LOGI("dev", "dev investFragment 3333  et_invest_money.getText().toString() = " +et_invest_money.getText().toString());






        showWaitDialog("加载中...", false, "");
        // The password is hashed with MD5AndSHA256, wrapped in a {"tpwd": …} JSON string, and
        // RSA-encrypted into reqStr. The plain password is never sent.
        String tpwd_jason = "{\"tpwd\":\"" + SecurityUtils.MD5AndSHA256(firstPwd) + "\"}";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", SecurityUtils.MD5(preferences.getString("uid", "")));
        // "amount" is sent as the raw field text and "fid" as the current hongbaoId. An empty fid
        // means no coupon, for example after gotoInvest dropped one that needed a higher amount.
        OkHttpUtils.post()
                .url("https://invest.example/product/investFulldateInterestProduct.do")
                .addParams("pid", pid)
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParams("amount",et_invest_money.getText().toString())
                .addParams("fid", hongbaoId)
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogM.LOGI("dev", "dev invest response = " + response.toString());
                        dismissDialog();

                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("dev", "dev invest response 11");
                        if (obj.getBoolean("success")) {

                            JSONObject map = obj.getJSONObject("map");
                            LogM.LOGI("dev", "dev invest response 22");
                            // A success response without "map" leaves the popup open and the
                            // screen unchanged.
                            if (null != map) {
                                // 投资成功
                                LogM.LOGI("dev", "dev invest response 33");
                                String favourableAmount = "";
                                String favourableType = "";
                                String favourableCount = "";
                                String investInterest = "";
                                String repayTypeName = "";
                                // The list is replaced only when the array is present and
                                // non-empty. Otherwise the earlier, usually empty, list is passed
                                // on.
                                JSONArray favourableList = map.getJSONArray("favourableList");
                                if (null != favourableList && favourableList.size() > 0) {
                                    favourable_list = JSON.parseArray(favourableList.toJSONString(), myfavourable_bean.class);
                                }
                                LogM.LOGI("dev", "dev favourable favourable_list = " + String.valueOf(favourable_list));
                                LogM.LOGI("dev", "dev favourable favourable_list investFragment2 = " + favourable_list.size());
                                int pointsAmount = map.getIntValue("pointsAmount");
                                long investTime = map.getLongValue("investTime");
                                long interestDay = map.getLongValue("interestDay");
                                long expireDate = map.getLongValue("expireDate");
                                long expectedDate = map.getLongValue("expectedDate");
                                LogM.LOGI("dev", "dev invest response 44");

                                String pert = map.getString("pert");
                                if (map.containsKey("favourableAmount")) {
                                    favourableAmount = map.getString("favourableAmount");
                                }
                                if (map.containsKey("favourableType")) {
                                    favourableType = map.getString("favourableType");
                                }
                                if (map.containsKey("repayTypeName")) {
                                    repayTypeName = map.getString("repayTypeName");
                                }
                                if (map.containsKey("favourableCount")) {
                                    favourableCount = map.getString("favourableCount");
                                }
                                LogM.LOGI("dev", "dev invest response 55");

                                if (map.containsKey("investInterest")) {
                                    LogM.LOGI("dev", "dev invest response 66 enter");

                                    investInterest = map.getString("investInterest");
                                    LogM.LOGI("dev", "dev invest response 66 investInterest = " + investInterest);

                                }
                                // Optional fields get defaults when absent: empty strings, 0 for
                                // tailCashAmount and -1 for totalFavourable.
                                float tailCashAmount = 0;
                                if (map.containsKey("tailCashAmount")) {
                                    tailCashAmount = map.getFloatValue("tailCashAmount");
                                }
                                int totalFavourable = -1;
                                if (map.containsKey("totalFavourable")) {
                                    totalFavourable = map.getIntValue("totalFavourable");
                                }


                                // "currFidType" carries the hongbaoType string from transmitData,
                                // not the currFidType field, and "shouyi" is the Watcher's flat
                                // estimate.
                                startActivity(new Intent(InvestActivity.this, Act_End.class)
                                        .putExtra("favourable_list", (Serializable) favourable_list)
                                        .putExtra("tv_name", fullName)
                                        .putExtra("tv_money", et_invest_money.getText().toString())
                                        .putExtra("shouyi", shouyi)
                                        .putExtra("tailCashAmount",tailCashAmount)  //尾标
                                        .putExtra("pointsAmount", pointsAmount)
                                        .putExtra("investTime", investTime)
                                        .putExtra("interestDay", interestDay)
                                        .putExtra("expireDate", expireDate)
                                        .putExtra("expectedDate", expectedDate)
                                        .putExtra("hongbaoMoney", hongbaoMoney)
                                        .putExtra("currFidType", hongbaoType)
                                        .putExtra("totalFavourable", totalFavourable)
                                        .putExtra("favourableAmount", favourableAmount)
                                        .putExtra("favourableType", favourableType)
                                        .putExtra("favourableCount", favourableCount)
                                        .putExtra("investInterest", investInterest)
                                        .putExtra("repayTypeName", repayTypeName)
                                        .putExtra("startDate", startDate)
                                        .putExtra("deadline", deadline)
                                        .putExtra("pert", pert)
                                        .putExtra("pid", pid)
                                        .putExtra("ptype", ptype)
                                        .putExtra("tiyanjin",tiyanjin)

                                );
                                // Finishing after starting Act_End removes this screen from the
                                // back stack.
                                finish();
                            }
                        } else {
                            if (obj.containsKey("errorMsg")) {

                                // Any failure with an errorMsg clears the typed password so the
                                // user can retry. errorCode "2001" opens the "three_time" dialog,
                                // whose second button leads to a password reset.
                                my_edit.clearSecurityEdit();
                                if (obj.containsKey("errorCode") && obj.getString("errorCode").equals("2001")) {

                                    showAlertDialog("提示", obj.getString("errorMsg"), new String[]{"稍后再试", "重置密码"}, true, true, "three_time");
                                } else {

                                    ToastMaker.showShortToast(obj.getString("errorMsg"));
                                }
                            }

                            // Checked separately from the errorMsg branch, so a "9998" response
                            // may also show its message before the login dialog.
                            if ("9998".equals(obj.getString("errorCode"))) {

                                new show_Dialog_IsLogin(InvestActivity.this).show_Is_Login();


                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast("网络异常，请检查");
                    }
                });
    }


    /**
     * The popup is dismissed and released when the activity goes away, so it does not outlive its
     * window.
     */
    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        destroyPopupWindow();
    }


    //监听投资金额输入，刷新收益与优惠券显示；金额低于优惠券最小投资额时取消优惠券
    class Watcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Runs on every edit, including programmatic setText calls made after initClick.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {



            // The button label echoes the amount, for example "确认支付 500元", and falls back to "确认"
            // when the field is empty.
            if (s.length() == 0) {
                btn_invest.setText("确认");

            } else {
                btn_invest.setText("确认支付 " + et_invest_money.getText().toString() + "元");
            }


            double money;
            // Empty text counts as 0. Other text must parse as a double after trimming.
            if (TextUtils.isEmpty(s.toString())) {
                money = 0;

            } else {
                money = Double.parseDouble(s.toString().trim());
            }
            LogM.LOGI("dev", "dd money = " + money);
            LogM.LOGI("dev", "dev aadd money  s tostring  = " + s.toString());

            // Flat simple interest on a 360-day year. For example, rate 10 plus activityRate 2 on
            // 10000 for 90 days gives 12 × 10000 / 100 × 90 / 360 = 300.
            shouyi = (rate + activityRate) * money / 100 * day / 360;

            // Amounts under one cent are shown as 0.
            if (shouyi < 0.01) {
                shouyi = 0;
            }

            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);


            // Equal-installment products show the declining-principal result for the combined rate
            // instead of the flat shouyi. shouyi itself is still the flat figure sent to Act_End.
            if (repayType != null && repayType == 3) {//等额本息

                LogM.LOGI("dev", "aadd deadline = " + deadline);
                LogM.LOGI("dev", "aadd money = " + money);
                LogM.LOGI("dev", "aadd rate + activityRate = " + rate + activityRate);

                tv_earn_money.setText(getEqualsAmountInterests(Integer.parseInt(deadline), new BigDecimal(money), BigDecimal.ZERO, new BigDecimal(rate + activityRate)) + "元");

            } else {
                tv_earn_money.setText(nf.format(shouyi) + "元");
            }


            // backMoney is non-zero only while a coupon is chosen. Dropping below it cancels the
            // coupon here by zeroing backMoney and hongbaoId, but the coupon's rate and amount
            // fields keep their values.
            if (backMoney != 0) {
                if (money < backMoney) {// 如果投资金额小于优惠券最小投资额，则取消优惠券

                    backMoney = 0;
                    hongbaoId = "";
                    layout_ticket_money.setVisibility(View.GONE);
                    tv_ticket_hint.setVisibility(View.VISIBLE);


                    LogM.LOGI("dev", "dev 多投 " + " money = " + money);
                    LogM.LOGI("dev", "dev 多投 " + " minAmount = " + minAmount);
                    // When the product's remainder is below minAmount or there are no coupons, the
                    // hint text is left unchanged.
                    if (surplusAmount < minAmount || hongbaoList == null || hongbaoList.size() <= 0) {

                    } else {

                        if (money < minAmount) {
                            // Same truncated shortfall as in onActivityResult. For example,
                            // minAmount 1000 and money 999.9 asks for 1 more yuan.
                            int bukuan = (int) minAmount - (int) money;
                            LogM.LOGI("dev", "dev 多投 " + " bukuan = " + bukuan);

                            tv_ticket_hint.setText("多投" + (int) bukuan + "元可用优惠券");
                        } else {
                            tv_ticket_hint.setText("您有可用优惠券");
                        }
                    }
                } else {
                    // The coupon still applies, so its earnings are recomputed for the new amount
                    // with the same formula as setBackData.
                    layout_ticket_money.setVisibility(View.VISIBLE);
                    tv_ticket_hint.setVisibility(View.GONE);

                    //优惠券收益：红包 + 体验金 + 现金券 + 加息 + 收益倍数
                    double hangbaoshouyi = hongbaoMoney + tiyanjin * day / 360 * (rate + activityRate) / 100
                            + xianjin * day / 360 * (rate + activityRate) / 100
                            + jiaxi * money * day / 36000 + rate * money / 100 * day / 360 * (fanbei - 1);
                    LogM.LOGI("dev", "dev rate 22 hangbaoshouyi = " + hangbaoshouyi);

                    nf.setMaximumFractionDigits(2);

                    if (repayType == 3) {//等额本息


                        if (jiaxi != 0) {
                            BigDecimal value = getEqualsAmountInterests(Integer.parseInt(deadline), new BigDecimal(money), BigDecimal.ZERO, new BigDecimal(jiaxi));

                            tv_ticket_money.setText(value + "元");
                            LogM.LOGI("dev", "dev rate aa 22 jiaxi  = " + jiaxi);

                        } else {

                            tv_ticket_money.setText(nf.format(hangbaoshouyi) + "元");
                        }


                    } else { //其他
                        tv_ticket_money.setText(nf.format(hangbaoshouyi) + "元");

                    }


                    // Combines the flat earnings with the rate-increase and multiplier terms,
                    // leaving out the fixed-amount coupons.
                    shouyiWithoutHongbao = shouyi + jiaxi * money / 100 * day / 360
                            + rate * money / 100 * day / 360 * (fanbei - 1);

                }
            } else {
                // With no coupon chosen, the hint is refreshed: either the shortfall to minAmount
                // or the available-coupon text.
                layout_ticket_money.setVisibility(View.GONE);
                tv_ticket_hint.setVisibility(View.VISIBLE);


                LogM.LOGI("dev", "dev 多投 else " + " money = " + money);
                LogM.LOGI("dev", "dev 多投 " + " else minAmount = " + minAmount);
                if (surplusAmount < minAmount || hongbaoList == null || hongbaoList.size() <= 0) {

                } else {

                    if (money < minAmount) { //是否达到优惠券的最小金额
                        int bukuan = (int) minAmount - (int) money;
                        LogM.LOGI("dev", "dev 多投 else " + " bukuan = " + bukuan);

                        tv_ticket_hint.setText("多投" + (int) bukuan + "元可用优惠券");
                    } else {
                        tv_ticket_hint.setText("您有可用优惠券");
                    }
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            // A lone "0" is cleared at once, so the amount cannot start with zero. The clear runs
            // onTextChanged again with empty text, which resets the button label and the earnings.
            if (s.toString().length() == 1 && text.equals("0")) { //输入首位为0，后面不能跟数字
                s.clear();

            }
        }
    }


}
