/*
 * Drives one screen in two modes chosen by the "TYPE" intent extra: "RestPsw" resets the login
 * password and "TransactionPsw" sets or resets a six-digit transaction password. initParams binds
 * the views, limits what can be typed and sets the labels for the mode. Tapping tv_getcode asks
 * the server for an SMS code. Tapping bt_login checks the code and the password, then posts the
 * hashed password with the code to a mode-specific endpoint. While the password is typed, the
 * Watcher calls pswStrenth, which sets pswSten; a login-password reset is only sent while pswSten
 * is true.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.NetUtils;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.SecurityUtils;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.ralremex.view.TimeButton;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Handles every click itself through onClick, dispatching on the view id. The uid, phone and
 * tpwdFlag values read from the shared preferences tie this screen to the logged-in account.
 */
public class RestPswActivity extends BaseActivity implements View.OnClickListener {

    private TextView textview_psw_notice, textview_psw_sten;

    private TextView textview_login_regis_title;
    private ImageView image_regis_psw_clean, image_regis_mms_code_clean;
    private EditText code_et;
    private EditText et_login_psw;
    private TimeButton tv_getcode;
    private CheckBox image_eye;
    private ImageView image_back;
    private Button bt_login;

    /**
     * Read while the activity is being constructed, so LocalApplication.getInstance() must already
     * return the running application by then.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

    /**
     * Accepts exactly four ASCII digits. Because onClick trims first, " 1234 " passes, while "123"
     * or "12a4" are rejected with a toast.
     */
    Pattern p = Pattern.compile("^[0-9]{4}$");
    Pattern psw = Pattern.compile("^[a-zA-Z0-9]{8,18}$");
    Pattern pPhone = Pattern.compile("^1[3|4|5|7|8][0-9]{9}$");
    /**
     * Read from the "phone" preference, defaulting to "". The SMS callbacks show substring(7) of
     * it, so an 11-digit number such as "13800001234" is shown as "1234".
     */
    private String login_phone;

    /**
     * Compared only against "TransactionPsw" and "RestPsw". Any other value leaves the layout's
     * default labels, and both the send-code and submit buttons then do nothing after the code
     * check.
     */
    String TYPE = "";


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
        return R.layout.activity_reset_psw_layout;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        TYPE = intent.getStringExtra("TYPE");
        login_phone = preferences.getString("phone", "");

        LogM.LOGI("devlog", "devlog psw type = " + TYPE);
        LogM.LOGI("devlog", "devlog psw login_phone = " + login_phone);
        LogM.LOGI("devlog", "devlog psw tpwdFlag = " + preferences.getString("tpwdFlag", ""));
        textview_psw_notice = (TextView) findViewById(R.id.textview_psw_notice);
        textview_psw_sten = (TextView) findViewById(R.id.textview_psw_sten);
        textview_login_regis_title = (TextView) findViewById(R.id.textview_login_regis_title);
        image_regis_psw_clean = (ImageView) findViewById(R.id.image_regis_psw_clean);
        image_regis_mms_code_clean = (ImageView) findViewById(R.id.image_regis_mms_code_clean);
        image_back = (ImageView) findViewById(R.id.image_back);
        code_et = (EditText) findViewById(R.id.code_et);
        et_login_psw = (EditText) findViewById(R.id.et_login_psw);
        tv_getcode = (TimeButton) findViewById(R.id.tv_getcode);
        image_eye = (CheckBox) findViewById(R.id.image_eye);
        bt_login = (Button) findViewById(R.id.bt_login);
        image_regis_psw_clean.setOnClickListener(this);
        image_regis_mms_code_clean.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        image_eye.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        image_back.setOnClickListener(this);


