/*
 * Shows the introduction tab of a product detail screen and fills it from two independent POST
 * requests keyed by the product id. initParams reads pid and ptype from a deep-link URI or from
 * intent extras, then starts two requests. The response to detail_info shows either the
 * project-list grid or the borrower-info layout. The response to register_Reg fills three text
 * blocks through detailText. Amount and pricing state lives on the host Detail_Piaoju_ActFirst,
 * which is captured in onActivityCreated and read both by onResume, to relabel the invest button,
 * and by toInvest, to build the InvestActivity intent.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.Ad_Item_Auditing;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;
import com.ralremex.utils.LogM;
import com.ralremex.view.MyGridView;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import okhttp3.Call;

public class Frag_ProDetails_introduce extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.imageview_back)
    private ImageView imageview_back;
    @ViewInject(R.id.tv_check_nomessage)
    private TextView tv_check_nomessage;

    @ViewInject(R.id.targetView)
    private ScrollView scrollView;

    @ViewInject(R.id.rl_financelayout)
    private RelativeLayout rl_financelayout;

    @ViewInject(R.id.rl_layout_review)
    private RelativeLayout rl_layout_review;

    @ViewInject(R.id.mortgagorlayout)
    private LinearLayout mortgagorlayout;

    @ViewInject(R.id.gridview_check_content)
    private MyGridView gridview_check_content;

    //借款人信息显示
    private TextView textview_borrower_name,
            textview_borrower_marriage,textview_borrower_age,textview_borrower_education,textview_borrower_inCome,
            textview_borrower_house,textview_borrower_houseLoan,textview_borrower_car,textview_borrower_carloan,
            textview_borrower_industry,textview_borrower_scale,
            textview_borrower_workjob,textview_borrower_workcity,textview_borrower_worktime;

    private LinearLayout ll_textview_borrower_education,ll_textview_borrower_inCome,ll_textview_borrower_house,ll_textview_borrower_houseLoan,
            ll_textview_borrower_car,ll_textview_borrower_carloan,ll_textview_borrower_industry,ll_textview_borrower_scale,
            ll_textview_borrower_workjob,ll_textview_borrower_workcity,ll_textview_borrower_worktime;

    //借款记录显示
    private TextView textview_applyCnt,textview_totalAmt,textview_overDueAmt,textview_successLoanCnt,textview_repayCnt,
                      textview_overDueCnt,textview_seriousOverDueCnt;

    private LinearLayout ll_textview_applyCnt,ll_textview_totalAmt,ll_textview_overDueAmt,ll_textview_successLoanCnt,ll_textview_repayCnt,
            ll_textview_overDueCnt,ll_textview_seriousOverDueCnt;

    @ViewInject(R.id.layout_calculate_mnoney)
    private RelativeLayout layout_calculate_mnoney;

    @ViewInject(R.id.tv_invest)
    private TextView tv_invest;

    /**
     * Application-wide preferences; register_Reg reads the user id from them and sends an empty
     * string when no uid is stored.
     */
    private SharedPreferences preferences;

    //项目详情数据

    @ViewInject(R.id.tv_tv_repay_content)
    private TextView tv_tv_repay_content;

    @ViewInject(R.id.tv_safety_content)
    private TextView tv_safety_content;

    @ViewInject(R.id.tv_infor_content)
    private TextView tv_infor_content;

    /**
     * Text blocks copied from register_Reg's response and rendered by detailText; any of them may
     * be null if the server omits the key.
     */
    private String windMeasure,repaySource,borrower;

    //项目详情

    @ViewInject(R.id.tv_repay_title)
    private TextView tv_repay_title;

    @ViewInject(R.id.tv_safety_title)  private TextView tv_safety_title;

    /**
     * Backing list for the grid adapter; is_projectList clears and refills it, so a repeated
     * response replaces the entries rather than appending to them.
     */
    private ArrayList<String> mNameList=new ArrayList<>();

    /**
     * Product id sent with both requests; it stays null when neither the URI nor the intent
     * supplies it.
     */
    private String pid;
    private String ptype;

    /**
     * Host activity, cast in onActivityCreated; onResume and toInvest read its fields, so the
     * fragment only works inside Detail_Piaoju_ActFirst, and the cast throws ClassCastException in
     * any other activity.
     */
    private Detail_Piaoju_ActFirst parentActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_prodetails_introduce;
    }

    /**
     * 判断当前fragment 是否显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser  && parentActivity != null && scrollView != null) {
        }
    }

    /**
     * Wires the three click targets, resolves the product identifiers and then starts both network
     * requests; the identifiers must be set first because both requests send pid.
     */
    @Override
    protected void initParams() {
        imageview_back.setOnClickListener(this);
        layout_calculate_mnoney.setOnClickListener(this);
        tv_invest.setOnClickListener(this);
        preferences = LocalApplication.getInstance().sharereferences;

        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        // A deep-link URI takes precedence: its product and ptype query parameters are used, and
        // the intent extras are ignored even if present.
        if(uri!=null){
            pid = uri.getQueryParameter("product");
            ptype = uri.getQueryParameter("ptype");
        }else{
            pid = intent.getStringExtra("pid");
            ptype = intent.getStringExtra("ptype");
        }

        // The two requests run independently and may complete in either order; each writes to
        // different views, so the order of their callbacks does not change the result.
        detail_info();
        register_Reg();

    }

    /**
     * Dispatches clicks by view id; any other id falls through with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_calculate_mnoney:
                // The calculator is not opened here; the event is posted on the default EventBus
                // with the UrlConfig key, for whichever subscriber handles it.
                EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_fragment_calculate));
                break;
            case R.id.tv_invest:
                toInvest();
                break;
            case R.id.imageview_back:
                // Pops the host activity's support fragment back stack rather than finishing the
                // activity.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * 跳转到投资页面
     */

    private void toInvest() {

        // Copies the host activity's current product and account fields into extras for
        // InvestActivity, so those fields must already be loaded on parentActivity when the button
        // is tapped; the fragment's own pid and ptype are not used here.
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
                .putExtra("deadline", parentActivity.deadline)
                .putExtra("ptype", parentActivity.ptype)
                .putExtra("fullName", parentActivity.fullName)
                .putExtra("isRookie", parentActivity.isRookie).putExtra("repayType", parentActivity.repayType));
    }
    private boolean isLogin() {
        boolean isActive;
        if (preferences.getBoolean("login", false)) {
            isActive = true;
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("LoginOrRegis","1"));
            isActive = false;
        }
        return isActive;
    }

    /**
     * parentActivity is only available from this callback on, so code that reads it must run at or
     * after this point, as onResume does.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = (Detail_Piaoju_ActFirst) getActivity();
        if (parentActivity != null && scrollView != null) {
        }
    }

    /**
     * Relabels the invest button when the remaining amount no longer exceeds the minimum amount
     * held on the host activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        LogM.LOGI("mingyu", "mingyu abc intrduce onResume parentActivity.leastaAmount =" + parentActivity.leastaAmount);
        LogM.LOGI("mingyu", "mingyu abc intrduce onResume parentActivity.surplusAmount =" + parentActivity.surplusAmount);

        // Skipped while either amount is still null, which leaves the label as the layout defines
        // it.
        if (parentActivity.leastaAmount != null && parentActivity.surplusAmount != null){

        // Both strings must be numeric text; Double.parseDouble throws NumberFormatException for
        // anything else.
        final double msurplusAmount = Double.parseDouble(parentActivity.surplusAmount);
        final double mleastaAmount = Double.parseDouble(parentActivity.leastaAmount);

        LogM.LOGI("mingyu", "mingyu abc intrduce onResume msurplusAmount =" + msurplusAmount);
        LogM.LOGI("mingyu", "mingyu abc intrduce onResume mleastaAmount =" + mleastaAmount);

            // Example: surplusAmount "500" against leastaAmount "1000" gives 500.0 <= 1000.0, so
            // the label changes; "1500" against "1000" leaves it, and equal values also change it.
            // The label is never set back here.
            if (msurplusAmount <= mleastaAmount)
            {
                tv_invest.setText("立刻满标");
            }
        }
    }

    //接口
    private void detail_info(){

        // The wait dialog covers this request only; both callbacks dismiss it, so it stays up
        // until this request succeeds or fails.
        showWaitDialog("加载中...", true, "");
        OkHttpUtils
                .post()
                .url("https://wap.lender.example/product/detail_info.do")
                .addParam("pid", pid)
                .addParam("type", ptype)
                .addParam("version", UrlConfig.version)
                .addParam("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                            LogM.LOGI("mingyu","mingyu json jsonArray response= "+response.toString());
                            dismissDialog();

                            JSONObject obj;
                            // The response must be a JSON object that carries a boolean success
                            // flag, and on success a map object.
                            obj = JSON.parseObject(response);

                            if (obj.getBoolean("success")) {

                                JSONObject map = obj.getJSONObject("map");

                                // projectList and projectInfo are handled independently; if both
                                // are present, setBorrobwer runs second and its visibility changes
                                // win, leaving the borrower layout shown.
                                if (map.containsKey("projectList") && map.getJSONArray("projectList") !=null) {
                                    is_projectList(map.getJSONArray("projectList"));
                                }

                                if (map.containsKey("projectInfo") && map.getJSONObject("projectInfo") !=null) {
                                    setBorrobwer(map.getJSONObject("projectInfo"));
                                }

                            } else
                            {
                                // Any unsuccessful response shows the same toast, whether or not
                                // the error code is 9999.
                                String errorCode = obj.getString("errorCode");
                                if ("9999".equals(errorCode)) {
                                    ToastMaker.showShortToast("系统错误");
                                }else {
                                    ToastMaker.showShortToast("系统错误");
                                }
                            }

                    }

                    // A network or HTTP failure still dismisses the dialog, so the dialog does not
                    // stay up after an error.
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast("请检查网络");
                    }
                });
    }

    /**
     * 展示项目列表
     */

    private void is_projectList(JSONArray jsonArray) {

        // Fills the review grid: hides the borrower layout, shows the finance and review layouts,
        // then hands each array element as a string to an Ad_Item_Auditing adapter.
        LogM.LOGI("mingyu","mingyu json jsonArray = "+jsonArray);

        mortgagorlayout.setVisibility(View.GONE);
        rl_financelayout.setVisibility(View.VISIBLE);
        rl_layout_review.setVisibility(View.VISIBLE);

        if(!"".equals(jsonArray) || jsonArray!=null){

            // Cleared before refilling so that the list mirrors exactly the latest array.
            mNameList.clear();

            for(int i=0;i<jsonArray.size();i++){

                // Each element is turned into text with toString, so ["a","b"] yields the two
                // entries "a" and "b", and a nested object becomes its JSON text.
                mNameList.add(jsonArray.get(i).toString());
            }

            // A new adapter is created each time instead of notifying the old one of the change.
            Ad_Item_Auditing adapterGeneric = new Ad_Item_Auditing(getActivity(), mNameList);
            gridview_check_content.setAdapter(adapterGeneric);
        }
    }
    private void setBorrobwer(JSONObject jsonObject) {

        // Fills the borrower layout: shows it, hides the finance and review layouts, looks up the
        // row and value views inside it, then copies each field from the projectInfo object.
        LogM.LOGI("mingyu","mingyu json setBorrobwer jsonObject = "+jsonObject);

        mortgagorlayout.setVisibility(View.VISIBLE);
        rl_financelayout.setVisibility(View.GONE);
        rl_layout_review.setVisibility(View.GONE);

        // Views are looked up from mortgagorlayout on each call; each ll_ row wraps a value view,
        // so hiding a row hides everything it contains, not only the value.
        ll_textview_borrower_education = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_education);
        ll_textview_borrower_inCome = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_inCome);
        ll_textview_borrower_house = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_house);
        ll_textview_borrower_houseLoan = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_houseLoan);
        ll_textview_borrower_car = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_car);
        ll_textview_borrower_carloan = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_carloan);
        ll_textview_borrower_industry = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_industry);
        ll_textview_borrower_scale = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_scale);
        ll_textview_borrower_workjob = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_workjob);
        ll_textview_borrower_workcity = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_workcity);
        ll_textview_borrower_worktime = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_worktime);

        ll_textview_applyCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_applyCnt);
        ll_textview_totalAmt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_totalAmt);
        ll_textview_overDueAmt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_overDueAmt);
        ll_textview_successLoanCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_successLoanCnt);
        ll_textview_repayCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_repayCnt);
        ll_textview_overDueCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_overDueCnt);
        ll_textview_seriousOverDueCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_seriousOverDueCnt);

        textview_applyCnt = (TextView) mortgagorlayout.findViewById(R.id.textview_applyCnt);
        textview_totalAmt = (TextView) mortgagorlayout.findViewById(R.id.textview_totalAmt);
        textview_overDueAmt = (TextView) mortgagorlayout.findViewById(R.id.textview_overDueAmt);
        textview_successLoanCnt= (TextView) mortgagorlayout.findViewById(R.id.textview_successLoanCnt);
        textview_repayCnt= (TextView) mortgagorlayout.findViewById(R.id.textview_repayCnt);
        textview_overDueCnt= (TextView) mortgagorlayout.findViewById(R.id.textview_overDueCnt);
        textview_seriousOverDueCnt= (TextView) mortgagorlayout.findViewById(R.id.textview_seriousOverDueCnt);
        textview_borrower_name = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_name);
        textview_borrower_marriage = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_marriage);
        textview_borrower_age = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_age);
        textview_borrower_education = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_education);
        textview_borrower_inCome = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_inCome);
        textview_borrower_house = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_house);
        textview_borrower_houseLoan = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_houseLoan);
        textview_borrower_car = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_car);
        textview_borrower_carloan = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_carloan);
        textview_borrower_industry = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_industry);
        textview_borrower_scale = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_scale);

        textview_borrower_workjob = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_workjob);
        textview_borrower_workcity = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_workcity);
        textview_borrower_worktime = (TextView)  mortgagorlayout.findViewById(R.id.textview_borrower_worktime);

        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its intrinsic size first; with empty bounds the icon would not appear.
        Drawable drawable = getResources().getDrawable(R.drawable.borroewerinfo_repayinfo);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_repay_title.setCompoundDrawables(drawable,null,null,null);

        Drawable drawable_ = getResources().getDrawable(R.drawable.borroewerinfo_safeinfo);
        drawable_.setBounds(0, 0, drawable_.getIntrinsicWidth(), drawable_.getIntrinsicHeight());
        tv_safety_title.setCompoundDrawables(drawable_,null,null,null);

        // Name, marriage and age hide only their value view, and only when the key is absent or
        // null; an empty string is shown as blank text.
        if (jsonObject.getString("name") != null) {
            textview_borrower_name.setText(jsonObject.getString("name"));
        } else {
            textview_borrower_name.setVisibility(View.GONE);
        }
        if (jsonObject.getString("marriage") != null) {
            textview_borrower_marriage.setText(jsonObject.getString("marriage"));
        } else {
            textview_borrower_marriage.setVisibility(View.GONE);
        }
        if (jsonObject.getString("age") != null) {
            textview_borrower_age.setText(jsonObject.getString("age"));
        } else {
            textview_borrower_age.setVisibility(View.GONE);
        }
        // Education hides its whole row, but only on null; an empty string leaves the row shown
        // with blank text.
        if (jsonObject.getString("education") != null) {
            textview_borrower_education.setText(jsonObject.getString("education"));
        } else {

            ll_textview_borrower_education.setVisibility(View.GONE);
        }

        LogM.LOGI("mingyu","mingyu info jsonObject.getString(inCome) = "+jsonObject.getString("inCome"));

        // From here on, each field hides its row when the value is null or empty; for example,
        // inCome "" hides the income row while "5000" is shown as it is. Rows are only hidden here
        // and are never made visible again.
        if (jsonObject.getString("inCome") != null && !jsonObject.getString("inCome").equals("")) {
            textview_borrower_inCome.setText(jsonObject.getString("inCome"));
        } else {
            ll_textview_borrower_inCome.setVisibility(View.GONE);
        }
        if (jsonObject.getString("house") != null && !jsonObject.getString("house").equals("")) {
            textview_borrower_house.setText(jsonObject.getString("house"));
        } else {
            ll_textview_borrower_house.setVisibility(View.GONE);
        }
        if (jsonObject.getString("houseLoan") != null && !jsonObject.getString("houseLoan").equals("")) {
            textview_borrower_houseLoan.setText(jsonObject.getString("houseLoan"));
        } else {
            ll_textview_borrower_houseLoan.setVisibility(View.GONE);
        }

        if (jsonObject.getString("carLoan") != null && !jsonObject.getString("carLoan").equals("")) {
            textview_borrower_carloan.setText(jsonObject.getString("carLoan"));
        } else {
            ll_textview_borrower_carloan.setVisibility(View.GONE);
        }

        if (jsonObject.getString("car") != null && !jsonObject.getString("car").equals("")) {
            textview_borrower_car.setText(jsonObject.getString("car"));
        } else {

            ll_textview_borrower_car.setVisibility(View.GONE);
        }
        if (jsonObject.getString("industry") != null && !jsonObject.getString("industry").equals("")) {
            textview_borrower_industry.setText(jsonObject.getString("industry"));
        } else {
            ll_textview_borrower_industry.setVisibility(View.GONE);
        }
        if (jsonObject.getString("scale") != null && !jsonObject.getString("scale").equals("")) {
            textview_borrower_scale.setText(jsonObject.getString("scale"));
        } else {
            ll_textview_borrower_scale.setVisibility(View.GONE);
        }
        if (jsonObject.getString("job") != null && !jsonObject.getString("job").equals("")) {
            textview_borrower_workjob.setText(jsonObject.getString("job"));
        } else {
            ll_textview_borrower_workjob.setVisibility(View.GONE);
        }
        if (jsonObject.getString("city") != null && !jsonObject.getString("city").equals("")) {
            textview_borrower_workcity.setText(jsonObject.getString("city"));
        } else {
            ll_textview_borrower_workcity.setVisibility(View.GONE);
        }
        if (jsonObject.getString("workingYear") != null && !jsonObject.getString("workingYear").equals("")) {
            textview_borrower_worktime.setText(jsonObject.getString("workingYear"));
        } else {
            ll_textview_borrower_worktime.setVisibility(View.GONE);
        }

        if (jsonObject.getString("applyCnt") != null && !jsonObject.getString("applyCnt").equals("")) {
            textview_applyCnt.setText(jsonObject.getString("applyCnt"));
        } else {
            ll_textview_applyCnt.setVisibility(View.GONE);
        }
        if (jsonObject.getString("totalAmt") != null && !jsonObject.getString("totalAmt").equals("")) {
            textview_totalAmt.setText(jsonObject.getString("totalAmt"));
        } else {
            ll_textview_totalAmt.setVisibility(View.GONE);
        }
        if (jsonObject.getString("overDueAmt") != null && !jsonObject.getString("overDueAmt").equals("")) {
            textview_overDueAmt.setText(jsonObject.getString("overDueAmt"));
        } else {
            ll_textview_overDueAmt.setVisibility(View.GONE);
        }
        if (jsonObject.getString("successLoanCnt") != null && !jsonObject.getString("successLoanCnt").equals("")) {
            textview_successLoanCnt.setText(jsonObject.getString("successLoanCnt"));
        } else {
            ll_textview_successLoanCnt.setVisibility(View.GONE);
        }
        if (jsonObject.getString("repayCnt") != null && !jsonObject.getString("repayCnt").equals("")) {
            textview_repayCnt.setText(jsonObject.getString("repayCnt"));
        } else {
            ll_textview_repayCnt.setVisibility(View.GONE);
        }
        if (jsonObject.getString("overDueCnt") != null && !jsonObject.getString("overDueCnt").equals("")) {
            textview_overDueCnt.setText(jsonObject.getString("overDueCnt"));
        } else {
            ll_textview_overDueCnt.setVisibility(View.GONE);
        }
        if (jsonObject.getString("seriousOverDueCnt") != null && !jsonObject.getString("seriousOverDueCnt").equals("")) {
            textview_seriousOverDueCnt.setText(jsonObject.getString("seriousOverDueCnt"));
        } else {
            ll_textview_seriousOverDueCnt.setVisibility(View.GONE);
        }
    }

    /**
     * Second request, with no wait dialog: posts pid and the stored uid, and on success stores the
     * three info texts and renders them.
     */
    private void register_Reg(){

        OkHttpUtils
                .post()
                .url("https://wap.lender.example/product/detail.do")
                .addParams("pid", pid)
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("success")) {

                            // A successful response must contain map.info; a key missing inside it
                            // leaves the matching field null, which detailText shows as the
                            // placeholder.
                            JSONObject info = obj.getJSONObject("map").getJSONObject("info");
                            windMeasure = info.getString("windMeasure");
                            repaySource = info.getString("repaySource");
                            borrower = info.getString("borrower");

                            detailText();

                        }
                    }

                    // Failures are ignored, so the three text views keep whatever the layout gives
                    // them.
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });

    }
    /**
     * Writes each stored text to its view and uses the placeholder text when the value is null or
     * empty, since TextUtils.isEmpty treats both the same.
     */
    private void detailText() {
        if (!TextUtils.isEmpty(borrower)) {
            tv_infor_content.setText(borrower);
        } else{
            tv_infor_content.setText("暂无信息");
        }

        if (!TextUtils.isEmpty(repaySource)) {
            tv_tv_repay_content.setText(repaySource);
        } else{
            tv_tv_repay_content.setText("暂无信息");
        }
        if (!TextUtils.isEmpty(windMeasure)) {
            tv_safety_content.setText(windMeasure);
        } else{
            tv_safety_content.setText("暂无信息");
        }
    }
}
