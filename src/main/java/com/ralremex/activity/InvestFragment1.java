/*
 * Shows the first investing step inside a dialog hosted by one of two detail activities, and works
 * out the expected earnings as the user types an amount. initParams reads the "showWhich" argument
 * to pick the host, copies that host's product figures into this fragment's fields, and registers
 * as its balance listener. A Watcher recomputes the earnings on each edit and enables the invest
 * button only at or above the minimum amount. The max button fills in the largest allowed amount.
 * The invest button either hands the amount to the second step or starts InvestActivity.
 */
package com.ralremex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.inter.HomeToInvest;
import com.ralremex.inter.Invest1ToInvest2;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.NumberFormat;

import okhttp3.Call;

/**
 * 投资界面 第一级
 */

public class InvestFragment1 extends BaseFragment implements View.OnClickListener, HomeToInvest {

    @ViewInject(R.id.layout_close)
    private RelativeLayout layout_close;// 关闭按钮
    @ViewInject(R.id.tv_balance_money)
    private TextView tv_balance_money;// 用户余额
    /**
     * Read once from the host as a number; getMaxInvest uses it, and onBanlanceChanged does not
     * update it.
     */
    public double balance;// 用户余额
    @ViewInject(R.id.et_invest_money)
    private EditText et_invest_money;// 投资金额输入框
    @ViewInject(R.id.tv_earn_money)
    private TextView tv_earn_money;// 预期收益
    @ViewInject(R.id.tv_goto_invest)
    private TextView tv_goto_invest;// 去投资
    @ViewInject(R.id.tv_goto_recharge)
    private TextView tv_goto_recharge;// 去充值
    @ViewInject(R.id.tv_setmax)
    private TextView tv_setmax;//最大可投资
    /**
     * Both are percentages and are always added together before use, so 8 and 1 act as 9 percent a
     * year.
     */
    private double rate, activityRate;// 年化率 活动年化率
    private int day;//期限
    private double qitou, maxAmount;// 起投金额 最大可投金额
    private double ketouMoney;// 剩余可投金额
    private double shouyi;// 收益
    /**
     * "notnew" selects the bill-product host and parentActivity; any other non-empty value selects
     * the new-user host and parentNewActivity.
     */
    private String flag;
    /**
     * Only one of the two host references is set, so later code checks which one is null to tell
     * which host is showing.
     */
    private Detail_Piaoju_ActFirst parentActivity;// 标界面
    private Invest1ToInvest2 investListener;
    private Detail_New_ActFirst parentNewActivity;
    private SharedPreferences preferences;
    /**
     * Left null for the new-user host; a value of 3 switches earnings to getEqualsAmountInterests.
     */
    private Integer repayType;

    public InvestFragment1() {
        // Read at construction time from the application singleton, so the uid used by
        // memberSetting is whatever it holds when the fragment is created.
        preferences = LocalApplication.getInstance().sharereferences;
    }

    public void setInvestListener(Invest1ToInvest2 investListener) {
        this.investListener = investListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_invest1;
    }