        // The Watcher is registered on the password field only. Text typed into code_et therefore
        // never reaches it, and that field's clear icon changes only when its focus changes.
        et_login_psw.addTextChangedListener(new RestPswActivity.Watcher(et_login_psw));
        et_login_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The clear icon appears on focus only if the field already has text, and it is
                // hidden on focus loss. As a result, at most the focused field shows its icon.
                if (hasFocus) {
                    //编辑框获得焦点
                    if (!et_login_psw.getText().toString().equals("")) {
                        image_regis_psw_clean.setVisibility(View.VISIBLE);
                    }

                } else {
                    //编辑框失去焦点
                    image_regis_psw_clean.setVisibility(View.GONE);

                }

            }
        });

        code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    //编辑框获得焦点
                    if (!code_et.getText().toString().equals("")) {
                        image_regis_mms_code_clean.setVisibility(View.VISIBLE);
                    }

                } else {
                    //编辑框失去焦点
                    image_regis_mms_code_clean.setVisibility(View.GONE);

                }

            }
        });
        // The countdown length given is 60 * 1000 = 60000. The countdown is not started by the
        // click itself; it starts only when tv_getcode.start() runs after a successful send
        // response.
        tv_getcode.setFlag(false);
        tv_getcode.setTextAfter("发送").setTextBefore("发送验证码").setLenght(60 * 1000);


        // Transaction mode accepts digits only and caps the input at six characters. Since
        // pswStrenth only grades text longer than seven characters, in this mode it always takes
        // its short branch and hides the strength label.
        if (TYPE.equals("TransactionPsw")) {//设置交易密码
            et_login_psw.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            et_login_psw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            LogM.LOGI("devlog", "devlog psw TransactionPsw enter");
            // A stored tpwdFlag of "1" means a transaction password already exists, so the reset
            // wording is shown. Any other value, including a missing flag, shows the first-time
            // wording.
            if ("1".equals(preferences.getString("tpwdFlag", ""))) {
                LogM.LOGI("devlog", "devlog psw TransactionPsw 11");

                textview_login_regis_title.setText("重置交易密码");
                et_login_psw.setHint("请重置交易密码");
                bt_login.setText("完成");
            } else {
                LogM.LOGI("devlog", "devlog psw TransactionPsw 22");
                et_login_psw.setHint("请设置交易密码");
                textview_login_regis_title.setText("设置交易密码");
                bt_login.setText("完成");
            }
            textview_psw_notice.setText("交易密码为6位数字");
            txtStr = "交易密码为6位数字";
        } else if (TYPE.equals("RestPsw")) { //重置登录密码
            LogM.LOGI("devlog", "devlog psw TransactionPsw 555");
            et_login_psw.setHint("请设置登录密码");
            textview_login_regis_title.setText("重置登录密码");
            bt_login.setText("完成");
            textview_psw_notice.setText("登录密码为8-18位数字与字母组合");
            txtStr = "登录密码为8-18位数字与字母组合";
        }
    }

    @Override
    public void onClick(View v) {
        // Sending a code and submitting both branch on TYPE, so each mode talks to its own
        // endpoints.
        switch (v.getId()) {
            case R.id.tv_getcode:
                if (TYPE.equals("RestPsw")) { //重置登录密码
                    sendCheckCode_reset();
                } else if (TYPE.equals("TransactionPsw")) {//设置交易密码
                    sendCheckCode_transaction();

                }
                break;


            case R.id.bt_login://完成
                // The SMS code check comes first and applies to both modes. Without exactly four
                // digits, no password rule is checked and nothing is sent.
                Matcher m1 = p.matcher(code_et.getText().toString().trim());
                if (m1.matches()) {//验证码格式正确


                    if (TYPE.equals("RestPsw")) { //重置登录密码
                        // Passwords shorter than eight characters are refused before the format
                        // check is delegated to stringCut.ispsd. After that, pswSten must be true.
                        // Only pswStrenth's letter-and-digit and mixed-case branches set pswSten,
                        // so a password that falls into its pure-digit or single-letter-case
                        // branch leaves the flag at whatever an earlier keystroke set.
                        if (et_login_psw.getText().length() < 8) {
                            ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
                            return;
                        }
                        if (stringCut.ispsd(et_login_psw.getText().toString().trim())) {


                            if (pswSten) {
                                ResetLoginPsw();
                            } else {

                                ToastMaker.showShortToast("您的密码安全度较低请重新输入");
                            }
                        } else {
                            //输入8-18位数字和字母组合的登录密码
                            ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
                        }
                    } else if (TYPE.equals("TransactionPsw")) {//设置交易密码

                        // Below six characters a toast is shown; exactly six submits. The length
                        // filter from initParams already stops input beyond six.
                        if (et_login_psw.getText().toString().length() < 6) {
                            ToastMaker.showShortToast("请输入6位交易密码");
                        } else if (et_login_psw.getText().toString().length() == 6) {
                            setTransactionPsw();

                        } else {
                            ToastMaker.showShortToast("请输入6位交易密码");
                        }
                    }
                } else {
                    ToastMaker.showShortToast("请输入正确的验证码");

                }
                break;
            case R.id.image_eye:
                // When checked, the password is shown as plain text; otherwise it is masked. The
                // cursor is then put back at the end so that editing continues after the last
                // character.
                if (image_eye.isChecked()) {
                    et_login_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_login_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_login_psw.setSelection(et_login_psw.getText().length());
                break;
            case R.id.image_regis_mms_code_clean:
                code_et.setText("");
                break;

            case R.id.image_regis_psw_clean:
                // Emptying the field fires the Watcher with empty text, which hides this icon
                // while the field has focus.
                et_login_psw.setText("");
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }


    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        tv_getcode.onDestroy();
    }


    /**
     * 忘记登录密码发送验证码
     */
    private void sendCheckCode_reset() {
        showWaitDialog("加载中...", false, "");


        String tpwd_jason = "{\"mobilephone\":\"" + login_phone + "\"}";

        OkHttpUtils
                .post()
                .url("https://wap.lender.example/memberSetting/forgetPwdSmsCode.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParam("version", UrlConfig.version)
                .addParam("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both callbacks close the wait dialog before doing anything else. This
                        // keeps the screen from staying blocked even if parsing the response later
                        // throws.
                        dismissDialog();
                        ToastMaker.showShortToast(" 请检查网络");

                    }

                    @Override
                    public void onResponse(String response) {
                        com.ralremex.utils.LogM.LOGI("devlog", "devlog psw sendCheckCode_reset response = " + response);
                        dismissDialog();

                        JSONObject obj = JSON.parseObject(response);

                        // getBoolean("success") decides the branch; on failure the errorCode
                        // string picks the message. Only "1001" gets its own text, and every other
                        // code shows the generic system error.
                        if (obj.getBoolean("success")) {

                            ToastMaker.showShortToast("验证码已发送至您尾号" + login_phone.substring(7) + "的手机上，请注意查收。");
                            tv_getcode.start();

                        } else {

                            if ("1001".equals(obj.getString("errorCode"))) {
                                ToastMaker.showShortToast("短信发送失败");
                            } else if ("9999".equals(obj.getString("errorCode"))) {

                                ToastMaker.showShortToast("系统错误");
                            } else {

                                ToastMaker.showShortToast("系统错误");
                            }
                        }


                    }
                });

    }


    /**
     * 设置交易密码发送短信
     */
    private void sendCheckCode_transaction() {
        showWaitDialog("加载中...", false, "");
        com.ralremex.utils.LogM.LOGI("devlog", "devlog psw restpswActivity uid = " + preferences.getString("uid", ""));
        OkHttpUtils
                .post()
                .url("https://wap.lender.example/memberSetting/sendForgetTpwdCode.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast(" 请检查网络");

                    }

                    @Override
                    public void onResponse(String response) {
                        com.ralremex.utils.LogM.LOGI("devlog", "devlog psw sendCheckCode_transaction response = " + response);
                        dismissDialog();

                        JSONObject obj = JSON.parseObject(response);

                        if (obj.getBoolean("success")) {

                            tv_getcode.start();
                            ToastMaker.showShortToast("验证码已发送至您尾号" + login_phone.substring(7) + "的手机上，请注意查收。");

                        } else {

                            if ("1001".equals(obj.getString("errorCode"))) {
                                ToastMaker.showShortToast("短信发送失败");
                            } else if ("9999".equals(obj.getString("errorCode"))) {

                                ToastMaker.showShortToast("系统错误");
                            } else if ("9998".equals(obj.getString("errorCode"))) {
                                new show_Dialog_IsLogin(RestPswActivity.this).show_Is_Login();
                            } else {

                                ToastMaker.showShortToast("系统错误");
                            }
                        }


                    }
                });
    }


    /**
     * 重置登录密码
     */

    private void ResetLoginPsw() {
        showWaitDialog("加载中...", false, "");
        String tpwd_jason = "{\"pwd\":\"" + SecurityUtils.MD5AndSHA256(et_login_psw.getText().toString().trim())
                + "\",\"smsCode\":\"" + code_et.getText().toString().trim()
                + "\",\"mobilephone\":\"" + login_phone + "\"}";
        OkHttpUtils
                .post()
                .url("https://wap.lender.example/memberSetting/updateLoginPassWord.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParam("mac", NetUtils.getAdresseMAC(this))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast("请检查网络");

                    }

                    @Override
                    public void onResponse(String response) {
                        com.ralremex.utils.LogM.LOGI("devlog", "devlog psw http ResetLoginPsw response = " + response);
                        dismissDialog();

                        JSONObject obj = JSON.parseObject(response);

                        if (obj.getBoolean("success")) {


                            ToastMaker.showShortToast("登录密码重置成功");
                            finish();
                        } else {

                            // "1001" to "1003" map to the code, empty-password and
                            // invalid-password messages. "9998" opens the login prompt, and
                            // anything else, including "9999", shows the system error.
                            if ("1001".equals(obj.getString("errorCode"))) {
                                ToastMaker.showShortToast("验证码错误");
                            } else if ("1002".equals(obj.getString("errorCode"))) {

                                ToastMaker.showShortToast("密码为空");
                            } else if ("1003".equals(obj.getString("errorCode"))) {

                                ToastMaker.showShortToast("登录密码不合法");
                            } else if ("9999".equals(obj.getString("errorCode"))) {

                                ToastMaker.showShortToast("系统错误");
                            } else if ("9998".equals(obj.getString("errorCode"))) {
                                new show_Dialog_IsLogin(RestPswActivity.this).show_Is_Login();
                            } else {

                                ToastMaker.showShortToast("系统错误");
                            }

                        }


                    }
                });
    }


    /**
     * 设置交易密码
     */

    private void setTransactionPsw() {
        showWaitDialog("加载中...", false, "");
        String tpwd_jason = "{\"tpwd\":\"" + SecurityUtils.MD5AndSHA256(et_login_psw.getText().toString().trim())
                + "\",\"smsCode\":\"" + code_et.getText().toString().trim()
                + "\"}";
        OkHttpUtils
                .post()
                .url("https://wap.lender.example/memberSetting/updateTpwdBySms.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParam("mac", NetUtils.getAdresseMAC(this))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast("请检查网络");

                    }

                    @Override
                    public void onResponse(String response) {
                        com.ralremex.utils.LogM.LOGI("devlog", "devlog psw http setTransactionPsw response = " + response);
                        // The result code 5 is set as soon as any response arrives, before success
                        // is checked. A caller therefore receives 5 after failed attempts too, as
                        // long as the server answered.
                        Intent intent = new Intent();
                        setResult(5, intent);
                        dismissDialog();

                        JSONObject obj = JSON.parseObject(response);

                        if (obj.getBoolean("success")) {
                            ToastMaker.showShortToast("交易密码设置成功");
                            // Writing tpwdFlag "1" with commit stores it synchronously before
                            // finish. The next time this screen opens in transaction mode, it
                            // shows the reset wording.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("tpwdFlag", "1");
                            editor.commit();
                            finish();
                        } else {

                            if ("1001".equals(obj.getString("errorCode"))) {
                                ToastMaker.showShortToast("验证码错误");
                            } else if ("1002".equals(obj.getString("errorCode"))) {

                                ToastMaker.showShortToast("密码为空");
                            } else if ("1003".equals(obj.getString("errorCode"))) {

                                ToastMaker.showShortToast("交易密码不合法");
                            } else if ("9999".equals(obj.getString("errorCode"))) {

                                ToastMaker.showShortToast("系统错误");
                            } else if ("9998".equals(obj.getString("errorCode"))) {
                                // On "9998" the activity is finished first, and the login prompt
                                // is then built with this same activity as its context.
                                finish();
                                new show_Dialog_IsLogin(RestPswActivity.this).show_Is_Login();
                            } else {

                                ToastMaker.showShortToast("系统错误");
                            }

                        }


                    }
                });
    }


    /**
     * Starts false, so a login reset is refused until pswStrenth has rated the typed password
     * medium or strong.
     */
    private boolean pswSten = false;

    /**
     * The default notice for the current mode, set in initParams. pswStrenth puts it back whenever
     * the password is not rated weak.
     */
    private String txtStr = "";

    /**
     * 密码强度
     */
    List<Integer> azArrayList = new ArrayList<Integer>();

    /**
     * Grades only passwords of eight or more characters. Pure digits, pure lowercase or pure
     * uppercase hide the label and leave pswSten unchanged. Uppercase-with-digits and
     * lowercase-with-digits are rated by adjacent character codes: "abc12345" has one
     * non-consecutive pair (c to 1) and is weak, while "a1b2c3d4" has two or more and is medium.
     * Any other 8-18 alphanumeric mix, such as "Abcdefgh", is strong. Text with other characters,
     * or longer than 18, changes nothing.
     */
    private void pswStrenth(String psw) {

        if (psw.length() > 7) {

            if (psw.matches("^[0-9]+$")) {
                LogM.LOGI("devlog", "devlog psw 纯数字");
                textview_psw_sten.setVisibility(View.GONE);
                textview_psw_notice.setText(txtStr);
            } else if (psw.matches("^[a-z]+$")) {
                LogM.LOGI("devlog", "devlog psw 纯小写字母");
                textview_psw_sten.setVisibility(View.GONE);
                textview_psw_notice.setText(txtStr);
            } else if (psw.matches("^[A-Z]+$")) {
                LogM.LOGI("devlog", "devlog psw 纯大写字母");
                textview_psw_sten.setVisibility(View.GONE);
                textview_psw_notice.setText(txtStr);
            } else if (psw.matches("^[A-Z0-9]{8,18}")) {
//                大写字母和数字组合
                numArrayList.clear();
                for (int i = 0; i < psw.length(); i++) {
                    char c = psw.charAt(i);
                    numArrayList.add((int) charToByteAscii(c));
                }
                int count = 0;

                // Counts adjacent pairs whose codes differ by something other than exactly 1, in
                // either direction, so "ABC" and "CBA" both count as a run. The loop stops once
                // the count passes 1, because two breaks are enough for a medium rating.
                for (int i = 0; i < numArrayList.size() - 1; ) {
                    if (Math.abs(numArrayList.get(i) - numArrayList.get(i + 1)) == 1) {//相邻字符连续

                    } else {

                      count++;
                      if (count>1){
                          break;
                      }
                    }
                    i++;
                }


                //相邻字符不连续超过一次则为中，否则为弱
                if (count > 1) {
                    pswSten = true;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("中");
                    textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
                    textview_psw_notice.setText(txtStr);
                    LogM.LOGI("devlog", "devlog psw 大写字母和数字 中");
                } else {
                    pswSten = false;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("弱");
                    textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
                    textview_psw_notice.setText("您的密码安全度较低请重新输入");
                    LogM.LOGI("devlog", "devlog psw 大写字母和数字 弱");
                }

            } else if (psw.matches("^[a-z0-9]{8,18}")) {
//                小写字母和数字组合
                azArrayList.clear();
                for (int i = 0; i < psw.length(); i++) {
                    char c = psw.charAt(i);
                    azArrayList.add((int) charToByteAscii(c));
                }
                int count = 0;

                // Same run count as the uppercase branch, over lowercase letters and digits; for
                // example "ab12cd34" breaks at b to 1 and 2 to c, giving medium.
                for (int i = 0; i < azArrayList.size() - 1; ) {
                    if (Math.abs(azArrayList.get(i) - azArrayList.get(i + 1)) == 1) {//相邻字符连续

                    } else {

                       count++;
                       if (count>1){
                           break;
                       }
                    }
                    i++;
                }


                //相邻字符不连续超过一次则为中，否则为弱
                if (count > 1) {
                    pswSten = true;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("中");
                    textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
                    textview_psw_notice.setText(txtStr);
                    LogM.LOGI("devlog", "devlog psw 小写字母和数字 中");
                } else {
                    pswSten = false;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("弱");
                    textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
                    textview_psw_notice.setText("您的密码安全度较低请重新输入");
                    LogM.LOGI("devlog", "devlog psw 小写字母和数字 弱");
                }
            } else if (psw.matches("^[A-Za-z0-9]{8,18}")) {
//                大写字母和小写字母和数字
                pswSten = true;
                textview_psw_sten.setVisibility(View.VISIBLE);
                textview_psw_sten.setText("强");
                textview_psw_sten.setTextColor(Color.parseColor("#11dd16"));
                textview_psw_notice.setText(txtStr);
                LogM.LOGI("devlog", "devlog psw 大写字母和小写字母和数字 强");


            }


        } else {
            textview_psw_sten.setVisibility(View.GONE);
            textview_psw_notice.setText(txtStr);

        }


    }


    /**
     * A reusable buffer of character codes for the uppercase-and-digit case.
     */
    ArrayList<Integer> numArrayList = new ArrayList<Integer>();

    /**
     * 字符转换Ascii码的方法
     *
     * @param c
     * @return byte类型的ASCII码
     */
    public byte charToByteAscii(char c) {
        byte num = (byte) c;
        return num;
    }


    /**
     * Updates the clear icons and the strength rating on each password edit, choosing its action
     * by which field currently has focus.
     */
    class Watcher implements TextWatcher {


        private EditText mEditText;

        public Watcher(EditText e) {
            mEditText = e;
        }

        int beforeTextLength = 0;

        int onTextLength = 0;

        boolean isChanged = false;
        int location = 0;
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextLength = s.length();
            // 文字改变后更新状态
            View view = new View(RestPswActivity.this);
            LogM.LOGI("devlog", "devlog edit 111111111");
            if (onTextLength > 0) {
                if (et_login_psw.hasFocus()) {
                    LogM.LOGI("devlog", "devlog edit et_login_psw.hasFocusable()");
                    image_regis_psw_clean.setVisibility(View.VISIBLE);

                    pswStrenth(s.toString());


                } else if (code_et.hasFocus()) {
                    LogM.LOGI("devlog", "devlog edit code_et VISIBLE");
                    image_regis_mms_code_clean.setVisibility(View.VISIBLE);
                }


            } else {
                if (et_login_psw.hasFocus()) {
                    image_regis_psw_clean.setVisibility(View.GONE);
                    LogM.LOGI("devlog", "devlog edit et_login_psw.hasFocusable() 222");

                } else if (code_et.hasFocus()) {
                    LogM.LOGI("devlog", "devlog edit code_et");
                    image_regis_mms_code_clean.setVisibility(View.GONE);
                }

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 配置修改前状态
            LogM.LOGI("devlog", "devlog edit beforeTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
