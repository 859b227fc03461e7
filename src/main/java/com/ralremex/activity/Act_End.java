/*
 * Builds the screen shown after an investment succeeds. initParams reads every value from the
 * launching Intent, mixes them with static flags on LocalApplication and one SharedPreferences
 * entry, and fills the title bar, the amount, the dates, the coupon area and the fundraising
 * progress section. Four or more coupons go into a GridView through GridViewAdapter, while one to
 * three are written into fixed slots by initCoupon. onClick handles the three buttons, and each of
 * them finishes the activity. initParams calls methods on the injected view fields, so those
 * fields must already be bound when it runs.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.GridViewAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.myfavourable_bean;
import com.ralremex.utils.LogM;
import com.ralremex.utils.stringCut;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener; initParams registers it on the complete, check-money and
 * continue-invest views, and onClick tells them apart by view id.
 */
public class Act_End extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden in initParams, so the title bar shows no left image on this screen.
     */
    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;

    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;
    @ViewInject(R.id.title_righttextview)
    private TextView title_righttextview;
    /**
     * Made visible in initParams with the text 完成; clicking it only finishes the activity.
     */
    @ViewInject(R.id.textview_complete)
    private TextView textview_complete;


    /**
     * Filled directly from the "tv_name" Intent extra.
     */
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_hongbao_money)
    private TextView tv_hongbao_money; //显示红包的金额控件

    /**
     * Shows expectedDate, formatted by stringCut.getDateYearToString.
     */
    @ViewInject(R.id.tv_getmoney_date)
    private TextView tv_getmoney_date;

    /**
     * Click opens MyInvestAct and closes this screen.
     */
    @ViewInject(R.id.tv_check_mymoney)
    private TextView tv_check_mymoney;

    /**
     * Click brings MainActivity forward and sends the "toInvest" broadcast.
     */
    @ViewInject(R.id.tv_continue_invest)
    private TextView tv_continue_invest;

    @ViewInject(R.id.tv_earn)
    private TextView tv_earn;    //预计收益
    @ViewInject(R.id.tv_buy)
    private TextView tv_buy;    //购买日期
    @ViewInject(R.id.tv_start)
    private TextView tv_start;    //起息日期
    @ViewInject(R.id.tv_end)
    private TextView tv_end;    //到期日


    /**
     * Shows tailCashAmount with two decimals, and only when that amount is not zero.
     */
    @ViewInject(R.id.tv_weidan)
    private TextView tv_weidan;

    @ViewInject(R.id.showResult)
    private TextView result;

    @ViewInject(R.id.textview_invest_title)
    private TextView textview_invest_title;    //投资描述的标题

    // 收益信息
    @ViewInject(R.id.layout_date_name)
    private LinearLayout layout_date_name;
    /**
     * Receives "+" followed by LocalApplication.isJiaxi and "%" when that flag is non-zero.
     */
    @ViewInject(R.id.tv_jiaxi_txt)
    private TextView tv_jiaxi_txt;
    /**
     * Forced to GONE early in initParams and made visible again only when currFidType is "1".
     */
    @ViewInject(R.id.layout_hongbao)
    private RelativeLayout layout_hongbao;
    /**
     * Shown or hidden from LocalApplication.isJiaxi alone, not from any Intent extra.
     */
    @ViewInject(R.id.rl_jiaxi_layout)
    private RelativeLayout rl_jiaxi_layout;

    /**
     * Hidden for ptype "5" and shown for every other product type.
     */
    @ViewInject(R.id.imageView1)
    private ImageView imageView1;    //全部优惠的一个指向箭头

    //优惠券优惠
    @ViewInject(R.id.gridview)
    private GridView gridview;
    /**
     * Created only on the four-or-more coupon path; on the other paths it stays null.
     */
    private GridViewAdapter adapter;

    //优惠的布局，第一个控件
    @ViewInject(R.id.rl_one)
    private RelativeLayout rl_one;
    @ViewInject(R.id.imageview_one)
    private ImageView imageview_one;

    @ViewInject(R.id.textview_one)
    private TextView textview_one;    //优惠券的数值

    //优惠的布局，第二个控件
    @ViewInject(R.id.rl_two)
    private RelativeLayout rl_two;
    @ViewInject(R.id.imageview_two)
    private ImageView imageview_two;
    @ViewInject(R.id.textview_two)
    private TextView textview_two;//优惠券的数值


    //优惠的布局，第三个控件
    @ViewInject(R.id.rl_three)
    private RelativeLayout rl_three;
    @ViewInject(R.id.imageview_three)
    private ImageView imageview_three;
    @ViewInject(R.id.textview_three)
    private TextView textview_three;

    /**
     * Holds the three fixed coupon slots; hidden when the grid is used or the list is empty.
     */
    @ViewInject(R.id.rl_three_layout)
    private RelativeLayout rl_three_layout;//如果背景布局的优惠券数量小于等于3的时候才显示

    //等待领取奖励
    @ViewInject(R.id.layout_getaward)
    private RelativeLayout layout_getaward;
    /**
     * Hidden when tailCashAmount is exactly 0.
     */
    @ViewInject(R.id.layout_weidan)
    private RelativeLayout layout_weidan;

    //期限描述
    @ViewInject(R.id.textview_deadline)
    private TextView textview_deadline;

    //外层布局
    @ViewInject(R.id.rl_progress)
    private RelativeLayout rl_progress;
    //进度条和进度的描述
    @ViewInject(R.id.progressbar_pert)
    private ProgressBar progressbar_pert;
    //左右的描述
    @ViewInject(R.id.textview_left_txt)
    private TextView textview_left_txt;
    @ViewInject(R.id.textview_right_txt)
    private TextView textview_right_txt;
    /**
     * Start date, or interest date once the product is full; set only on the ptype "5" path.
     */
    @ViewInject(R.id.textview_join_data)
    private TextView textview_join_data;
    /**
     * Repayment date once the product is full, otherwise a fixed note about interest starting the
     * day after it fills.
     */
    @ViewInject(R.id.textview_endtime_data)
    private TextView textview_endtime_data;
    /**
     * Shows the product term when full, otherwise the fundraising percentage.
     */
    @ViewInject(R.id.textview_progress_data)
    private TextView textview_progress_data;
    /**
     * Shows repayTypeName as received.
     */
    @ViewInject(R.id.textview_status)
    private TextView textview_status;

    /**
     * Hidden together with imageView1 when ptype is "5".
     */
    @ViewInject(R.id.ll_product)
    private LinearLayout ll_product;

    /**
     * The value "newpro" hides layout_getaward and, together with LocalApplication.isCapitalUsed,
     * selects the experience-money amount display.
     */
    private String isNew;
    private long expectedDate;    // 预期回款日期
    private long investTime;    //    投资时间
    private long expireDate;    //    到期时间
    /**
     * Millisecond timestamps from the Intent, 0 when an extra is missing; they are passed to
     * stringCut.getDateYearToString for display.
     */
    private long interestDay;
    private double shouyi; //计息收益
    private double hongbaoMoney; //红包帮用户赚了多少利息
    /**
     * Read with getFloatExtra and a default of 0, so a missing extra hides the layout_weidan row.
     */
    private float tailCashAmount;    //微单功能返现返回的金额
    private int pointsAmount;

    /**
     * On the currFidType "3" path only its integer part is shown, e.g. 8888.0 becomes "8888".
     */
    private double tiyanjin;   //体验金的金额
    private String contentRepair;    //商品补息
    private String typeRepair;//商品补息的类型
    //产品类型和优惠状态
    private String isRepair;
    private String activityRate;
    /**
     * Boxed Long that receives the primitive from getLongExtra; it is shown only on the
     * not-yet-full progress path.
     */
    private Long startDate;//开始加入日期的时间戳
    /**
     * The "" initial values of these strings are replaced in initParams by getStringExtra, which
     * gives null for a missing key, so they are only logged or displayed and never compared.
     */
    private String favourableAmount = "";
    private String favourableType = "";
    private String favourableCount = "";
    /**
     * Compared as text against "100", "100.00" and "100.0" to decide whether the product is full.
     */
    private String pert;
    /**
     * Only "5" switches the screen to the progress layout; a null value takes the default product
     * layout.
     */
    private String ptype;
    private String deadline;
    private String investInterest = "";
    private String repayTypeName = "";
    /**
     * Replaced in initParams by the Intent extra, which may be null; that case leaves both the
     * grid and the fixed slots as the layout XML set them.
     */
    private List<myfavourable_bean> favourable_list = new ArrayList<myfavourable_bean>();
    /**
     * Keeps exactly two decimals and at least one integer digit, e.g. 1050 is formatted as
     * "1050.00".
     */
    DecimalFormat nf = new DecimalFormat("######0.00");

    private String pid;
    /**
     * Initialised when the activity object is constructed, so LocalApplication.getInstance() must
     * already return the application instance by then.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    private String typeStr;

    @Override
    protected int getLayoutId() {
        return R.layout.act_end;
    }


    /**
     * Fills the fixed slots for lists of 0 to 3 coupons, and any other size changes nothing. Each
     * slot maps the coupon type string "1", "2", "3", "5", "6" or "7" to an icon and a label. A
     * slot whose type matches none of these keeps its XML image and text.
     */
    private void initCoupon(List<myfavourable_bean> favourable_list) {

        if (favourable_list.size() == 0) {
            // An empty list hides the whole slot container, which initParams had just made
            // visible.
            rl_three_layout.setVisibility(View.GONE);
        } else if (favourable_list.size() == 1) {
            rl_one.setVisibility(View.VISIBLE);
            rl_two.setVisibility(View.GONE);
            rl_three.setVisibility(View.GONE);
            //如果优惠券只有一张，那么第一张居中显示
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE; the new WRAP_CONTENT params replace any rules or margins
            // the XML gave rl_one, which centres the single coupon.
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            rl_one.setLayoutParams(lp1);
            String intNumber;
            myfavourable_bean info = favourable_list.get(0);
            if (info.getType().equals("1")) {
                // The whole-number part is the text before the first "." in the value, e.g.
                // "50.00" gives "50" and the label 50元红包, so the value is expected to contain a
                // decimal point.
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.redpackage);
                textview_one.setText(intNumber + "元红包");
            }
            if (info.getType().equals("2")) {
                imageview_one.setImageResource(R.drawable.jiaxi_icon);
                // Rate coupons keep the full value, e.g. "1.5" is shown as 1.5%加息券.
                textview_one.setText(info.getValue() + "%加息券");
            }
            if (info.getType().equals("3")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.jiaxi_icon);
                textview_one.setText(intNumber + "体验金");
            }
            if (info.getType().equals("5")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.cashcoupo_icon);
                textview_one.setText(intNumber + "元现金券");
            }
            if (info.getType().equals("6")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.act_points);
                textview_one.setText(intNumber + "积分");
            }

            if (info.getType().equals("7")) {
                imageview_one.setImageResource(R.drawable.act_type);
                // Type "7" also shows its value untruncated, placed between the two fixed texts.
                textview_one.setText("尾单返现" + info.getValue() + "元");
            }

        } else if ((favourable_list.size() == 2)) {
            rl_one.setVisibility(View.VISIBLE);
            rl_two.setVisibility(View.VISIBLE);
            rl_three.setVisibility(View.GONE);
            String intNumber;
            myfavourable_bean info = favourable_list.get(0);
            myfavourable_bean info_two = favourable_list.get(1);
            if (info.getType().equals("1")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.redpackage);
                textview_one.setText(intNumber + "元红包");
            }
            if (info.getType().equals("2")) {
                imageview_one.setImageResource(R.drawable.jiaxi_icon);
                textview_one.setText(info.getValue() + "%加息券");
            }
            if (info.getType().equals("3")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.icon_experiencecashquan);
                textview_one.setText(intNumber + "体验金");
            }
            if (info.getType().equals("5")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.cashcoupo_icon);
                textview_one.setText(intNumber + "元现金券");
            }
            if (info.getType().equals("6")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.act_points);
                textview_one.setText(intNumber + "积分");
            }
            if (info.getType().equals("7")) {
                imageview_one.setImageResource(R.drawable.act_type);
                textview_one.setText("尾单返现" + info.getValue() + "元");
            }
            // The second coupon goes through the same type-to-icon mapping, into slot two.
            if (info_two.getType().equals("1")) {
                intNumber = info_two.getValue().substring(0, info_two.getValue().trim().indexOf("."));
                imageview_two.setImageResource(R.drawable.redpackage);
                textview_two.setText(intNumber + "元红包");
            }
            if (info_two.getType().equals("2")) {
                imageview_two.setImageResource(R.drawable.jiaxi_icon);
                textview_two.setText(info_two.getValue() + "%加息券");
            }
            if (info_two.getType().equals("3")) {
                intNumber = info_two.getValue().substring(0, info_two.getValue().trim().indexOf("."));
                imageview_two.setImageResource(R.drawable.icon_experiencecashquan);
                textview_two.setText(intNumber + "体验金");
            }
            if (info_two.getType().equals("5")) {
                intNumber = info_two.getValue().substring(0, info_two.getValue().trim().indexOf("."));
                imageview_two.setImageResource(R.drawable.cashcoupo_icon);
                textview_two.setText(intNumber + "元现金券");
            }
            if (info_two.getType().equals("6")) {
                intNumber = info_two.getValue().substring(0, info_two.getValue().trim().indexOf("."));
                imageview_two.setImageResource(R.drawable.act_points);
                textview_two.setText(intNumber + "积分");
            }
            if (info_two.getType().equals("7")) {
                imageview_two.setImageResource(R.drawable.act_type);
                textview_two.setText("尾单返现" + info_two.getValue() + "元");
            }


        } else if ((favourable_list.size() == 3)) {
            rl_one.setVisibility(View.VISIBLE);
            rl_two.setVisibility(View.VISIBLE);
            rl_three.setVisibility(View.VISIBLE);

            String intNumber;
            myfavourable_bean info = favourable_list.get(0);
            myfavourable_bean info_two = favourable_list.get(1);
            myfavourable_bean info_three = favourable_list.get(2);

            if (info.getType().equals("1")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.redpackage);
                textview_one.setText(intNumber + "元红包");
            }
            if (info.getType().equals("2")) {
                imageview_one.setImageResource(R.drawable.jiaxi_icon);
                textview_one.setText(info.getValue() + "%加息券");
            }
            if (info.getType().equals("3")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.icon_experiencecashquan);
                textview_one.setText(intNumber + "体验金");
            }
            if (info.getType().equals("5")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.cashcoupo_icon);
                textview_one.setText(intNumber + "元现金券");
            }
            if (info.getType().equals("6")) {
                intNumber = info.getValue().substring(0, info.getValue().trim().indexOf("."));
                imageview_one.setImageResource(R.drawable.act_points);
                textview_one.setText(intNumber + "积分");
            }
            if (info.getType().equals("7")) {
                imageview_one.setImageResource(R.drawable.act_type);
                textview_one.setText("尾单返现" + info.getValue() + "元");
            }


            if (info_two.getType().equals("1")) {
                intNumber = info_two.getValue().substring(0, info_two.getValue().trim().indexOf("."));
                imageview_two.setImageResource(R.drawable.redpackage);
                textview_two.setText(intNumber + "元红包");
            }
            if (info_two.getType().equals("2")) {
                imageview_two.setImageResource(R.drawable.jiaxi_icon);
                textview_two.setText(info_two.getValue() + "%加息券");
            }
            if (info_two.getType().equals("3")) {
                intNumber = info_two.getValue().substring(0, info_two.getValue().trim().indexOf("."));
                imageview_two.setImageResource(R.drawable.icon_experiencecashquan);
                textview_two.setText(intNumber + "体验金");
            }
            if (info_two.getType().equals("5")) {
                intNumber = info_two.getValue().substring(0, info_two.getValue().trim().indexOf("."));
                imageview_two.setImageResource(R.drawable.cashcoupo_icon);
                textview_two.setText(intNumber + "元现金券");
            }
            if (info_two.getType().equals("6")) {
                intNumber = info_two.getValue().substring(0, info_two.getValue().trim().indexOf("."));
                imageview_two.setImageResource(R.drawable.act_points);
                textview_two.setText(intNumber + "积分");
            }
            if (info_two.getType().equals("7")) {
                imageview_two.setImageResource(R.drawable.act_type);
                textview_two.setText("尾单返现" + info_two.getValue() + "元");
            }

            // The third coupon goes into slot three with the same type-to-icon mapping.
            if (info_three.getType().equals("1")) {
                intNumber = info_three.getValue().substring(0, info_three.getValue().trim().indexOf("."));
                imageview_three.setImageResource(R.drawable.redpackage);
                textview_three.setText(intNumber + "元红包");
            }
            if (info_three.getType().equals("2")) {
                imageview_three.setImageResource(R.drawable.jiaxi_icon);
                textview_three.setText(info_three.getValue() + "%加息券");
            }
            if (info_three.getType().equals("3")) {
                intNumber = info_three.getValue().substring(0, info_three.getValue().trim().indexOf("."));
                imageview_three.setImageResource(R.drawable.icon_experiencecashquan);
                textview_three.setText(intNumber + "体验金");
            }
            if (info_three.getType().equals("5")) {
                intNumber = info_three.getValue().substring(0, info_three.getValue().trim().indexOf("."));
                imageview_three.setImageResource(R.drawable.cashcoupo_icon);
                textview_three.setText(intNumber + "元现金券");
            }
            if (info_three.getType().equals("6")) {
                intNumber = info_three.getValue().substring(0, info_three.getValue().trim().indexOf("."));
                imageview_three.setImageResource(R.drawable.act_points);
                textview_three.setText(intNumber + "积分");
            }
            if (info_three.getType().equals("7")) {
                imageview_three.setImageResource(R.drawable.act_type);
                textview_three.setText("尾单返现" + info_three.getValue() + "元");
            }


        }


    }

    /**
     * Runs all screen setup in one pass. isNew and favourable_list are read before the views that
     * depend on them, and money must be read before the amount branches that parse it.
     */
    @Override
    protected void initParams() {

        isNew = getIntent().getStringExtra("isNew");
        // TextUtils.isEmpty handles a missing extra, so a null isNew never reaches equals here.
        if (!TextUtils.isEmpty(isNew) && isNew.equals("newpro")) {
            layout_getaward.setVisibility(View.INVISIBLE);//如果是新手标的话没有等待领取
        }
        // Unchecked cast of the Serializable extra; a missing key gives null, which the check
        // below handles.
        favourable_list = (List<myfavourable_bean>) getIntent().getSerializableExtra("favourable_list");
        pid = getIntent().getStringExtra("pid");
        deadline = getIntent().getStringExtra("deadline");
        // getLongExtra returns a primitive with a default of 0, which is autoboxed into the Long
        // field.
        startDate = getIntent().getLongExtra("startDate", 0);
        pert = getIntent().getStringExtra("pert");
        ptype = getIntent().getStringExtra("ptype");
        tailCashAmount = getIntent().getFloatExtra("tailCashAmount", 0);//微单返现的金额
        pointsAmount = getIntent().getIntExtra("pointsAmount", 0);
        favourableAmount = getIntent().getStringExtra("favourableAmount");
        favourableType = getIntent().getStringExtra("favourableType");
        favourableCount = getIntent().getStringExtra("favourableCount");
        investInterest = getIntent().getStringExtra("investInterest");
        repayTypeName = getIntent().getStringExtra("repayTypeName");
        tiyanjin = getIntent().getDoubleExtra("tiyanjin", 0);
        LogM.LOGI("investlog", "investlog backmoney 11 end tiyanjin = " + tiyanjin);
        LogM.LOGI("investlog", "investlog backmoney 11 end tiyanjin 11= " + getIntent().getDoubleExtra("getIntent", 0));

        investTime = getIntent().getLongExtra("investTime", 0);    //投资日期
        interestDay = getIntent().getLongExtra("interestDay", 0);        //起息日期
        expireDate = getIntent().getLongExtra("expireDate", 0);
        expectedDate = getIntent().getLongExtra("expectedDate", 0);

        hongbaoMoney = getIntent().getDoubleExtra("hongbaoMoney", 0);
        shouyi = getIntent().getDoubleExtra("shouyi", 0);
        int totalFavourable = getIntent().getIntExtra("totalFavourable", -1);
        // Starts hidden; only the currFidType "1" branch shows it again.
        layout_hongbao.setVisibility(View.GONE);

        LogM.LOGI("investlog", "investlog favourable favourableCount = " + favourableCount);
        LogM.LOGI("investlog", "investlog favourable favourableType = " + favourableType);
        LogM.LOGI("investlog", "investlog favourable favourableAmount = " + favourableAmount);
        LogM.LOGI("investlog", "investlog favourable investInterest = " + investInterest);
        LogM.LOGI("investlog", "investlog favourable repayTypeName = " + repayTypeName);
        LogM.LOGI("investlog", "investlog favourable introduce  favourable_list = " + favourable_list);
        if (favourable_list != null) {
            // For example, five coupons go to the adapter-backed grid, while two are written into
            // the fixed slots by initCoupon.
            if (favourable_list.size() >= 4) {
                rl_three_layout.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
                adapter = new GridViewAdapter(this, favourable_list);
                gridview.setAdapter(adapter);

            } else if (favourable_list.size() <= 3) {
                gridview.setVisibility(View.GONE);
                rl_three_layout.setVisibility(View.VISIBLE);
                initCoupon(favourable_list);
            }
        }

        title_centertextview.setText("投资成功");
        textview_complete.setText("完成");
        textview_complete.setVisibility(View.VISIBLE);
        // All three listeners point at this activity; see onClick for what each one does.
        textview_complete.setOnClickListener(this);
        title_leftimageview.setVisibility(View.GONE);
        tv_check_mymoney.setOnClickListener(this);
        tv_continue_invest.setOnClickListener(this);

        tv_name.setText(getIntent().getStringExtra("tv_name"));
        // Parsed with Double.parseDouble on every path except the experience-money one, so it must
        // then be a numeric string.
        String money = getIntent().getStringExtra("tv_money");
        //体验金显示的时候显示体验金金额
        if ((LocalApplication.isCapitalUsed.equals("0")) && ("newpro".equals(isNew))) {
            textview_invest_title.setText("体验金");
            tv_money.setText(preferences.getString("tiyan_amount", "0") + "元");
        } else {
            // A zero LocalApplication.isXianjin shows the plain amount via stringCut.getNumKb.
            if ((LocalApplication.isXianjin == 0) && (LocalApplication.isXianjin == 0)) {
                textview_invest_title.setText("投资金额");
                tv_money.setText(stringCut.getNumKb(Double.parseDouble(money)) + "元");
            } else {
                // Otherwise the cash-coupon value is added, e.g. money "1000" with isXianjin 50
                // gives "1050.00元" followed by a note naming 50; this branch leaves
                // textview_invest_title as the XML set it.
                Double countMoney = Double.parseDouble(money);
                tv_money.setText(nf.format(countMoney + LocalApplication.isXianjin) + "元" + "(包含" + LocalApplication.isXianjin + "现金券" + ")");
            }
        }
        textview_status.setText(repayTypeName);
        LogM.LOGI("investlog", "investlog invest response repayTypeName = " + repayTypeName);
        // Every handled currFidType value ("0" to "5") shows investInterest as the expected
        // earnings; any other value leaves tv_earn unchanged.
        if (getIntent().hasExtra("currFidType")) {
            //设置赚了多少钱
            String fidType = getIntent().getStringExtra("currFidType"); //红包的类型
            LogM.LOGI("investlog", "investlog invest response fidType = " + fidType);

            if (fidType.equals("1")) {    //如果点击使用了红包的话就，多显示一个红包选框并赋值
                layout_hongbao.setVisibility(View.VISIBLE);
                tv_earn.setText(investInterest + "元");

                // Only this branch also shows the red-packet interest, formatted by
                // stringCut.getNumKb.
                tv_hongbao_money.setText(stringCut.getNumKb(hongbaoMoney) + "元");
            } else if (fidType.equals("2") || fidType.equals("4")) {    //使用加息券
                double hongbao_zonge = shouyi + hongbaoMoney;
                tv_earn.setText(investInterest + "元");
            } else if (fidType.equals("3")) {    //选择体验金的话
                double hongbao_zonge = shouyi + hongbaoMoney;
                Double countMoney = Double.parseDouble(money);
                String dou_str = Double.toString(tiyanjin);
                //截取到小数点前面的内容
                String strNumber = dou_str.substring(0, dou_str.trim().indexOf("."));
                // Overwrites the amount written above with the cash amount plus the
                // experience-money amount.
                tv_money.setText(stringCut.getNumKb(countMoney) + "元+体验金" + strNumber + "元");
                tv_earn.setText(investInterest + "元");
            } else if (fidType.equals("0")) {    //不使用红包
                tv_earn.setText(investInterest + "元");
            } else if (fidType.equals("5")) {
                tv_earn.setText(investInterest + "元");
            }


        }
        // A zero isJiaxi hides the rate row; otherwise the row shows the value, e.g. 2 gives
        // "+2%".
        if ((LocalApplication.isJiaxi == 0) && (LocalApplication.isJiaxi == 0)) {
            //如果用户没有使用加息券的话，就不显示加息券的选框
            LogM.LOGI("investlog", "investlog jiaxi Act end else jiaxi ");
            rl_jiaxi_layout.setVisibility(View.GONE);
        } else {
            LogM.LOGI("investlog", "investlog jiaxi Act end user jiaxi ");
            rl_jiaxi_layout.setVisibility(View.VISIBLE);
            tv_jiaxi_txt.setText("+" + LocalApplication.isJiaxi + "%");
        }

        // Exact comparison with the default value 0 that getFloatExtra returns when the extra is
        // missing.
        if (tailCashAmount == 0) {
            layout_weidan.setVisibility(View.GONE);
        } else {
            layout_weidan.setVisibility(View.VISIBLE);
            // "#.00" always prints two decimals, e.g. 12.5 becomes "12.50".
            DecimalFormat df = new DecimalFormat("#.00");
            tv_weidan.setText(df.format(tailCashAmount) + "元");
        }

        isRepair = getIntent().getStringExtra("isRepair");
        typeRepair = getIntent().getStringExtra("typeRepair");
        contentRepair = getIntent().getStringExtra("contentRepair");
        activityRate = getIntent().getStringExtra("activityRate");


        // A missing timestamp arrives as 0 and is still passed to the formatter.
        tv_buy.setText(stringCut.getDateYearToString(investTime));
        tv_start.setText(stringCut.getDateYearToString(interestDay));
        tv_end.setText(stringCut.getDateYearToString(expireDate));
        tv_getmoney_date.setText(stringCut.getDateYearToString(expectedDate));

        // ptype "5" shows the progress section and hides the product block and arrow; null or any
        // other value takes the else branch.
        if (ptype != null && ptype.equals("5")) {
            rl_progress.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.GONE);
            ll_product.setVisibility(View.GONE);
            LogM.LOGI("investlog", "investlog jiaxi Act end else pert =  " + pert);
            // With a null pert the progress section is shown but none of its texts or progress are
            // set.
            if (pert != null) {
                // The three spellings of 100 all count as full: the section shows the interest and
                // repayment dates and the bar is set to 100.
                if (pert.equals("100") || pert.equals("100.00") || pert.equals("100.0")) {
                    //满标了
                    textview_join_data.setText("起息日期" + stringCut.getDateYearToString(interestDay));
                    textview_endtime_data.setText("回款日期" + stringCut.getDateYearToString(expireDate));
                    progressbar_pert.setProgress(100);
                    textview_progress_data.setText(deadline + "产品期限");
                    textview_deadline.setText("到期次日回款");
                } else {
                    LogM.LOGI("investlog", "investlog jiaxi Act end else startDate =  " + startDate);
                    textview_join_data.setText("开始加入" + stringCut.getDateYearToString(startDate));
                    textview_endtime_data.setText("满标次日起息");
                    textview_progress_data.setText("募集进度" + stringCut.pertCut(pert) + "%");
                    // The bar value is pertCut's result parsed as an int, so that result must be a
                    // plain integer string or parseInt throws NumberFormatException.
                    Integer progress_pert = Integer.parseInt(stringCut.pertCut(pert));
                    progressbar_pert.setProgress(progress_pert);
                    textview_deadline.setText(deadline + "天期限");
                }
            }

        } else {
            rl_progress.setVisibility(View.GONE);
            imageView1.setVisibility(View.VISIBLE);
            ll_product.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch calls finish(), so this screen is never left on the back stack after a
        // button press.
        switch (v.getId()) {
            case R.id.tv_check_mymoney:
                // The invest list opens first and finish() then removes this screen, so back does
                // not return to it.
                startActivity(new Intent(Act_End.this, MyInvestAct.class));
                finish();
                break;
            case R.id.tv_continue_invest:
                // Brings MainActivity to the front, then asks it to switch to the invest tab through
                // the "toInvest" broadcast.
                startActivity(new Intent(Act_End.this, MainActivity.class));
                Intent intent = new Intent();
                intent.setAction("toInvest");
                sendBroadcast(intent);
                finish();
                break;
            // Only closes the screen, returning to whatever activity lies below it.
            case R.id.textview_complete:
                finish();
                break;
        }
    }

    /**
     * Opens the detail screen for the same pid and ptype: the one for "newpro" products when isNew
     * says so, otherwise the other one. It then closes this screen; the null check keeps a missing
     * isNew on the second path.
     */
    private void jumpToInvest() {
        if (isNew != null && isNew.equals("newpro")) { //isNew  newpro是新手标
            startActivity(new Intent(Act_End.this, Detail_New_ActFirst.class).putExtra("pid", pid).putExtra("ptype", ptype));
        } else {
            startActivity(new Intent(Act_End.this, Detail_Piaoju_ActFirst.class).putExtra("pid", pid).putExtra("ptype", ptype));
        }
        finish();
    }
}
