/*
 * Shows the confirmation screen for investing in a product. It reads the product, amount and
 * coupon data from the launching Intent, preselects the coupon that gives the highest estimated
 * earnings, and fills the amount, rate and bonus labels. Coupon picks and recharges come back
 * through onActivityResult, which rewrites shared fields such as fid, multiple, raisedRate,
 * amountBack and hongbao; Money_Get reads those fields to recompute the earnings shown. The invest
 * button checks the agreement box and the balance, then Invest_Begin may ask about unused coupons
 * or a missing trade password before it shows a password popup. That popup's callback posts the
 * order through product_Invest_New or product_Invest, and a successful response opens Act_End and
 * closes this screen.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.ConponsBean;
import com.ralremex.psw_style_utils.TradePwdPopUtils;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.SecurityUtils;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * View clicks arrive through onClick, and dialog button presses arrive through onButtonClicked,
 * which this class overrides from BaseActivity and which tells the dialogs apart by the tag string
 * passed to showAlertDialog.
 */
public class Detail_Piaoju_ActSecond extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;
    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;
    @ViewInject(R.id.pro_FullName)
    private TextView pro_FullName;
    @ViewInject(R.id.pro_Amount)
    private TextView pro_Amount;
    @ViewInject(R.id.pro_Balance)
    private TextView pro_Balance;
    @ViewInject(R.id.tv_xieyi_pro_zhuanrang)
    private TextView tv_xieyi_pro_zhuanrang;
    @ViewInject(R.id.image_sure)
    private CheckBox image_sure;
    @ViewInject(R.id.pro_DeadLine)
    private TextView pro_DeadLine;
    @ViewInject(R.id.pro_Rate)
    private TextView pro_Rate;
    @ViewInject(R.id.pro_ShouYi)
    private TextView pro_ShouYi;
    @ViewInject(R.id.pro_hongbao)
    private TextView pro_hongbao;
    @ViewInject(R.id.touzi_now)
    private Button touzi_now;
    @ViewInject(R.id.pro_MaxEarning)
    private LinearLayout pro_MaxEarning;
    @ViewInject(R.id.tv_Pro_MaxEarning)
    private TextView tv_Pro_MaxEarning;
    @ViewInject(R.id.detail_piao)
    private LinearLayout detail_piao;
    @ViewInject(R.id.pro_NoMore)
    private TextView pro_NoMore;
    @ViewInject(R.id.tv_max)
    private TextView tv_max;
    @ViewInject(R.id.lin_ActionAward)
    private LinearLayout lin_ActionAward;
    @ViewInject(R.id.tv_activityRate)
    private TextView tv_activityRate;
    @ViewInject(R.id.lin_AllAction)
    private LinearLayout lin_AllAction;
    @ViewInject(R.id.lin_CompensationAward)
    private LinearLayout lin_CompensationAward;
    @ViewInject(R.id.tv_repair)
    private TextView tv_repair;
    @ViewInject(R.id.lin_xieyi)
    private LinearLayout lin_xieyi;

    /**
     * Coupon that getMaxRed found to give the highest earnings; it stays null when no coupon meets
     * the investment amount, and maxEarningOr compares fid with its id to decide whether the
     * "highest earnings" tag is shown.
     */
    private ConponsBean conponsBeanMax;
    /**
     * Id of the coupon currently applied, sent as the fid parameter of the invest request; it is
     * set to the empty string whenever no coupon is applied.
     */
    private String fid;
    /**
     * Chooses the agreement label, the warning toast and the agreement page for non-new products.
     */
    private Boolean isFid;
    String tv_establish;
    String tv_expireDate;
    private String pid;
    private String contentRepair;
    private String isRepair;
    private String typeRepair;
    private TradePwdPopUtils pop;
    /**
     * Event rate in percent, kept as a string; it is set to "0" when the Intent gives none, so
     * Money_Get can parse it.
     */
    private String activityRate;
    /**
     * Points value read from the invest response and forwarded to Act_End.
     */
    private int pointsAmount;// 积分
    /**
     * Extra rate in percent from the Intent; it is used only in the isNew earnings formula and
     * also decides which label branch initParams takes.
     */
    private double jiaxi;// 加息
    private SpannableString ss;

    private SharedPreferences preferences;
    String firstPwd;
    private String fullname;
    private String deadline;
    private String rate;
    private String balance;
    /**
     * Coupons passed in by the caller; getMaxRed moves the best one to index 0, and the whole list
     * is handed to choose_Coupons.
     */
    private List<ConponsBean> coupons = new ArrayList<>();
    /**
     * Coupons whose minimum investment the current amount reaches; Invest_Begin uses its size to
     * decide whether to prompt about unused coupons.
     */
    private List<ConponsBean> getMax = new ArrayList<>();// 满足起投金额的可用红包
    /**
     * Highest earnings seen so far by getMaxRed; each candidate's Money_Get result is compared
     * against it.
     */
    private Double x = 0.0;// 加息  体验金  返现 翻倍  中最大的收益
    /**
     * Forwarded to Act_End; onActivityResult and getMaxType reset it to 0 and set 10 only for a
     * cash-back coupon.
     */
    private int currFidType = 0;// 使用返现红包时为 10
    /**
     * Type code of the applied coupon (the chooser's result code, or the best coupon's type),
     * forwarded to Act_End as tv_red.
     */
    int resultNum = 0;// 判断应该显示哪种
    /**
     * Minimum investment of the coupon returned by the chooser; when it exceeds the entered
     * amount, isChangeAmountEt raises the amount to it.
     */
    double enableAmount = 0;// 编辑框改变量
    /**
     * Trial-fund amount; only the isNew branch of Money_Get uses it, by adding it to the
     * principal.
     */
    double hongbao = 0;// 体验金
    private double shouyi;
    /**
     * Multiplier on the base rate in Money_Get; 1 means no doubling coupon, and 0 is always
     * replaced by 1 so it cannot zero the base-rate term.
     */
    private double multiple = 1;// 翻倍
    /**
     * Extra percent from a rate coupon, added inside the rate sum of the non-new formula.
     */
    private double raisedRate = 0;
    private double shouyisChange = 0;// 根据输入编辑框值改变的收益
    /**
     * Cash added directly to the non-new earnings; getMaxRed and getMaxType fill it from the
     * coupon amount, and a cash-back selection zeroes it.
     */
    private double amountBack = 0;//返还多少红包钱
    /**
     * Cash from a compensation project of type "1", added to the non-new earnings.
     */
    private double amountAction = 0;
    /**
     * Rate in percent from a compensation project of type "2", added to the non-new rate sum.
     */
    private double bubiaoRate = 0;
    /**
     * Investment amount as text; some paths pass it through stringCut.douHao_Cut before parsing,
     * while others parse it directly.
     */
    String amountEt;
    /**
     * Label text that putColor or the trial-fund branches turn into a coloured SpannableString.
     */
    private String typeStr;

    /**
     * Text of the applied coupon's value, forwarded to Act_End; it is set to the empty string when
     * no coupon is chosen.
     */
    private String nothing;
    /**
     * This field and the three after it hold times from the invest response map and are only
     * forwarded to Act_End.
     */
    private long investTime;
    private long interestDay;
    private long expireDate;
    private long expectedDate;
    private Boolean isNew = false;
    private  Boolean hongbao_check=false;


    /**
     * Time of the last accepted tap on the invest button; taps less than 1000 ms after it are
     * ignored.
     */
    Long lastClick =0l;
    @Override
    protected int getLayoutId() {
        return R.layout.detail_piaoju_second;
    }

    /**
     * Reads every extra, sets the labels and preselects the best coupon. The order matters:
     * setShouYi at the end needs rate, deadline, activityRate and the coupon fields to be set
     * already, and getMaxType needs getMaxRed to have chosen conponsBeanMax.
     */
    @Override
    protected void initParams() {
        title_centertextview.setText("确认信息");

        preferences = LocalApplication.getInstance().sharereferences;
        image_sure.setOnClickListener(this);
        title_leftimageview.setOnClickListener(this);
        tv_xieyi_pro_zhuanrang.setOnClickListener(this);
        touzi_now.setOnClickListener(this);
        pro_NoMore.setOnClickListener(this);
        // A nonzero jiaxi takes the first branch below, so the compensation and activity-rate
        // handling is skipped for it.
        jiaxi = getIntent().getDoubleExtra("jiaxi", 0);
        // Unchecked cast of the serialized list; the value is null when the caller passed no
        // "list", and the branch below then disables the coupon row.
        coupons = (List<ConponsBean>) getIntent().getSerializableExtra("list");
        amountEt = getIntent().getStringExtra("amount");
        balance = getIntent().getStringExtra("balance");
        rate = getIntent().getStringExtra("rate");
        deadline = getIntent().getStringExtra("deadline");
        activityRate = getIntent().getStringExtra("activityRate");
        isFid = getIntent().getBooleanExtra("isFid", false);
        fullname = getIntent().getStringExtra("fullName");
        tv_establish = getIntent().getStringExtra("tv_establish");
        tv_expireDate = getIntent().getStringExtra("tv_expireDate");
        pid = getIntent().getStringExtra("pid");
        isRepair = getIntent().getStringExtra("isRepair");
        typeRepair = getIntent().getStringExtra("typeRepair");
        contentRepair = getIntent().getStringExtra("contentRepair");
        isNew = getIntent().getBooleanExtra("isNew", false);
        // 判断加息Rate
     if(jiaxi!=0){//加息
         lin_ActionAward.setVisibility(View.VISIBLE);
         // For example, a jiaxi of 8.0 gives "加息8.0%", and the span from index 2 to length-1
         // colours "8.0" while leaving the two-character prefix and "%" plain.
         String s = "加息"+jiaxi+"%";
        SpannableString aa = new SpannableString(s);
         aa.setSpan(new ForegroundColorSpan(Color.parseColor("#FF632C")), 2, s.length() - 1, 0);
         tv_activityRate.setText(aa);
        }else{
         //如果是补偿项目
         if ("1".equals(isRepair)) {
             lin_CompensationAward.setVisibility(View.VISIBLE);
             /**
              * 1,返现 2,加息 3,翻倍
              */
             if ("1".equals(typeRepair)) {
                 amountAction = Double.parseDouble(contentRepair);//返现
                 typeStr = "返现"+stringCut.getNumKbs(amountAction)+"元";
                 tv_repair.setText(putColor());
             } else if ("2".equals(typeRepair)) {
                 bubiaoRate = Double.parseDouble(contentRepair);//加息
                 typeStr = "加息"+stringCut.getNumKbs(bubiaoRate)+"%";
                 tv_repair.setText(putColor());
             } else if ("3".equals(typeRepair)) {
                 typeStr = "翻倍" + stringCut.getNumKbs(Double.parseDouble(contentRepair)) + "倍";
                 tv_repair.setText(putColor());
             }
         } else {
             lin_CompensationAward.setVisibility(View.GONE);
         }
        //判断活动加息 是为空还是为 0.00  没有加息去掉
         if(activityRate!=null){
             // A value such as "0.00" parses to 0, so the row is hidden just as it is for a
             // missing value.
             if (Double.parseDouble(activityRate) == 0) {
                 lin_ActionAward.setVisibility(View.GONE);
                 // The outer container is hidden only when there is no compensation either, so a
                 // compensation row inside it stays visible.
                 if (!"1".equals(isRepair)) {
                     lin_AllAction.setVisibility(View.GONE);
                 }
             } else {
                 lin_ActionAward.setVisibility(View.VISIBLE);
                 typeStr = "加息"+stringCut.getNumKbs(Double.parseDouble(activityRate))+"%";
                 tv_activityRate.setText(putColor());
             }
         }else {
             lin_ActionAward.setVisibility(View.GONE);
             // Stored as "0" so the later Double.parseDouble(activityRate) in Money_Get has a
             // number to parse.
             activityRate="0";
             if (!"1".equals(isRepair)) {
                 lin_AllAction.setVisibility(View.GONE);}
         }}
        if (coupons == null) {
            pro_hongbao.setText("无可用红包");
            tv_Pro_MaxEarning.setVisibility(View.GONE);
            pro_MaxEarning.setVisibility(View.GONE);
            pro_MaxEarning.setFocusable(false);
            pro_MaxEarning.setEnabled(false);
            // Empty fid means no coupon, and it is sent that way in the invest request.
            fid = "";
        } else {
            // getMaxRed must run first because getMaxType reads the conponsBeanMax it sets.
            getMaxRed();
            getMaxType(conponsBeanMax);
        }
        pro_FullName.setText(fullname);
        pro_DeadLine.setText(deadline + " 天");
        // rate must be numeric text; Double.parseDouble throws otherwise.
        pro_Rate.setText(stringCut.getNumKbs(Double.parseDouble(rate)) + " %");
        pro_Amount.setText(amountEt + " 元");
        // The earnings passed by the caller are shown as given; the coupon-adjusted figure goes to
        // tv_max through setShouYi.
        pro_ShouYi.setText(getIntent().getStringExtra("shouyi") + " 元");
        pro_Balance.setText(balance);

        // Opens the coupon chooser with request code 1 and passes the current fid. The "max" extra
        // is added only when the applied coupon is the best one, and the null test comes first so
        // getId is never called on a missing coupon.
        pro_MaxEarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("null".equals(conponsBeanMax) || conponsBeanMax == null || "".equals(conponsBeanMax)) {
                    startActivityForResult(new Intent(Detail_Piaoju_ActSecond.this, choose_Coupons.class).putExtra("list", (Serializable) coupons).putExtra("fid", fid).putExtra("isNew", isNew).putExtra("amountEt", amountEt), 1);
                    return;
                }
                if (fid.equals(conponsBeanMax.getId())) {
                    startActivityForResult(new Intent(Detail_Piaoju_ActSecond.this, choose_Coupons.class).putExtra("list", (Serializable) coupons).putExtra("fid", fid).putExtra("max", "max").putExtra("isNew", isNew).putExtra("amountEt", amountEt), 1);//收益最高   max
                } else {
                    startActivityForResult(new Intent(Detail_Piaoju_ActSecond.this, choose_Coupons.class).putExtra("list", (Serializable) coupons).putExtra("fid", fid).putExtra("isNew", isNew).putExtra("amountEt", amountEt), 1);
                }
            }
        });
        // Uses the coupon fields that getMaxType just set, so the first earnings shown already
        // include the preselected coupon.
        setShouYi();
        // 新项目不需要勾选协议
        if (isNew) {
            lin_xieyi.setVisibility(View.GONE);
            tv_xieyi_pro_zhuanrang.setText("权益转让及受让协议");
        } else {
            lin_xieyi.setVisibility(View.VISIBLE);
            if (!isFid) {
                tv_xieyi_pro_zhuanrang.setText("示例理财投资协议");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Double.parseDouble(stringCut.douHao_Cut(balance)) < Double.parseDouble(amountEt)) {
            pro_NoMore.setVisibility(View.VISIBLE);
        } else {
            pro_NoMore.setVisibility(View.GONE);
        }
        pro_Balance.setText(balance);
    }

    /**
     * 设置收益
     */
    private void setShouYi() {
        // Wraps Money_Get's result; the span ends at length-1, so for "12.50 元" the number and its
        // trailing space are coloured and "元" is not.
        ss = new SpannableString(stringCut.getNumKbs(Money_Get()) + " 元");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF632C")), 0, ss.length() - 1, 0);
        tv_max.setText(ss);
    }

    /**
     * 获取最大红包
     */
    private void getMaxRed() {
        // Finds the coupon with the highest estimated earnings. Each eligible coupon's values are
        // written into the shared fields multiple, raisedRate, amountBack and hongbao, and
        // Money_Get is then evaluated with them, so the loop overwrites whatever coupon state was
        // there before.
        tv_Pro_MaxEarning.setVisibility(View.VISIBLE);
        getMax.clear();
        for (ConponsBean coupon : coupons) {
            // A coupon qualifies when the amount reaches its minimum; an amount of 1000 with an
            // enableAmount of 1000 qualifies.
            if (Double.parseDouble(amountEt) >= coupon.getEnableAmount()) {
                getMax.add(coupon);
            }
        }
        for (ConponsBean coupon : getMax) {

            multiple = coupon.getMultiple() == 0 ? 1 : coupon.getMultiple();// 翻倍倍数
            raisedRate = coupon.getRaisedRates();// 加息利率
            // Both amountBack and hongbao take the coupon amount, so in the non-new formula any
            // coupon's amount is counted as cash, and in the new formula it is added to the
            // principal.
            amountBack = coupon.getAmount();// 返现
            hongbao = coupon.getAmount();// 体验金
            Double money = Money_Get();
            // A strictly higher result always wins, and continue skips the tie rules below.
            if (x < money) {
                x = money;
                conponsBeanMax = coupon;
                continue;
            }
            // x and money are boxed Doubles, so they are compared with doubleValue; == on the
            // objects would compare references.
            if (x.doubleValue() == money.doubleValue()) {
                // On a tie, a doubling coupon replaces any best that is not also doubling, and a
                // cash-back coupon replaces any best except a doubling one. For example, a
                // cash-back coupon earning 20.0 followed by a doubling coupon earning 20.0 leaves
                // the doubling coupon as best, while the reverse order keeps the doubling coupon.
                if (coupon.getType() == 4) {// 翻倍红包
                    if (conponsBeanMax != null && conponsBeanMax.getType() == 4) {

                    } else {
                        x = money;
                        conponsBeanMax = coupon;
                        continue;
                    }
                }
                if (coupon.getType() == 1) {// 返现红包
                    if (conponsBeanMax != null && conponsBeanMax.getType() == 4) {

                    } else {

                        x = money;
                        conponsBeanMax = coupon;
                        continue;
                    }
                }
                // On a tie, a rate coupon wins only if the current best is neither doubling nor
                // cash-back; a trial-fund coupon always takes over on a tie.
                if (coupon.getType() == 2) {// 加息红包
                    if (conponsBeanMax != null && conponsBeanMax.getType() == 4 || conponsBeanMax != null && conponsBeanMax.getType() == 1) {

                    } else {
                        x = money;
                        conponsBeanMax = coupon;
                        continue;
                    }
                }
                if (coupon.getType() == 3) {// 体验金
                    x = money;
                    conponsBeanMax = coupon;
                }
            }
        }
        // Only hongbao is cleared here, so the last candidate's trial amount does not carry into
        // the displayed earnings; getMaxType later sets the other coupon fields from the chosen
        // coupon.
        hongbao = 0;
        if(conponsBeanMax!=null){
            // Moves the best coupon to the front of the list passed to the chooser. indexOf finds
            // it because it was taken from this same list.
            coupons.remove(coupons.indexOf(conponsBeanMax));
            coupons.add(0,conponsBeanMax);
        }
    }

    /**
     * 接收选择优惠卷界面返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used for the coupon chooser, the recharge screen and the password
        // reset screen. Result codes 1, 2, 3 and 4 apply a cash-back, rate, trial-fund or doubling
        // coupon, 13 removes the coupon, and 6 carries a new balance. Each coupon branch resets
        // the other coupon fields before setShouYi, so only the chosen coupon affects the
        // earnings.
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result, so currFidType is 10 only when the cash-back branch below runs.
        currFidType = 0;
        // 现金
        if (requestCode == 1 && resultCode == 1) {
            enableAmount = data.getDoubleExtra("enableAmount", 0);
            // 现金红包修改金额
            if (enableAmount > Double.parseDouble(amountEt)) {
                isChangeAmountEt();
            }
            resultNum = resultCode;
            raisedRate = 0;
            multiple = 1;
            fid = data.getStringExtra("id");
            nothing = stringCut.getNumKbs(data.getDoubleExtra("amount", 0));
            // The cash-back amount is kept in hongbaoMoney and forwarded to Act_End, while
            // amountBack stays 0, so the earnings shown here leave it out.
            amountBack = 0;
            hongbaoMoney = data.getDoubleExtra("amount", 0);
            setShouYi();
            typeStr = "返现" + stringCut.getNumKbs(data.getDoubleExtra("amount", 0)) + "元";
            pro_hongbao.setText(putColor());
            currFidType = 10;
            // 加息
        } else if (requestCode == 1 && resultCode == 2) {
            enableAmount = data.getDoubleExtra("enableAmount", 0);
            if (enableAmount > Double.parseDouble(amountEt)) {
                isChangeAmountEt();
            }

            resultNum = resultCode;
            amountBack = 0;
            multiple = 1;
            fid = data.getStringExtra("id");
            nothing = stringCut.getNumKbs(data.getDoubleExtra("raisedRate", 0));
            raisedRate = data.getDoubleExtra("raisedRate", 0);
            setShouYi();
            typeStr = "加息" + stringCut.getNumKbs(raisedRate) + "%";
            pro_hongbao.setText(putColor());
            // 体验金
        } else if (requestCode == 1 && resultCode == 3) {
            enableAmount = data.getDoubleExtra("enableAmount", 0);
            if (enableAmount > Double.parseDouble(amountEt)) {
                isChangeAmountEt();
            }

            resultNum = resultCode;
            raisedRate = 0;
            amountBack = 0;
            // 体验金修改金额
            fid = data.getStringExtra("id");
            hongbao = data.getDoubleExtra("amount", 0);
            // A missing or zero multiple falls back to 1 so the base rate is not zeroed in
            // Money_Get.
            multiple = data.getDoubleExtra("multiple", 0) == 0 ? 1 : data.getDoubleExtra("multiple", 0);
            setShouYi();
            typeStr = "体验金" + stringCut.getNumKbs(hongbao) + "元";
            ss = new SpannableString(typeStr);
            // The span starts at 3 because the prefix "体验金" is three characters long, unlike the
            // two-character prefixes that putColor assumes.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FE7634")), 3, typeStr.length() - 1, 0);
            pro_hongbao.setText(ss);
            // 翻倍卷
        } else if (requestCode == 1 && resultCode == 4) {
            enableAmount = data.getDoubleExtra("enableAmount", 0);
            if (enableAmount > Double.parseDouble(amountEt)) {
                isChangeAmountEt();
            }

            resultNum = resultCode;
            raisedRate = 0;
            amountBack = 0;
            fid = data.getStringExtra("id");
            nothing = stringCut.getNumKbs(data.getDoubleExtra("multiple", 0));
            // The default of 1 keeps the base rate unchanged if the chooser sent no multiple.
            multiple = data.getDoubleExtra("multiple", 1);
            setShouYi();
            typeStr = "翻倍" + stringCut.getNumKbs(multiple) + "倍";
            pro_hongbao.setText(putColor());
            // 不使用卷
        } else if (requestCode == 1 && resultCode == 13) {
            // No coupon: every coupon field goes back to neutral (multiple 1, the others 0) and
            // fid is emptied, so the invest request carries no coupon.
            tv_Pro_MaxEarning.setText("");
            resultNum = resultCode;
            raisedRate = 0;
            amountBack = 0;
            hongbao = 0;
            fid = "";
            nothing = "";

            enableAmount = data.getDoubleExtra("enableAmount", 0);
            multiple = 1;

            pro_hongbao.setText("请选择红包");
            setShouYi();
            // 充值
        } else if (requestCode == 1 && resultCode == 6) {
            // The recharge screen returns the new balance text, which is shown and checked against
            // the amount the same way onResume does.
            balance = data.getStringExtra("balance");
            if (Double.parseDouble(stringCut.douHao_Cut(balance)) < Double.parseDouble(amountEt)) {
                pro_NoMore.setVisibility(View.VISIBLE);
            } else {
                pro_NoMore.setVisibility(View.GONE);
            }
            pro_Balance.setText(balance);
        }

        // Runs after every result, including cancellations, so the "highest earnings" tag matches
        // the current fid.
        maxEarningOr();
    }

    /**
     * 红包起投金额大于投资金额时，改为红包起投金额并重新计算收益
     */
    private void isChangeAmountEt() {
        // String.valueOf turns an enableAmount of 1000 into "1000.0". getMaxRed then re-ranks the
        // coupons for the new amount, and Money_GetIsChange gives the base earnings without
        // coupons for the pro_ShouYi label.
        amountEt = String.valueOf(enableAmount);
        // 如果编辑框金额变化了重新计算收益
        getMaxRed();
        Money_GetIsChange();
        pro_Amount.setText(stringCut.getNumKbs(Double.parseDouble(amountEt)) + " 元");
        pro_ShouYi.setText(stringCut.getNumKbs(shouyisChange) + " 元");
    }

    /**
     * 收益最高  与  如果为空
     */
    private void maxEarningOr() {
        // 如果为空
        if ("null".equals(conponsBeanMax) || conponsBeanMax == null || "".equals(conponsBeanMax)) {
            // Blank spaces rather than an empty string keep the label's width when there is no
            // best coupon.
            tv_Pro_MaxEarning.setText("      ");
            return;
        }
        // fid is never null here, because every path that clears it uses the empty string.
        if (fid.equals(conponsBeanMax.getId())) {
            tv_Pro_MaxEarning.setText("收益最高    ");
        } else {
            tv_Pro_MaxEarning.setText("      ");
        }
    }

    /**
     * 根据最大红包设置显示的字符串
     */
    private void getMaxType(ConponsBean conponsBean) {
        // Called with conponsBeanMax, so the parameter and the field refer to the same coupon. It
        // sets fid and the coupon fields from that coupon and builds its label; for rate,
        // trial-fund and doubling coupons, amountBack keeps the coupon amount that was read just
        // above.
        currFidType = 0;
        // 如果为空
        if ("null".equals(conponsBean) || conponsBean == null || "".equals(conponsBean)) {
            fid = "";
            pro_hongbao.setText("请选择红包");
            tv_Pro_MaxEarning.setVisibility(View.GONE);
            return;
        }
        tv_Pro_MaxEarning.setVisibility(View.VISIBLE);
        tv_Pro_MaxEarning.setText("收益最高    ");

        fid = conponsBean.getId();// 红包ID
        multiple = conponsBean.getMultiple() == 0 ? 1 : conponsBean.getMultiple();
        resultNum = conponsBeanMax.getType();
        raisedRate = conponsBean.getRaisedRates();// 加息利率
        amountBack = conponsBean.getAmount();// 返现
        // 返现
        if (1 == conponsBeanMax.getType()) {
            // For cash back, amountBack is zeroed and the amount goes to hongbaoMoney instead,
            // matching the result-code 1 branch of onActivityResult.
            amountBack = 0;
            nothing = stringCut.getNumKbs(conponsBeanMax.getAmount());
            hongbaoMoney = conponsBeanMax.getAmount();
            typeStr = "返现" + stringCut.getNumKbs(conponsBeanMax.getAmount()) + "元";
            pro_hongbao.setText(putColor());
            currFidType = 10;
            // 加息
        } else if (2 == conponsBeanMax.getType()) {
            nothing = stringCut.getNumKbs(conponsBeanMax.getRaisedRates());
            typeStr = "加息" + stringCut.getNumKbs(conponsBeanMax.getRaisedRates()) + "%";
            pro_hongbao.setText(putColor());
            // 翻倍
        } else if (4 == conponsBeanMax.getType()) {
            nothing = stringCut.getNumKbs(conponsBeanMax.getMultiple());
            typeStr = "翻倍" + stringCut.getNumKbs(conponsBeanMax.getMultiple()) + "倍";
            pro_hongbao.setText(putColor());
            // 体验金
        } else if (3 == conponsBeanMax.getType()) {
            // Only a trial-fund coupon sets hongbao, which the isNew formula then adds to the
            // principal.
            hongbao = conponsBeanMax.getAmount();
            typeStr = "体验金" + stringCut.getNumKbs(conponsBeanMax.getAmount()) + "元";
            ss = new SpannableString(typeStr);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FE7634")), 3, typeStr.length() - 1, 0);
            pro_hongbao.setText(ss);
        }
    }

    /**
     * 金额变色
     */
    private SpannableString putColor() {
        // Colours from index 2 to just before the last character; for "返现20元" that is "20". This
        // assumes a two-character prefix and a one-character unit.
        ss = new SpannableString(typeStr);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF632C")), 2, typeStr.length() - 1, 0);
        return ss;
    }

    /**
     * 根据编辑框改变金额改变收益
     */
    private void Money_GetIsChange() {
        // Base earnings with no coupon: amount × rate / 360 / 100 × days. For example, 10000 at
        // 7.2 for 30 days gives 10000 × 0.0002 × 30 = 60.
        shouyisChange = Double.parseDouble(stringCut.douHao_Cut(amountEt)) * (Double.parseDouble(rate) / 360 / 100) * Double.parseDouble(deadline);
    }

    /**
     * 计算收益
     *
     * @return
     */
    private Double Money_Get() {

        // New products: (amount + hongbao) × (rate + jiaxi) / 36000 × days; 10000 at 8 with jiaxi
        // 0 for 90 days gives 200. Other products: amount × days / 36000 × (rate × multiple +
        // activityRate + raisedRate + bubiaoRate) + amountBack + amountAction; 10000 for 30 days
        // at 6 with multiple 2 and nothing else gives 100.
        if (isNew) {
            shouyi = (Double.parseDouble(stringCut.douHao_Cut(amountEt)) + hongbao) * ((Double.parseDouble(rate) + jiaxi) / 360 / 100) * Double.parseDouble(deadline);
        } else {
            shouyi = Double.parseDouble(amountEt) * Double.parseDouble(deadline) / 360 / 100 * (Double.parseDouble(rate) * multiple + Double.parseDouble(activityRate) + raisedRate + bubiaoRate) + amountBack + amountAction;
        }
        // The result is also kept in shouyi, which both invest paths forward to Act_End as
        // tv_earn.
        return shouyi;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.touzi_now:
                // A second tap less than 1000 ms after an accepted one does nothing.
                if ((System.currentTimeMillis() - lastClick) > 1000) {
                    lastClick=System.currentTimeMillis();
                    if (!image_sure.isChecked()) {
                        if (isNew) {
                            ToastMaker.showShortToast(getResources().getString(R.string.xieyi_pro_goumai));
                        } else {
                            if (isFid) {
                                ToastMaker.showShortToast("请勾选债权转让协议及委托协议");
                            } else {
                                ToastMaker.showShortToast("请勾选示例理财投资协议");
                            }
                        }
                    } else {
                        // Both values go through stringCut.douHao_Cut before comparison; an amount
                        // above the balance stops the flow with a recharge hint.
                        if(Double.parseDouble(stringCut.douHao_Cut(amountEt))>Double.parseDouble(stringCut.douHao_Cut(balance))){
                            ToastMaker.showShortToast("账户可用余额不足，请先充值！");
                        }else{
                            // Invest_Begin_bl is set before the flow starts; it is cleared when
                            // the password popup is dismissed or the request fails.
                            Invest_Begin_bl=true;
                            Invest_Begin();
                            MobclickAgent.onEvent(this, "100022");
                        }
                    }
                }
                break;
            case R.id.tv_xieyi_pro_zhuanrang:
                // 新项目使用 权益协议
                if (isNew) {
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", "https://wap.finance-app.example/qy?")
                            .putExtra("TITLE", tv_xieyi_pro_zhuanrang.getText()).putExtra("PID", pid));
                } else {
                    if (isFid) {
                        startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", "https://wap.finance-app.example/mytransfer").putExtra("TITLE", tv_xieyi_pro_zhuanrang.getText()));
                    } else {
                        startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", "https://wap.finance-app.example/loan?")
                                .putExtra("TITLE", tv_xieyi_pro_zhuanrang.getText()).putExtra("PID", pid));
                    }

                }
                break;
            case R.id.title_leftimageview:
                finish();
                break;
            case R.id.pro_NoMore:
                // The preference value "1" leads to recharge, with needMore set to amount minus
                // balance (1000 − 400 = 600); that screen's result comes back as code 6. Any other
                // value opens FourPartAct.
                if ("1".equals(preferences.getString("realVerify", ""))) {
                    MobclickAgent.onEvent(this, "100015");
                    startActivityForResult(new Intent(this, CashInAct.class).putExtra("needMore", Double.parseDouble(amountEt) - Double.parseDouble(stringCut.douHao_Cut(balance))), 1);
                } else {
                    MobclickAgent.onEvent(this, "100002");
                    startActivity(new Intent(this, FourPartAct.class));
                }
                break;
        }
    }



    /**
     * Cash-back coupon amount, forwarded to Act_End; it is set only when a cash-back coupon is
     * applied.
     */
    private double hongbaoMoney;// 返现红包金额
    private Boolean Invest_Begin_bl=false;
    private Boolean shezhi_check=false;
    @Override
    public void onButtonClicked(Dialog noticeDalog, int which, Object msg) {
        if(((String)msg).equalsIgnoreCase("hongbao_user")){//第一次投资弹窗
            if (which == 0) {//忽略
                hongbao_check=true;
                Invest_Begin();
            }
            if (which == 1) {//使用
                Invest_Begin_bl=false;
                startActivityForResult(
                        new Intent(this, com.ralremex.activity.choose_Coupons.class).putExtra("list", (Serializable) coupons).putExtra("fid", fid)
                                .putExtra("amountEt", stringCut.douHao_Cut(amountEt)),
                        1);
            }
        }if(((String)msg).equalsIgnoreCase("shezhi")){
        shezhi_check=true;
        if (which == 0) {//取消投资
            return ;
        }
        if (which == 1) {//设置交易密码
            startActivityForResult(new Intent(this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
        }
    }if(((String)msg).equalsIgnoreCase("three_time")){//三次输入错误弹窗
        if (which == 0) {//稍后再试
            return ;
        }
        if (which == 1) {//忘记密码
            startActivityForResult(new Intent(this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
        }
    }
    }
    /**
     * 确认投资中心
     */
    void Invest_Begin(){
        // Clears the previous password before a new popup can fill it.
        firstPwd="";
        // Prompts about coupons only when eligible ones exist, none is applied (fid is empty) and
        // the user has not already chosen to ignore the prompt.
        if(!hongbao_check){
            if (getMax.size() != 0 && !getMax.equals("")) {
                if(fid==""){
                    showAlertDialog("提示", "您还有可用红包是否使用？", new String[]{"忽略", "使用"}, true, true, "hongbao_user");
                    return;
                }
            }
        }
        // A preference other than "1" means no trade password is set, so a prompt to set one is
        // shown instead of the popup.
        if (!"1".equals(preferences.getString("tpwdFlag", ""))) {// 是否交易密码
            showAlertDialog("提示", "为了保障资金安全，请在投资之前先设置交易密码！", new String[]{"取消", "设置"}, true, true, "shezhi");
        } else {// 有交易密码
            // Cleared here so the coupon prompt can appear again on the next investment attempt.
            hongbao_check=false;
            MobclickAgent.onEvent(this, "100023");
            pop = new TradePwdPopUtils();
            // The popup returns the entered password through this callback, which stores it in
            // firstPwd before choosing the request method, since both methods read firstPwd.
            pop.setCallBackTradePwd(new TradePwdPopUtils.CallBackTradePwd() {
                @Override
                public void callBaceTradePwd(String firstPwdCall) {
                    firstPwd=firstPwdCall;
                    if (isNew) {//新项目
                        product_Invest_New();
                    } else {//老项目
                        product_Invest();
                    }
                }
            });
            pop.showPopWindow(this, this, detail_piao);
            pop.forget_pwd.setOnClickListener(new View.OnClickListener() {//忘记密码
                @Override
                public void onClick(View arg0) {
                    pop.popWindow.dismiss();
                    startActivityForResult(new Intent(Detail_Piaoju_ActSecond.this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
                }
            });
            pop.leftimageview.setOnClickListener(new View.OnClickListener() {//关闭
                @Override
                public void onClick(View arg0) {
                    pop.popWindow.dismiss();
                }
            });
            // Any dismissal, whether by close button, forgotten-password link or a finished
            // request, clears Invest_Begin_bl.
            pop.popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Invest_Begin_bl=false;

                }
            });
        }
    }

    /**
     * 产品投资---新
     */
    private void product_Invest_New() {
        // The password is hashed with SecurityUtils.MD5AndSHA256, wrapped as {"tpwd":"…"} and
        // encrypted with RSAUtilss.ToEncry with 2048 as its second argument before it is sent. The
        // amount is sent after stringCut.douHao_Cut, and fid may be empty.
        showWaitDialog("加载中...",false,"");
        String tpwd_jason = "{\"tpwd\":" + "\"" + SecurityUtils.MD5AndSHA256(firstPwd) + "\"" + "}";
        OkHttpUtils
                .post()
                .url("https://wap.finance-app.example/product/invest.do")
                .addParams("pid", pid)// 产品id
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason,  2048))
                .addParams("amount", stringCut.douHao_Cut(amountEt))
                .addParams("fid", fid)
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        JSONObject obj = JSON.parseObject(response);
                        JSONObject map = obj.getJSONObject("map");
                        // On success the popup is closed and the server's dates are forwarded to
                        // the result screen. The dates are read only when map is present.
                        if (obj.getBoolean("success")) {
                            Invest_Begin_bl=false;
                            pop.popWindow.dismiss();
                            if (map != null) {
                                pointsAmount = map.getIntValue("pointsAmount");// 积分
                                investTime=map.getLongValue("investTime");//投资时间
                                interestDay=map.getLongValue("interestDay");//计息时间
                                expireDate=map.getLongValue("expireDate");//到期时间
                                expectedDate=map.getLongValue("expectedDate");
                            }
                            startActivity(new Intent(Detail_Piaoju_ActSecond.this, Act_End.class)
                                    .putExtra("isNew", "yes")
                                    .putExtra("investTime",investTime)//投资时间
                                    .putExtra("interestDay",interestDay)//计息时间
                                    .putExtra("expireDate",expireDate)//结束时间
                                    .putExtra("expectedDate",expectedDate)
                                    .putExtra("tv_name", fullname)
                                    .putExtra("tv_money", stringCut.douHao_Cut(amountEt))
                                    .putExtra("tv_earn",  stringCut.getNumKbs(shouyi)));
                            ToastMaker.showShortToast("投资成功");
                            finish();
                            //密码输错一次
                        } else if("1001".equals(obj.getString("errorCode"))){
                            ToastMaker.showShortToast("密码输入错误，请重新输入。");
                        }else{//其余以外情况
                            Invest_Begin_bl=false;
                            pop.popWindow.dismiss();
                            // "2001" opens the locked-password dialog that onButtonClicked handles
                            // under tag "three_time", and "9998" shows the login dialog; the other
                            // known codes only show a toast.
                            if("2001".equals(obj.getString("errorCode"))){//密码错误三次
                                showAlertDialog("提示", "连续输错三次密码，交易密码锁定一小时！请稍后再试或点击忘记密码。", new String[]{"稍后再试", "忘记密码"}, true, true, "three_time");
                            }else if("1002".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("产品已募集完");
                            }else if("1003".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("项目可投资金额不足");
                            }else if("1004".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("小于起投金额");
                            }else if("1005".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("非递增金额整数倍");
                            }else if("1006".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("投资金额大于项目单笔投资限额");
                            }else if("1007".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("账户可用余额不足");
                            }else if("1008".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("已投资过产品，不能投资新手产品");
                            }else if("1009".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("用户不存在");
                            }else if("9998".equals(obj.getString("errorCode"))){//失败代码
                                new show_Dialog_IsLogin(Detail_Piaoju_ActSecond.this).show_Is_Login();
                            }else if("1010".equals(obj.getString("errorCode"))){
                                ToastMaker.showShortToast("不符合优惠券使用条件");
                            }else if("1011".equals(obj.getString("errorCode"))){
                                ToastMaker.showShortToast("投资失败,请稍后再试");
                            }else{//其他错误
                                ToastMaker.showShortToast("系统错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network or HTTP failure only closes the wait dialog and shows a toast,
                        // so the password popup stays open.
                        dismissDialog();
                        ToastMaker.showShortToast("服务器异常");
                    }
                });
    }
    //产品投资
    private void product_Invest() {
        // Sends the same request as product_Invest_New; in addition, an MD5 of the uid is placed
        // in a map for the "invest" analytics event that is sent on success.
        showWaitDialog("加载中...",false,"");
        String tpwd_jason = "{\"tpwd\":" + "\"" + SecurityUtils.MD5AndSHA256(firstPwd) + "\"" + "}";
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid",SecurityUtils.MD5(preferences.getString("uid", "")));
        OkHttpUtils
                .post()
                .url("https://wap.finance-app.example/product/invest.do")
                .addParams("pid", pid)// 产品id
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason,  2048))
                .addParams("amount", stringCut.douHao_Cut(amountEt))
                .addParams("fid", fid)
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        JSONObject obj = JSON.parseObject(response);
                        //密码输入正确
                        if (obj.getBoolean("success")) {
                            Invest_Begin_bl=false;
                            pop.popWindow.dismiss();
                            MobclickAgent.onEvent(Detail_Piaoju_ActSecond.this, "invest", hashMap);
                            JSONObject map = obj.getJSONObject("map");
                            if (map != null) {
                                pointsAmount = map.getIntValue("pointsAmount");// 积分
                                investTime=map.getLongValue("investTime");//投资时间
                                interestDay=map.getLongValue("interestDay");//计息时间
                                expireDate=map.getLongValue("expireDate");//到期时间
                                expectedDate=map.getLongValue("expectedDate");
                                tailCashAmount = map.getIntValue("tailCashAmount");
                                // A missing, empty or "false" isActivity leads to the plain result
                                // screen through is_Activity; any other value opens Act_End with
                                // the activityURL passed as isPicture.
                                if (map.getString("isActivity") == null || map.getString("isActivity").equalsIgnoreCase("")) {// 获取不正确或者null
                                    is_Activity();
                                } else {
                                    if ("false".equals(map.getString("isActivity"))) {// 没有活动
                                        is_Activity();
                                    } else {// 活动图片
                                        startActivity(new Intent(Detail_Piaoju_ActSecond.this, Act_End.class).putExtra("tv_name", fullname)
                                                .putExtra("tv_money", stringCut.douHao_Cut(amountEt))
                                                .putExtra("tv_day", deadline).putExtra("tv_rate", rate)
                                                .putExtra("tv_earn", stringCut.getNumKbs(shouyi))
                                                .putExtra("tv_red", resultNum + "")
                                                .putExtra("nothing", nothing)
                                                .putExtra("isRepair", "isRepair")
                                                .putExtra("contentRepair", contentRepair)
                                                .putExtra("typeRepair", typeRepair)
                                                .putExtra("activityRate", activityRate)
                                                .putExtra("tv_start", tv_establish)
                                                .putExtra("isPicture", map.getString("activityURL"))
                                                .putExtra("tv_end", tv_expireDate)
                                                .putExtra("tailCashAmount", tailCashAmount)
                                                .putExtra("pointsAmount", pointsAmount)
                                                .putExtra("investTime", investTime)
                                                .putExtra("interestDay",interestDay)
                                                .putExtra("expireDate",expireDate)//结束时间
                                                .putExtra("expectedDate",expectedDate)
                                                .putExtra("hongbaoMoney",hongbaoMoney)//返现红包金额
                                                .putExtra("currFidType", currFidType));

                                        ToastMaker.showShortToast("投资成功");
                                        finish();
                                    }
                                }
                            } else {
                                // Without a map the plain result screen still opens, and the time
                                // and points fields keep their earlier values.
                                is_Activity();
                            }
                            //密码输入错误
                        } else if("1001".equals(obj.getString("errorCode"))){
                            // As in product_Invest_New, a wrong password keeps the popup open for
                            // another try.
                            ToastMaker.showShortToast("密码输入错误，请重新输入。");
                        }else{//其余以外情况
                            Invest_Begin_bl=false;
                            pop.popWindow.dismiss();
                            if("2001".equals(obj.getString("errorCode"))){//密码错误三次
                                showAlertDialog("提示", "连续输错三次密码，交易密码锁定一小时！请稍后再试或点击忘记密码。", new String[]{"稍后再试", "忘记密码"}, true, true, "three_time");
                            }else if("1002".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("产品已募集完");
                            }else if("1003".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("项目可投资金额不足");
                            }else if("1004".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("小于起投金额");
                            }else if("1005".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("非递增金额整数倍");
                            }else if("1006".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("投资金额大于项目单笔投资限额");
                            }else if("1007".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("账户可用余额不足");
                            }else if("1008".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("已投资过产品，不能投资新手产品");
                            }else if("1009".equals(obj.getString("errorCode"))){//失败代码
                                ToastMaker.showShortToast("用户不存在");
                            }else if("9998".equals(obj.getString("errorCode"))){//失败代码
                                new show_Dialog_IsLogin(Detail_Piaoju_ActSecond.this).show_Is_Login();
                            }else if("1010".equals(obj.getString("errorCode"))){
                                ToastMaker.showShortToast("不符合优惠券使用条件");
                            }else if("1011".equals(obj.getString("errorCode"))){
                                ToastMaker.showShortToast("投资失败,请稍后再试");
                            }else{//其他错误
                                ToastMaker.showShortToast("系统异常");}
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // The popup stays open here too, because only the wait dialog is closed.
                        ToastMaker.showShortToast("网络异常，请检查");

                    }
                });
    }

    /**
     * Integer read from the invest response map and forwarded to Act_End.
     */
    private int tailCashAmount;

    /**
     * 跳转投资结果界面
     */
    private void is_Activity() {
        // Opens the result screen with the same details as the activity branch of product_Invest,
        // minus the picture URL, then shows the success toast and closes this screen.
        startActivity(new Intent(this, Act_End.class)
                        .putExtra("tv_name", fullname)
                        .putExtra("tv_money", stringCut.douHao_Cut(amountEt))
                        .putExtra("tv_day", deadline)
                        .putExtra("tv_rate", rate)
                        .putExtra("tv_earn", stringCut.getNumKbs(shouyi))
                        .putExtra("tv_red", resultNum + "")
                        .putExtra("nothing", nothing)
                        .putExtra("tv_start", tv_establish)
                        .putExtra("isRepair", isRepair)
                        .putExtra("contentRepair", contentRepair)
                        .putExtra("typeRepair", typeRepair)
                        .putExtra("activityRate", activityRate)
                        .putExtra("tv_end", tv_expireDate)
                        .putExtra("tailCashAmount", tailCashAmount)
                        .putExtra("pointsAmount", pointsAmount)
                        .putExtra("investTime",investTime)
                        .putExtra("interestDay",interestDay)
                        .putExtra("expireDate",expireDate)//结束时间
                        .putExtra("expectedDate",expectedDate)
                        .putExtra("hongbaoMoney",hongbaoMoney)
                        .putExtra("currFidType", currFidType)

        );

        ToastMaker.showShortToast("投资成功");
        finish();
    }

    // 获取投资最低金额的动态提醒
    private void getTicketHint() {

        // Posts the product, user and amount to the minimum-amount endpoint; both callbacks are
        // empty, so the response and any error are discarded.
        OkHttpUtils.post().url("https://wap.finance-app.example/activity/getInvestMinAmount.do").addParams("pid", pid)// 产品id
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("amount", stringCut.douHao_Cut(amountEt))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
            }
            @Override
            public void onError(Call call, Exception e) {

            }
        });

    }

}
