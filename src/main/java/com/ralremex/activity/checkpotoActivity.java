/*
 * Shows the result of a submitted review request: four uploaded images plus the operation type,
 * submit time, review state, remark and handling time. initParams wires the back button and calls
 * getPic, which posts the user's uid and token from shared preferences along with version and
 * channel. On success, getPic copies the response's "map" fields into the activity's string
 * fields, then sends get_ok to the handler, which calls setvalue to bind them to the views. Those
 * string fields are the only state shared between the network callback and setvalue, so setvalue
 * must run only after getPic has filled them.
 */
package com.ralremex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ImageFrame;
import com.ralremex.utils.LogM;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

public class checkpotoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iamgeview_back)
    private ImageView iamgeview_back;
    /**
     * Supplies the uid in getPic; the token is read from the same application-wide preferences,
     * reached through LocalApplication directly.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    /**
     * Only message code the handler acts on; any other code is ignored.
     */
    private static final int get_ok = 0x0001;

    @ViewInject(R.id.rl_bg_one)
    private RelativeLayout rl_bg_one;

    @ViewInject(R.id.rl_bg_two)
    private RelativeLayout rl_bg_two;

    @ViewInject(R.id.rl_bg_three)
    private RelativeLayout rl_bg_three;

    @ViewInject(R.id.rl_bg_four)
    private RelativeLayout rl_bg_four;

    @ViewInject(R.id.rl_info)
    private LinearLayout rl_info;

    @ViewInject(R.id.rl_time)
    private LinearLayout rl_time;

    /**
     * Filled from the response in getPic. Starting at "" matters for handRemark and handTime: when
     * the response lacks those keys they stay empty, so the remark shows blank and the handling
     * time is skipped.
     */
    String positiveFile = "";
    String oppositeFile = "";
    String holdFile = "";
    String bankFile = "";
    String operType = "";
    String submitTime = "";
    String handState = "";
    String handRemark = "";
    String handTime = "";

    @ViewInject(R.id.textview_commit_time)
    private TextView textview_commit_time;

    @ViewInject(R.id.imageview_one)
    private ImageView imageview_one;

    @ViewInject(R.id.imageview_two)
    private ImageView imageview_two;

    @ViewInject(R.id.textview_info)
    private TextView textview_info;

    @ViewInject(R.id.imageview_three)
    private ImageView imageview_three;

    @ViewInject(R.id.imageview_four)
    private ImageView imageview_four;

    @ViewInject(R.id.textview_type)
    private TextView textview_type;

    @ViewInject(R.id.textview_oper_result)
    private TextView textview_oper_result;

    @ViewInject(R.id.textview_oper_time)
    private TextView textview_oper_time;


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
        return R.layout.activity_check_poto_layout;
    }

    @Override
    protected void initParams() {
        iamgeview_back.setOnClickListener(this);
        // The request starts once the views are wired; the views are filled only after a
        // successful response.
        this.getPic();
    }

    /**
     * Loads the four images through ImageFrame, makes their four containers visible, then maps the
     * coded fields to labels.
     */
    private void setvalue() {
        ImageFrame.with(this).displayImage(positiveFile, imageview_one);
        ImageFrame.with(this).displayImage(oppositeFile, imageview_two);
        ImageFrame.with(this).displayImage(holdFile, imageview_three);
        ImageFrame.with(this).displayImage(bankFile, imageview_four);
        rl_bg_one.setVisibility(View.VISIBLE);
        rl_bg_two.setVisibility(View.VISIBLE);
        rl_bg_three.setVisibility(View.VISIBLE);
        rl_bg_four.setVisibility(View.VISIBLE);
        // operType "1" and "2" pick one of two labels; any other value, or null, leaves
        // textview_type as it was.
        if (operType != null && operType.equals("1"))
            textview_type.setText("解绑银行卡");
        else if (operType != null && operType.equals("2"))
            textview_type.setText("重新认证");
        // submitTime is parsed as a long and formatted by stringCut for display.
        textview_commit_time.setText(stringCut.getDateTimeToStringheng(Long.parseLong(submitTime)));

        // handState codes "1" to "4" map to four status labels; for example "3" selects the third
        // label. Other values leave the result text unchanged.
        if (handState != null) {
            if (handState.equals("1"))
                textview_oper_result.setText("已申请");
            else if (handState.equals("2"))
                textview_oper_result.setText("待审核");
            else if (handState.equals("3"))
                textview_oper_result.setText("已通过");
            else if (handState.equals("4"))
                textview_oper_result.setText("已驳回");
        }
        textview_info.setText(handRemark);
        // The handling time is formatted only when present and non-empty, so a response without
        // handTime leaves the time text untouched.
        if (handTime != null && !handTime.equals(""))
            textview_oper_time.setText(stringCut.getDateTimeToStringheng(Long.parseLong(handTime)));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iamgeview_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Routes get_ok to setvalue, so the views are bound from a posted message rather than directly
     * inside the response callback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case get_ok:
                    setvalue();
                    break;
                default:
                    break;
            }
        }
    };


    private void getPic() {
        // The wait dialog is dismissed in both onResponse and onError, so every completed request
        // closes it.
        showWaitDialog("加载中...", true, "");
        OkHttpUtils.post()
                .url("https://wap.lender.example/memberSetting/queryExamineResult.do")
                .addParam("uid", preferences.getString("uid", ""))
                .addParam("version", UrlConfig.version)
                .addParam("token", LocalApplication.getInstance().sharereferences.getString("token", ""))
                .addParam("channel", "2")
                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("applog", "applog operationActivity getPic response = " + response);
                        // On success the fields are copied; otherwise a toast appears only if
                        // errorMsg is present, and a failed response without it shows nothing.
                        if (obj.getBoolean("success")) {
                            JSONObject mapobj = obj.getJSONObject("map");
                            positiveFile = mapobj.getString("positiveFile");
                            oppositeFile = mapobj.getString("oppositeFile");
                            holdFile = mapobj.getString("holdFile");
                            bankFile = mapobj.getString("bankFile");

                            operType = mapobj.getString("operType");
                            submitTime = mapobj.getString("submitTime");
                            handState = mapobj.getString("handState");

                            // containsKey guards keep the "" defaults when these optional keys are
                            // absent.
                            if (mapobj.containsKey("handRemark"))
                                handRemark = mapobj.getString("handRemark");
                            if (mapobj.containsKey("handTime"))
                                handTime = mapobj.getString("handTime");

                            // State "2" hides the time and info rows before setvalue runs, so a
                            // request in that state shows no remark or handling time.
                            if (handState != null && handState.equals("2")) {
                                rl_time.setVisibility(View.GONE);
                                rl_info.setVisibility(View.GONE);
                            }
                            // Sent only after every field above is assigned, so setvalue reads
                            // complete data.
                            handler.sendEmptyMessage(get_ok);
                        } else if (obj.containsKey("errorMsg")) {
                            ToastMaker.showShortToast(obj.getString("errorMsg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure shows a network-check toast; no fields change and
                        // setvalue is not called.
                        ToastMaker.showShortToast("请检查网络!");
                        dismissDialog();
                    }
                });
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }

}