    @Override
    protected void initParams() {
        // The host cast happens inside initProData or initNewProData, so the register call below
        // relies on that call running first.
        flag = getArguments().getString("showWhich");
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("notnew")) {
                initProData();
                parentActivity.setListener(this);
            } else {
                initNewProData();
                parentNewActivity.setListener(this);
            }
        }
        tv_balance_money.setText("" + stringCut.getNumKb(balance));
        // Listeners, including the Watcher, are attached before the end-tip branch below, so
        // filling in surplusAmount there runs the earnings calculation at once.
        initClick();
        // 打开软件盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_invest_money, 1);
                }
            }
        }, 300);
        // 标已到结束提示时 填入剩余可投金额并禁止修改
        if (parentActivity != null) {
            if (parentActivity.isEndTip) {
                // Clears the listener that initClick just set, so this order of steps must stay.
                tv_setmax.setOnClickListener(null);
                et_invest_money.setFocusable(false);
                // In this state the Watcher enables the invest button even below the minimum
                // amount.
                et_invest_money.setText(parentActivity.surplusAmount);
            } else {
                tv_setmax.setOnClickListener(this);
                et_invest_money.setFocusable(true);
            }
        }
    }

    /**
     * 票据投资信息
     */
    private void initProData() {
        parentActivity = (Detail_Piaoju_ActFirst) getActivity();
        rate = Double.parseDouble(parentActivity.rate);
        activityRate = Double.parseDouble(parentActivity.activityRate);
        day = Integer.parseInt(parentActivity.deadline);
        // Every host field is parsed with no empty check, so each must hold a number string.
        balance = Double.parseDouble(parentActivity.balance);
        maxAmount = Double.parseDouble(parentActivity.maxAmount);
        qitou = Double.parseDouble(parentActivity.leastaAmount);
        ketouMoney = Double.parseDouble(parentActivity.surplusAmount);
        repayType = parentActivity.repayType;
    }

    /**
     * 新手标投资信息
     */
    private void initNewProData() {
        parentNewActivity = (Detail_New_ActFirst) getActivity();
        rate = Double.parseDouble(parentNewActivity.rate);
        activityRate = Double.parseDouble(parentNewActivity.activityRate);
        day = Integer.parseInt(parentNewActivity.deadline);
        balance = Double.parseDouble(parentNewActivity.balance);
        maxAmount = Double.parseDouble(parentNewActivity.maxAmount);
        //起投金额
        if (parentNewActivity.leastaAmount != null && !parentNewActivity.leastaAmount.equals("")) {
            qitou = Double.parseDouble(parentNewActivity.leastaAmount);
        }
        ketouMoney = Double.parseDouble(parentNewActivity.surplusAmount);
    }

    private void initClick() {
        layout_close.setOnClickListener(this);
        tv_goto_recharge.setOnClickListener(this);
        tv_goto_invest.setOnClickListener(this);
        tv_setmax.setOnClickListener(this);
        et_invest_money.addTextChangedListener(new Watcher());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_close:
                if (flag.equals("notnew")) {
                    parentActivity.dialogFragmentWindow.dismiss();
                } else {
                    parentNewActivity.dialogFragmentWindow.dismiss();
                }
                break;
            case R.id.tv_goto_recharge:
                memberSetting();
                break;
            case R.id.tv_setmax:// 最大可投
                getMaxInvest();
                break;
            case R.id.tv_goto_invest:// 去投资
                // A null parentActivity means the new-user host: the amount goes to the second
                // step and the dialog switches to fragment index 1 instead of opening a new
                // screen.
                if (parentActivity == null) {
                    investListener.setAmount(et_invest_money.getText().toString().trim());
                    parentNewActivity.dialogFragmentWindow.setCurrentFragment(1);
                    break;
                }
                startActivity(new Intent(parentActivity, InvestActivity.class)
                        .putExtra("hongbaoList", parentActivity.hongbaoList)
                        .putExtra("minAmount", parentActivity.minAmount)
                        .putExtra("rate", parentActivity.rate)
                        .putExtra("activityRate", parentActivity.activityRate)
                        .putExtra("deadline", parentActivity.deadline)
                        .putExtra("maxAmount", parentActivity.maxAmount)
                        .putExtra("surplusAmount", parentActivity.surplusAmount)
                        .putExtra("balance", parentActivity.balance)
                        .putExtra("leastaAmount", parentActivity.leastaAmount)
                        .putExtra("increasAmount", parentActivity.increasAmount)
                        .putExtra("loanType", parentActivity.loanType)
                        .putExtra("pid", parentActivity.pid)
                        .putExtra("startDate", parentActivity.startDate)
                        .putExtra("ptype", parentActivity.ptype)
                        .putExtra("fullName", parentActivity.fullName)
                        .putExtra("fromCalcuMoney", et_invest_money.getText().toString().trim())
                        .putExtra("isRookie", parentActivity.isRookie)
                        .putExtra("shouyi_goto", tv_earn_money.getText().toString())
                        .putExtra("repayType", repayType)
                );
                // Closes this dialog step after InvestActivity has been started.
                getActivity().onBackPressed();
                break;
        }
    }

    // 获取最大投资额
    private void getMaxInvest() {
        // With a zero balance, the result is capped by the remaining amount and the per-investment
        // maximum only, and the step size is ignored.
        if (balance == 0) {
            double max = ketouMoney < maxAmount ? ketouMoney : maxAmount;
            et_invest_money.setText("" + (int) max);
        } else {
            double max = ketouMoney < balance ? ketouMoney : balance;
            // Example: remaining 20000, balance 5350 and single maximum 50000 give 5350; a step of
            // 100 then gives n = 53 and sets 5300.
            max = max < maxAmount ? max : maxAmount;// 不超过单笔最大可投金额
            int increa = 0;
            String increasAmount = parentActivity != null ? parentActivity.increasAmount : parentNewActivity.increasAmount;
            //获取递增金额
            if (increasAmount != null && !increasAmount.equals("")) {
                // Keeps the part before the last dot, so "100.00" becomes 100; the text must
                // contain a dot.
                increa = Integer.parseInt(increasAmount.substring(0, increasAmount.lastIndexOf(".")));
            }
            //最大投资金额如果不是递增金额倍数 向下微调
            int n = (int) (max / increa);
            // When the step is 0, the quotient is not used and the maximum is only truncated to a
            // whole number.
            et_invest_money.setText("" + (increa > 0 ? n * increa : (int) max));
        }
        // Moves the cursor to the end of the new text.
        et_invest_money.setSelection(et_invest_money.getText().length());
    }


    // 获取用户设置 已实名则去充值
    private void memberSetting() {
        showWaitDialog("加载中...", true, "");
        OkHttpUtils.post().url("https://wap.lender.example/memberSetting/index.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                dismissDialog();
                JSONObject obj = JSON.parseObject(response);
                // On success, a realVerify of "1" opens the recharge screen; any other value shows
                // a toast and opens the verification screen.
                if (obj.getBoolean("success")) {
                    String isRealName = obj.getJSONObject("map").getString("realVerify");
                    if ("1".equals(isRealName)) {
                        startActivity(new Intent(getActivity(), CashInAct.class));

                    } else {
                        ToastMaker.showShortToast("还未认证 ，请认证");
                        startActivity(new Intent(getActivity(), FourPartAct.class));
                    }
                } else if ("9999".equals(obj.getString("errorCode"))) {
                    ToastMaker.showShortToast("系统错误");
                } else if ("9998".equals(obj.getString("errorCode"))) {
                    // Error code 9998 shows the login dialog; every other failure shows the same
                    // system error toast.
                    new show_Dialog_IsLogin(getActivity()).show_Is_Login();
                } else {
                    ToastMaker.showShortToast("系统错误");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastMaker.showShortToast("请检查网络");
            }
        });
    }

    @Override
    public void onBanlanceChanged(String banlance) {
        // Only the label changes; the balance field and the max calculation keep the value read at
        // start.
        if (!TextUtils.isEmpty(banlance)) {
            double newBanlance = Double.parseDouble(banlance);
            tv_balance_money.setText("" + stringCut.getNumKb(newBanlance));
        }
    }

    // 输入框内容实时发生变化
    class Watcher implements TextWatcher {
        /**
         * Never read or written.
         */
        int onTextLength = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field is skipped, so the earnings label keeps its previous text after the
            // field is cleared.
            if (!TextUtils.isEmpty(s.toString())) {
                double money = Double.parseDouble(s.toString());
                    // Simple interest on a 360-day year: rate 8 plus activity rate 1, amount 10000
                    // and 90 days give 9*10000/100*90/360 = 225.
                    shouyi = (rate+activityRate) * money / 100 * day / 360;
                // Earnings below one cent are shown as 0.
                if (shouyi < 0.01)
                    shouyi = 0;
                NumberFormat nf = NumberFormat.getNumberInstance();
                //设置保留多少位小数
                nf.setMaximumFractionDigits(2);


                if (repayType != null && repayType == 3) {
                    // Uses the sum of both rates and no coupon amount.
                    tv_earn_money.setText("" + getEqualsAmountInterests(day, new BigDecimal(money), BigDecimal.ZERO, new BigDecimal(rate+activityRate)));
                } else {
                    tv_earn_money.setText(nf.format(shouyi));

                }
                // The button stays disabled below the minimum amount, except when the bill host is
                // in the end-tip state.
                if (!(parentActivity != null && parentActivity.isEndTip) && money < qitou) {
                    tv_goto_invest.setEnabled(false);
                } else {
                    tv_goto_invest.setEnabled(true);
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            // Clears the field when its whole content is a single "0", so an amount cannot start
            // with a zero.
            if (s.toString().length() == 1 && text.equals("0")) {
                s.clear();
            }
        }
    }

    /**
     * Splits the term into 30-day periods, with the last one taking the days left over. Each
     * period earns interest on a principal that falls in equal parts, plus the coupon amount. Rate
     * is a yearly percentage over 360 days.
     */
    BigDecimal getEqualsAmountInterests(Integer deadline, BigDecimal amount, BigDecimal couponAmount, BigDecimal rate) {
        BigDecimal interests = new BigDecimal(0);
        // Rounds up, so 75 days gives n = 3 with a last period of 75 - 60 = 15 days.
        int n = (int) Math.ceil(Double.valueOf(deadline) / 30);
        int days = 30;
        for (int i = 0; i < n; i++) {
            if (n - i == 1) {
                days = deadline - 30 * i;
            }
            // The remaining principal is the share (n - i)/n of the amount; for 3000 over 3
            // periods that is 3000, 2000 and 1000.
            BigDecimal surplusAmount = (new BigDecimal(n - i).divide(new BigDecimal(n), 10, BigDecimal.ROUND_HALF_UP)).multiply(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
            // The daily rate is rounded up at 10 places, and each period's interest is rounded to
            // cents before it is added. Example: 3000 at 9 percent for 90 days gives 22.50 + 15.00
            // + 7.50 = 45.00.
            BigDecimal interest = surplusAmount.add(couponAmount).multiply(rate.divide(new BigDecimal(360), 10, BigDecimal.ROUND_CEILING)).multiply(new BigDecimal(days)).setScale(10, BigDecimal.ROUND_HALF_UP).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            interests = interests.add(interest);
        }
        return interests;
    }

}
