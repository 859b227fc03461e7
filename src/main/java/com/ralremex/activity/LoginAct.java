/*
 * Runs a phone-and-password login screen. A click on the login button validates both fields, then
 * sends an encrypted request asking whether the phone is registered. Only a positive answer posts
 * a message to the handler, which sends a second encrypted login request. A successful login
 * writes the session fields to the application's shared preferences and clears the gesture-lock
 * settings when a different user id logs in. It then opens the invite screen, offers gesture
 * setup, or returns to the main screen. Focus listeners and a text watcher show each field's clear
 * icon only while that field has focus and holds text.
 */
package com.ralremex.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.gesture.SPUtils;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * One onClick switch on the view id serves every control registered in initParams.
 */
public class LoginAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.bt_forgetPsw)
    private TextView bt_forgetPsw;
    @ViewInject(R.id.imageview_close)
    private ImageView imageview_close;
    @ViewInject(R.id.ll_register)
    private LinearLayout ll_register;
    @ViewInject(R.id.image_clean)
    private ImageView image_clean;
    @ViewInject(R.id.image_phone_clean)
    private ImageView image_phone_clean;
    @ViewInject(R.id.image_psw_clean)
    private ImageView image_psw_clean;
    @ViewInject(R.id.image_eye)
    private CheckBox image_eye;
    @ViewInject(R.id.bt_login)
    private Button bt_login;
    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;
    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;
    @ViewInject(R.id.title_rightimageview)
    private ImageView title_rightimageview;
    @ViewInject(R.id.et_login_phone)
    private EditText et_login_phone;
    @ViewInject(R.id.et_login_psw)
    private EditText et_login_psw;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    private String phone_num;
    /**
     * Taken from the launching intent. The value "MyInviteAct" redirects to the invite screen
     * after login; null or empty takes the normal post-login path.
     */
    private String intentFlag;
    private SharedPreferences preferences;
    /**
     * The uid passed in by the launching intent, which may be null. It is only forwarded to the
     * forgot-password screen and is separate from the uid local that doLogin reads from the
     * server.
     */
    private String uid;
    /**
     * Accepts 6 to 18 ASCII letters or digits and nothing else: "abc123" matches, while "abc12"
     * (five characters) and "abc 123" (contains a space) fail.
     */
    Pattern psw = Pattern.compile("^[a-zA-Z0-9]{6,18}$");
    int i = 0;
    /**
     * Message code sent by the phone-existence callback to start the real login.
     */
    private final static int IS_EXIST = 1;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so doLogin
     * runs from that thread's message queue after the existence check succeeds.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IS_EXIST:

                    // Records an analytics event with a fixed id just before the login request
                    // starts.
                    MobclickAgent.onEvent(LoginAct.this, "100010");
                    doLogin();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    public void onResume() {
        super.onResume();
        // Records an analytics event with a fixed id each time the screen resumes.
        MobclickAgent.onEvent(LoginAct.this, "100009");
    }

    @Override
    protected void initParams() {

        // If the extra is absent, intentFlag stays null and the normal post-login path is used.
        if (getIntent().hasExtra("intentFlag"))
            intentFlag = getIntent().getStringExtra("intentFlag");
        title_centertextview.setText("登录");
        title_leftimageview.setOnClickListener(this);
        title_rightimageview.setVisibility(View.GONE);
        bt_forgetPsw.setOnClickListener(this);
        image_clean.setOnClickListener(this);
        image_eye.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        image_phone_clean.setOnClickListener(this);
        image_psw_clean.setOnClickListener(this);
        imageview_close.setOnClickListener(this);
        ll_register.setOnClickListener(this);
        uid = getIntent().getStringExtra("uid");
        // Each field gets its own Watcher. The watcher picks which clear icon to toggle from the
        // current focus, not from the field it was built with.
        et_login_psw.addTextChangedListener(new Watcher(et_login_psw));
        et_login_phone.addTextChangedListener(new Watcher(et_login_phone));

        et_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    // When the phone field gains focus, its clear icon appears only if the field
                    // already has text; losing focus always hides it.
                    if (!et_login_phone.getText().toString().equals("")) {
                        image_phone_clean.setVisibility(View.VISIBLE);
                    }

                    LogM.LOGI("devlog", "devlog requestFocus et_login_phone.getText().toString().length() = " + et_login_phone.getText().toString().length());
                } else {
                    image_phone_clean.setVisibility(View.GONE);
                }

            }
        });

        et_login_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    {
                        // On entering the password field, the phone is checked in the same order
                        // as on login: empty, length not 11, first character not '1'. This only
                        // shows a toast; focus still moves. Only the empty test trims, so "
                        // 1234567890" (11 characters, leading space) passes the length test and
                        // fails the first-digit test.
                        if (et_login_phone.getText().toString().trim().length() <= 0) {
                            ToastMaker.showShortToast("请输入手机号码");
                        } else if (et_login_phone.getText().toString().length() != 11) {
                            ToastMaker.showShortToast("请输入 11 位手机号");
                        } else if (!(et_login_phone.getText().toString().charAt(0) + "").equals("1")) {
                            ToastMaker.showShortToast("请输入规则的手机号");
                        }
                        if (!et_login_psw.getText().toString().equals("")) {
                            image_psw_clean.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    image_psw_clean.setVisibility(View.GONE);
                }

            }
        });

        //延迟弹出软键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs 300 ms after initParams and asks the input method to show the keyboard for
                // the password field.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_login_psw, 1);
            }

        }, 300);
    }

    @Override
    public void onBackPressed() {
        LogM.LOGI("devlog", "devlog Login onBackPressed");
        // Back, and the close icon that routes here, broadcast the "toHome" action and start
        // MainActivity before the default back handling finishes this screen.
        Intent intent = new Intent();
        intent.setAction("toHome");
        sendBroadcast(intent);
        startActivity(new Intent(this,MainActivity.class));
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_clean:
                et_login_psw.setText("");
                break;
            case R.id.bt_login:
                // The matcher is built on the trimmed password up front, but it is consulted only
                // in the last check below.
                Matcher mPsw = psw.matcher(et_login_psw.getText().toString().trim());

                // The checks run in order, and each failure shows a toast and returns, so
                // NoRegisPhone runs only when all pass. "12345678901" passes the phone checks;
                // "1234567890" stops at the length test.
                if (et_login_phone.getText().toString().trim().length() <= 0) {
                    ToastMaker.showShortToast("手机号码不能为空");
                    return;

                } else if (et_login_phone.getText().toString().trim().length() != 11) {
                    ToastMaker.showShortToast("请输入 11 位手机号码");
                    return;
                } else if (!(et_login_phone.getText().toString().charAt(0) + "").equals("1")) {
                    ToastMaker.showShortToast("请输入规则的手机号");
                    return;


                } else if (et_login_psw.getText().toString().trim().length() <= 0) {
                    ToastMaker.showShortToast("登录密码不能为空");
                    return;
                } else if (!mPsw.matches()) {
                    ToastMaker.showShortToast("请输入规则的密码");
                    return;
                }
                // Login is not sent directly: it follows only when the existence check reports the
                // phone as registered.
                NoRegisPhone();

                break;
            case R.id.imageview_close:
                onBackPressed();
                break;
            case R.id.image_phone_clean:
                et_login_phone.setText("");
                break;
            case R.id.image_eye:
                // When checked, the password is shown as plain text through the visible-password
                // variation. When unchecked, the text class is combined with the password
                // variation to mask it again.
                if (image_eye.isChecked()) {
                    et_login_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_login_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.image_psw_clean:
                et_login_psw.setText("");
                break;
            case R.id.bt_forgetPsw:
                LogM.LOGI("devlog", "login bt_login true");
                // Forgot-password passes isForget=true together with the current phone text and
                // the uid received in this screen's intent. Register opens LoginActivity on its register page.
                startActivity(new Intent(LoginAct.this, ForgetPswActivity.class).putExtra("isForget", true).putExtra("phone_num", et_login_phone.getText().toString()).putExtra("uid", uid));
                break;
            case R.id.ll_register:
                LogM.LOGI("devlog", "login bt_login false");
                // Registration opens LoginActivity with LoginOrRegis set to "2".
                startActivity(new Intent(LoginAct.this, LoginActivity.class).putExtra("LoginOrRegis", "2"));
                break;

            case R.id.title_leftimageview:
                // Unlike onBackPressed, the title back icon only finishes: no broadcast is sent
                // and MainActivity is not started.
                finish();
                break;

        }
    }


    private void doLogin() {
        // The wait dialog is non-cancelable, and both callbacks dismiss it.
        showWaitDialog("加载中...", false, "");
        // The JSON is built by concatenation from the trimmed password and the untrimmed phone.
        // The password regex already limits the password to letters and digits. The string is
        // passed to RSAUtilss.ToEncry with 2048 and sent as reqStr, together with version, s and
        // channel.
        String tpwd_jason = "{\"passWord\":\"" + et_login_psw.getText().toString().trim() + "\",\"mobilephone\":\"" + et_login_phone.getText().toString() + "\"}";

        OkHttpUtils
                .post()
                .url("https://wap.lender.example/login/doLogin.do")
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParam("version", UrlConfig.version)
                .addParam("s", "1")
                .addParam("channel", "2")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response) {

                        LogM.LOGI("devlog", "login response received");
                        // The dialog is dismissed before parsing, so it closes on every server
                        // answer.
                        dismissDialog();
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("success")) {
                            JSONObject jsonObj = obj.getJSONObject("map");
                            String token = jsonObj.getString("token");
                            JSONObject objmem = jsonObj.getJSONObject("member");
                            String hasPro = jsonObj.getString("hasPro");
                            String emailVerify = objmem.getString("emailVerify");
                            String lastLoginIp = objmem.getString("lastLoginIp");
                            String lastLoginTime = objmem.getString("lastLoginTime");
                            String loginVerify = objmem.getString("loginVerify");
                            String mobileVerify = objmem.getString("mobileVerify");
                            String mobilephone = objmem.getString("mobilephone");
                            String realVerify = objmem.getString("realVerify");
                            String regDate = objmem.getString("regDate");
                            String regFrom = objmem.getString("regFrom");
                            String status = objmem.getString("status");
                            String tpwdFlag = objmem.getString("tpwdSetting");
                            String uid = objmem.getString("uid");
                            String realName = objmem.getString("realName");
                            String sex = objmem.getString("sex");
                            String recommCodes = objmem.getString("recommCodes");
                            LogM.LOGI("devlog", "devlog hasPro login= " + hasPro);
                            // Only the login flag, uid, recommCodes, realVerify, tpwdFlag, phone,
                            // token and hasPro are stored. The other member fields read above are
                            // not used again.
                            preferences = LocalApplication.getInstance().sharereferences;
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("login", true);
                            editor.putString("uid", uid);
                            editor.putString("recommCodes", recommCodes);
                            editor.putString("realVerify", realVerify);
                            editor.putString("tpwdFlag", tpwdFlag);
                            editor.putString("phone", mobilephone);
                            editor.putString("token", token);
                            editor.putString("hasPro", hasPro);
                            // The previous uid is read from the SPUtils store before the new one
                            // overwrites it. If the earlier uid was non-empty and differs, the
                            // gesture password and gesture flag are reset in both stores. For
                            // example, previous "A" and now "B" clears them; previous "" and now
                            // "B" leaves them.
                            String luName = (String) SPUtils.get(LoginAct.this,"uid","");
                                SPUtils.put(LoginAct.this,"uid",uid);
                            if(!TextUtils.isEmpty(luName) && !luName.equals(uid)){
                                editor.putString("gesturePsd", "");
                                editor.putBoolean("loginshoushi", false);
                                SPUtils.put(LoginAct.this,"loginshoushi",false);
                                SPUtils.put(LoginAct.this,"gesturePsd","");
                            }
                            // commit writes synchronously, so the loginshoushi read below already
                            // sees any reset made above.
                            editor.commit();

                            if (!TextUtils.isEmpty(intentFlag)) {
                                // With a non-empty intentFlag, only "MyInviteAct" starts another
                                // screen. Any other value skips the push alias, setResult and
                                // finish, leaving this screen open.
                                if (intentFlag.equals("MyInviteAct")) {
                                    startActivity(new Intent(LoginAct.this, MyInviteAct.class));
                                }
                            } else {

                                //极光推送绑定手机号
                                JPushInterface.setAlias(LoginAct.this, 1, mobilephone);
                                LogM.LOGI("devlog", "devlog jpush test mobilephone = " + mobilephone);
                                LogM.LOGI("devlog", "devlog jpush test res id = " + JPushInterface.getRegistrationID(LoginAct.this));
                                // The result is set before any finish, so a caller that started
                                // this screen for a result gets RESULT_OK.
                                setResult(RESULT_OK, new Intent());
                                // The gesture-setup dialog appears only when the gesture flag is
                                // false and realVerify equals "1". Its two buttons are handled in
                                // onButtonClicked, which finishes without starting MainActivity.
                                if (!LocalApplication.getInstance().sharereferences.getBoolean("loginshoushi", false)&&realVerify.equals("1")) {
                                    showAlertDialog("登录成功",
                                            "是否立即设置手势密码",
                                            new String[]{"暂不设置", "立即设置"}, true,
                                            true, "");
                                } else {


                                    // MainActivity is started only when it does not already root a
                                    // running task, which avoids a second copy.
                                    if(!existMainActivity()){
                                        startActivity(new Intent(LoginAct.this,MainActivity.class));
                                    }
                                    finish();

                                }

                            }

                        } else {
                            // Error code "1001" maps to an empty account-or-password toast and
                            // "1003" to a wrong account-or-password toast. Any other code, or
                            // none, gives the generic system-error toast.
                            if ("1001".equals(obj.getString("errorCode"))) {
                                ToastMaker.showShortToast("账号或密码为空 ");
                            } else if ("1003".equals(obj.getString("errorCode"))) {
                                ToastMaker.showShortToast("账号或密码错误   ");
                            } else {
                                ToastMaker.showShortToast("系统错误");
                            }

                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure closes the dialog and asks the user to check the
                        // network; no login state changes.
                        dismissDialog();
                        ToastMaker.showShortToast("请检查网络");
                    }
                });

    }

    private void NoRegisPhone() {
        showWaitDialog("加载中...", false, "");
        // The phone is trimmed and then passed through stringCut.space_Cut before being put into
        // the JSON. Unlike doLogin, the request carries no "s" parameter.
        String tpwd_jason = "{\"mobilephone\":\"" + stringCut.space_Cut(et_login_phone.getText().toString().trim()) + "\"}";

        OkHttpUtils
                .post()
                .url("https://wap.lender.example/register/existMobilePhone.do")
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParam("version", UrlConfig.version)
                .addParam("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogM.LOGI("devlog", "devlog existMobilePhone response = " + response);
                        dismissDialog();
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("success")) {
                            String errorCode = obj.getString("errorCode");
                            JSONObject obj_map = obj.getJSONObject("map");
                            // Only map.exists being true continues, and it does so through the
                            // handler. False shows a not-registered toast, and success false shows
                            // the generic error.
                            boolean result = obj_map.getBoolean("exists");
                            if (result) {
                                handler.sendEmptyMessage(IS_EXIST);
                            } else {
                                ToastMaker.showShortToast("该手机号码没有注册过！");
                            }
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
    public void onButtonClicked(Dialog dialog, int position, Object tag) {
        // Position 0 is the first button: it shows where gesture settings can be changed later and
        // closes the screen. Position 1 opens gesture editing and closes. Any other position does
        // nothing.
        if (position == 0) {
            ToastMaker.showShortToast("可以在我的信息-手势密码 中进行修改");
            finish();
        }
        if (position == 1) {
            startActivity(new Intent(this, GestureEditActivity.class));
            finish();
        }
    }





    /**
     * Only onTextChanged does any work. Its counters, buffer and stored EditText are not read by
     * the methods shown.
     */
    class Watcher implements TextWatcher {
        int beforeTextLength = 0;
        int onTextLength = 0;// 改变后长度
        boolean isChanged = false;

        int location = 0;
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;
        private EditText mEditText;

        public Watcher(EditText e) {

            mEditText = e;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Non-empty text shows the clear icon of whichever field has focus; empty text hides
            // it. If neither field has focus, nothing changes.
            onTextLength = s.length();
            if (onTextLength > 0) {

                if (et_login_phone.hasFocus()) {
                    LogM.LOGI("devlog", "devlog edit et_login_phone.hasFocusable()");
                    LogM.LOGI("devlog", "devlog requestFocus 11onTextLength =" + onTextLength);
                    image_phone_clean.setVisibility(View.VISIBLE);
                } else if (et_login_psw.hasFocus()) {
                    LogM.LOGI("devlog", "devlog edit et_login_psw.hasFocusable()");
                    image_psw_clean.setVisibility(View.VISIBLE);
                }
            } else {
                if (et_login_phone.hasFocus()) {
                    LogM.LOGI("devlog", "devlog edit et_login_phone.hasFocusable() 111");
                    image_phone_clean.setVisibility(View.GONE);
                } else if (et_login_psw.hasFocus()) {
                    image_psw_clean.setVisibility(View.GONE);
                    LogM.LOGI("devlog", "devlog edit et_login_psw.hasFocusable() 222");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }


    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard with the password field's window token as the screen is destroyed.
        // HIDE_IMPLICIT_ONLY leaves a keyboard the user opened explicitly.
        imm.hideSoftInputFromWindow(et_login_psw.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 判断MainActivity是否为某个运行中任务的根Activity
     */
    private boolean existMainActivity(){
        // Returns false when MainActivity does not resolve. Otherwise it scans at most 10 running
        // tasks from getRunningTasks and returns true on the first whose base activity equals that
        // component.
        boolean flag = false;
        Intent intent = new Intent();
        intent.setClassName("com.ralremex","com.ralremex.activity.MainActivity");
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        if(cmpName != null){
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(10);
            for (Iterator iterator = taskInfoList.iterator();iterator.hasNext();){
                ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo)iterator.next();
                if (taskInfo.baseActivity.equals(cmpName)){
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

}
