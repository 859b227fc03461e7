/*
 * Runs a combined login and registration screen. Two pre-inflated layouts sit in a ViewPager, with
 * login at page 0 and register at page 1. One click handler, focus listeners and text watchers
 * show and hide the clear icons and grade the registration password. Three server calls post
 * RSA-encrypted JSON and act on the JSON reply: login, SMS code and register. Login runs through
 * toLogin and doLogin, saves the session fields to the application's SharedPreferences, then
 * offers gesture setup through onButtonClicked or returns to MainActivity. Registration runs
 * through doRegister, which also requires pswSten to have been set by pswStrenth, and then
 * register_Reg.
 */
package com.ralremex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralremex.utils.ActivityEvent;
import com.ralremex.utils.LogM;
import com.ralremex.utils.NetUtils;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.SecurityUtils;
import com.ralremex.utils.stringCut;
import com.ralremex.view.TimeButton;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Matches exactly four ASCII digits with nothing before or after, so "0427" matches while
	 * "427" and "04271" do not.
	 */
	Pattern p = Pattern.compile("^[0-9]{4}$");
	@ViewInject(R.id.viewpage_login_resgin)
	private ViewPager viewPager;
	/**
	 * Holds the login view at index 0 and the register view at index 1. mPagerAdapter serves pages
	 * straight from this list, so the LoginOrRegis values "1" and "2" map to indexes 0 and 1.
	 */
	private ArrayList<View> pageview;
	private EditText code_register_et;
	private EditText phone_login_regis_num;
	/**
	 * 密码明文密文切换
	 */
	private CheckBox image_eye;
	private EditText et_register_psw;
	/**
	 * 清除按钮
	 */
	private ImageView image_regis_phone_clean;
	/**
	 * 清除按钮
	 */
	private ImageView image_regis_mms_code_clean;
	/**
	 * 清除按钮
	 */
	private ImageView image_regis_psw_clean;
	/**
	 * 清除按钮
	 */
	private ImageView image_regis_referrer_clean;
	/**
	 * 密码强度大图
	 */
	private TextView textview_psw_sten;
	/**
	 * 密码强度左上角标志
	 */
	private TextView textview_notice_txt;
	/**
	 * 验证 倒计时按钮
	 */
	private TimeButton tv_register_getcode;
	/**
	 * 注册
	 */
	private Button bt_register;
	/**
	 * 协议
	 */
	private TextView tv_register_agreement_user;
	/**
	 * 协议勾
	 */
	private CheckBox image_register_sure;
	/**
	 * 登陆
	 */
	private Button bt_login;
	/**
	 * 清除按钮
	 */
	private ImageView image_phone_clean;
	private EditText et_login_phone;
	/**
	 * 清除按钮
	 */
	private ImageView image_psw_clean;
	private EditText et_login_psw;
	private TextView bt_forgetPsw;
	/**
	 * 返回按钮
	 */
	@ViewInject(R.id.imageview_back)
	private ImageView imageview_back;
	/**
	 * 推荐人
	 */
	private EditText et_register_referrer;
	/**
	 * 最右手机 动画
	 */
	private ImageView imageview_regis_right;
	/**
	 * 最左手机动画
	 */
	private ImageView imageview_login_left;
	/**
	 * 存储登陆后的用户信息
	 */
	private SharedPreferences preferences;
	/**
	 * Read from preferences once during setup. The login callback declares its own local uid and
	 * does not write this field.
	 */
	private String uid;
	/**
	 * The message code that NoRegisPhone sends to handler when the server reports that the phone
	 * number already exists.
	 */
	private static final int IS_EXIST_CODE = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is attached to the window, so this
		// call comes ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		// The order matters: initViewPage calls initView, which assigns every widget field.
		// initVairable and initWatcher then attach listeners to those fields, and they would hit
		// null if they ran first.
		initViewPage();
		initVairable();
		initWatcher();
	}

	/**
	 * 初始化通用字段
	 */
	private void initVairable() {
		// This is the application-wide preferences object. doLogin and register_Reg later write
		// the session keys through it, and initView reads "phone" from it.
		preferences = LocalApplication.getInstance().sharereferences;

		uid = preferences.getString("uid", "");

		imageview_back.setOnClickListener(this);
		image_eye.setOnClickListener(this);
		tv_register_getcode.setOnClickListener(this);
		tv_register_agreement_user.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		bt_forgetPsw.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		image_regis_phone_clean.setOnClickListener(this);
		image_regis_mms_code_clean.setOnClickListener(this);
		image_regis_psw_clean.setOnClickListener(this);
		image_regis_referrer_clean.setOnClickListener(this);
		image_phone_clean.setOnClickListener(this);
		image_psw_clean.setOnClickListener(this);
	}

	/**
	 * 初始化分页控件 注册/登陆
	 */
	private void initViewPage() {
		LayoutInflater inflater = getLayoutInflater();
		// Both layouts are inflated without a parent because the adapter adds them to the
		// ViewPager itself in instantiateItem.
		View view_register = inflater.inflate(R.layout.activity_register_viewpage_layout, null);
		View view_login = inflater.inflate(R.layout.activity_login_viewpage_layout, null);

		pageview = new ArrayList<View>();
		pageview.add(view_login);
		pageview.add(view_register);
		viewPager.setAdapter(mPagerAdapter);

		// "1" opens the login page and "2" opens the register page. A missing extra or any other
		// value falls back to login.
		String LoginOrRegis = getIntent().getStringExtra("LoginOrRegis");
		/**
		 * 1 登陆 2 注册
		 */
		if (LoginOrRegis != null && LoginOrRegis.equals("1")) {
			viewPager.setCurrentItem(0);
		} else if (LoginOrRegis != null && LoginOrRegis.equals("2")) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}

		initView(view_register, view_login);

	}

	/**
	 * 初始化 注册/登陆 界面控件
	 * 
	 * @param view_register
	 *            布局view
	 * @param view_login
	 *            布局view
	 */
	private void initView(View view_register, View view_login) {
		phone_login_regis_num = (EditText) view_register.findViewById(R.id.phone_login_regis_num);
		code_register_et = (EditText) view_register.findViewById(R.id.code_register_et);
		et_register_psw = (EditText) view_register.findViewById(R.id.et_register_psw);
		et_register_referrer = (EditText) view_register.findViewById(R.id.et_register_referrer);
		image_register_sure = (CheckBox) view_register.findViewById(R.id.image_register_sure);
		tv_register_agreement_user = (TextView) view_register.findViewById(R.id.tv_register_agreement_user);
		bt_register = (Button) view_register.findViewById(R.id.bt_register);
		tv_register_getcode = (TimeButton) view_register.findViewById(R.id.tv_register_getcode);
		image_eye = (CheckBox) view_register.findViewById(R.id.image_eye);
		image_regis_phone_clean = (ImageView) view_register.findViewById(R.id.image_regis_phone_clean);
		image_regis_mms_code_clean = (ImageView) view_register.findViewById(R.id.image_regis_mms_code_clean);
		image_regis_psw_clean = (ImageView) view_register.findViewById(R.id.image_regis_psw_clean);
		textview_psw_sten = (TextView) view_register.findViewById(R.id.textview_psw_sten);
		textview_notice_txt = (TextView) view_register.findViewById(R.id.textview_notice_txt);
		image_regis_referrer_clean = (ImageView) view_register.findViewById(R.id.image_regis_referrer_clean);
		imageview_regis_right = (ImageView) view_register.findViewById(R.id.imageview_regis_right);
		tv_register_getcode.setFlag(false);

		// The countdown is not started here. sendRegMsg starts it only after the server confirms
		// that the SMS code was sent.
		tv_register_getcode.setTextAfter("发送").setTextBefore("发送验证码").setLenght(60 * 1000);

		et_login_phone = (EditText) view_login.findViewById(R.id.et_login_phone);
		// Prefills the last saved phone number, which doLogin and register_Reg store under
		// "phone", and puts the cursor after it.
		et_login_phone.setText(LocalApplication.getInstance().sharereferences.getString("phone", ""));
		et_login_phone.setSelection(et_login_phone.getText().length());
		et_login_psw = (EditText) view_login.findViewById(R.id.et_login_psw);
		bt_forgetPsw = (TextView) view_login.findViewById(R.id.bt_forgetPsw);
		bt_login = (Button) view_login.findViewById(R.id.bt_login);
		imageview_login_left = (ImageView) view_login.findViewById(R.id.imageview_login_left);
		image_phone_clean = (ImageView) view_login.findViewById(R.id.image_phone_clean);
		image_psw_clean = (ImageView) view_login.findViewById(R.id.image_psw_clean);
	}

	/**
	 * 监听文本状态变化
	 */
	private void initWatcher() {
		// Watcher picks the icon to toggle from whichever field currently has focus, not from the
		// EditText passed in. The constructor argument therefore does not change what a watcher
		// updates.
		phone_login_regis_num.addTextChangedListener(new Watcher(phone_login_regis_num));
		code_register_et.addTextChangedListener(new Watcher(code_register_et));
		et_register_psw.addTextChangedListener(new Watcher(et_register_psw));
		et_register_referrer.addTextChangedListener(new Watcher(et_register_referrer));
		et_login_phone.addTextChangedListener(new Watcher(et_register_referrer));
		et_login_psw.addTextChangedListener(new Watcher(et_register_referrer));

		// The six focus listeners follow one rule: on focus, show the field's clear icon only if
		// the field has text, and on losing focus hide it. At most the focused field shows its
		// icon.
		phone_login_regis_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!phone_login_regis_num.getText().toString().equals(""))
						image_regis_phone_clean.setVisibility(View.VISIBLE);
				} else {
					image_regis_phone_clean.setVisibility(View.GONE);
				}
			}

		});
		code_register_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!code_register_et.getText().toString().equals(""))
						image_regis_mms_code_clean.setVisibility(View.VISIBLE);
				} else {
					image_regis_mms_code_clean.setVisibility(View.GONE);
				}
			}

		});
		et_register_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!et_register_psw.getText().toString().equals(""))
						image_regis_psw_clean.setVisibility(View.VISIBLE);
				} else {
					image_regis_psw_clean.setVisibility(View.GONE);
				}
			}

		});
		et_register_referrer.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!et_register_referrer.getText().toString().equals(""))
						image_regis_referrer_clean.setVisibility(View.VISIBLE);
				} else {
					image_regis_referrer_clean.setVisibility(View.GONE);
				}
			}

		});
		et_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!et_login_phone.getText().toString().equals(""))
						image_phone_clean.setVisibility(View.VISIBLE);
				} else {
					image_phone_clean.setVisibility(View.GONE);
				}
			}

		});
		et_login_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!et_login_psw.getText().toString().equals(""))
						image_psw_clean.setVisibility(View.VISIBLE);
				} else {
					image_psw_clean.setVisibility(View.GONE);
				}
			}

		});

	}

	@Override
	public void onClick(View view) {
		// All clickable views from both pages and the back arrow share this one listener and are
		// told apart by view id.
		switch (view.getId()) {
		case R.id.imageview_back:
			toHomeFrag();
			break;
		case R.id.bt_login:
			toLogin();
			break;
		case R.id.image_phone_clean:
			et_login_phone.setText("");
			break;
		case R.id.image_eye:
			// When checked, the password is shown as plain text, otherwise it is masked. Swapping
			// the transformation moves the cursor, so the next step puts it back at the end.
			if (image_eye.isChecked()) {
				et_register_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				et_register_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}

			et_register_psw.setSelection(et_register_psw.getText().length());
			break;
		case R.id.image_psw_clean:
			et_login_psw.setText("");
			break;
		case R.id.bt_forgetPsw:
			startActivity(new Intent(this, ForgetPswActivity.class));
			break;
		case R.id.image_regis_phone_clean:
			phone_login_regis_num.setText("");
			break;
		case R.id.image_regis_mms_code_clean:
			code_register_et.setText("");
			break;
		case R.id.image_regis_psw_clean:
			et_register_psw.setText("");
			break;
		case R.id.image_regis_referrer_clean:
			et_register_referrer.setText("");
			break;
		case R.id.tv_register_getcode:
			// Before requesting an SMS code, only emptiness and an exact length of 11 are checked.
			// The leading-"1" rule is enforced later, in doRegister.
			if (phone_login_regis_num.getText().toString().equals("")) {
				ToastMaker.showShortToast("请先输入手机号");
			} else if (phone_login_regis_num.getText().toString().length() != 11) {
				ToastMaker.showShortToast("请输入 11 位手机号");
			} else {
				sendRegMsg();
			}
			break;
		case R.id.tv_register_agreement_user:
			startActivity(
					new Intent(this, WebViewActivity.class).putExtra("URL", "https://wap.lender.example/zc?").putExtra("TITLE", "样例金服注册协议")
			);
			break;
		case R.id.bt_register:
			LogM.LOGI("devuser", "devuser zhuce 密码cut = " + stringCut.ispsd(et_register_psw.getText().toString().trim()));
			// stringCut.ispsd must accept the trimmed password before doRegister runs its own
			// checks. The rejection toast describes the rule as 8–18 characters combining digits
			// and letters.
			if(stringCut.ispsd(et_register_psw.getText().toString().trim())){
				doRegister();
			}else{
				ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 登陆检测不能为空
	 */
	private void toLogin() {
		// Checks run in order and the first failure shows its toast: empty, trimmed length not 11,
		// first character not "1", empty password. The first-character test reads the untrimmed
		// text, so " 13800138000" passes the length check (11 after trim) but fails on its leading
		// space.
		if (et_login_phone.getText().toString().trim().length() <= 0) {
			ToastMaker.showShortToast("请输入手机号");
		} else {
			if (et_login_phone.getText().toString().trim().length() != 11) {
				ToastMaker.showShortToast("请输入正确的手机号码");
			} else {
				String first = "" + et_login_phone.getText().toString().charAt(0);
				if (!first.equals("1")) {
					ToastMaker.showShortToast("请输入规则的手机号");
				} else {
					if (et_login_psw.getText().toString().trim().length() <= 0) {
						ToastMaker.showShortToast("请输入登录密码");
					} else {

						doLogin();
					}
				}
			}
		}
	}

	/**
	 * 登陆接口
	 */
	private void doLogin() {
		// The wait dialog is closed in both onResponse and onError. The JSON is built with an
		// ordered map, so its keys serialize in insertion order: password, then mobilephone.
		showWaitDialog("加载中...", false, "");
		JSONObject loginReq = new JSONObject(true);
		// The server receives the trimmed password only after it has passed through
		// SecurityUtils.MD5AndSHA256, never as typed.
		loginReq.put("password", SecurityUtils.MD5AndSHA256(et_login_psw.getText().toString().trim()));
		loginReq.put("mobilephone", et_login_phone.getText().toString());
		String tpwd_jason = loginReq.toJSONString();
		LogM.LOGI("devuser", "login response et_login_phone.getText().toString() = " + et_login_phone.getText().toString());
		LogM.LOGI("devuser", "login response et_login_ UrlConfig.version = " + UrlConfig.version);
		String urlString = "https://wap.lender.example/login/doLogin.do";
		// Only the JSON payload is RSA-encrypted, as reqStr with a 2048 argument. version, the MAC
		// address from NetUtils.getAdresseMAC and channel "2" travel as plain form fields.
		OkHttpUtils.post().url(urlString).addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048)).addParam("version", UrlConfig.version)// 版本号
				.addParam("mac", NetUtils.getAdresseMAC(this)).addParam("channel", "2")// 后台标识
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						LogM.LOGI("devuser", "login response received");
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						Boolean isSuccessed = obj.getBoolean("success");
						if (isSuccessed) {
							// On success the session data sits under "map": token, hasPro and
							// isVIP directly inside it, and the user record under "member". Only
							// some of the values read here are saved below.
							JSONObject objmap = obj.getJSONObject("map");
							String token = objmap.getString("token");
							JSONObject objmem = objmap.getJSONObject("member");
							String hasPro = objmap.getString("hasPro");
							String isVIP = objmap.getString("isVIP");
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
							LogM.LOGI("devuser", "devuser hasPro login= " + hasPro);

							preferences = LocalApplication.getInstance().sharereferences;

							// All session keys go into one editor and are committed together
							// further down, so the gesture reset below lands in the same commit.
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("login", true);
							editor.putString("uid", uid);
							editor.putString("recommCodes", recommCodes);
							editor.putString("realVerify", realVerify);
							editor.putString("tpwdFlag", tpwdFlag);
							editor.putString("phone", mobilephone);
							editor.putString("token", token);
							editor.putString("hasPro", hasPro);
							editor.putString("isVIP", isVIP);
							// The previous uid is read from SPUtils before the new uid overwrites
							// it. If a different user was stored before, both the gesture password
							// and the loginshoushi flag are cleared in SPUtils and in preferences.
							// For example, previous "A" and new "B" clear them, while an empty
							// previous uid leaves them alone.
							String lastUid = (String) SPUtils.get(LoginActivity.this, "uid", "");
							SPUtils.put(LoginActivity.this, "uid", uid);
							if (!TextUtils.isEmpty(lastUid)&&!lastUid.equals(uid)) {
								SPUtils.put(LoginActivity.this, "gesturePsd", "");
								editor.putString("gesturePsd", "");
								editor.putBoolean("loginshoushi", false);
								SPUtils.put(LoginActivity.this, "loginshoushi", false);
							}
							editor.commit();

							// Registers the phone number as this device's push alias, using
							// sequence number 1.
							JPushInterface.setAlias(LoginActivity.this, 1, mobilephone);
							LogM.LOGI("devuser", "devuser jpush test mobilephone = " + mobilephone);
							LogM.LOGI("devuser", "devuser jpush test res id = " + JPushInterface.getRegistrationID(LoginActivity.this));

							setResult(Activity.RESULT_OK, new Intent());
							// If gestures are not enabled and realVerify is "1", a dialog asks
							// about gesture setup and onButtonClicked handles the answer.
							// Otherwise MainActivity is started unless it already roots a running
							// task, the login event is posted and this screen closes.
							if(!LocalApplication.getInstance().sharereferences.getBoolean("loginshoushi", false)){
								if(realVerify.equals("1")){
									//设置手势密码
									showAlertDialog("登录成功", "是否立即设置手势密码", new String[] { "暂不设置", "立即设置" },
											true, true, "");
								}else{
									if (!existMainActivity()) {
										startActivity(new Intent(LoginActivity.this, MainActivity.class));
									}
									EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_login_page));
									finish();
								}
							}else{
								if (!existMainActivity()) {
									startActivity(new Intent(LoginActivity.this, MainActivity.class));
								}
								EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_login_page));
								finish();
							}
							
						} else {
							// On failure the server's errorMsg is shown and the user stays on the
							// form.
							ToastMaker.showShortToast((String) obj.getString("errorMsg"));
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("请检查网络");
					}
				});
	}

	/**
	 * 注册验证输入
	 */
	private void doRegister() {
		// Each check runs only if all earlier ones passed, and the first failure shows its toast.
		// The referrer is optional, but if present it must start with "1". pswSten comes last and
		// is set while typing by pswStrenth. For example, "a1b2c3d4" leaves it true, while
		// "abcd1234" leaves it false and blocks registration.
		if (phone_login_regis_num.getText().toString().equals("")) {
			ToastMaker.showShortToast("请先输入手机号");
		} else if (phone_login_regis_num.getText().toString().length() != 11) {
			ToastMaker.showShortToast("请输入 11 位手机号");
		} else if (!("" + phone_login_regis_num.getText().toString().charAt(0)).equals("1")) {
			ToastMaker.showShortToast("请输入规则的手机号");
		} else if (code_register_et.getText().toString().equals("")) {
			ToastMaker.showShortToast("请输入 请输入验证码");
		} else if (et_register_psw.getText().toString().equals("")) {
			ToastMaker.showShortToast("请设置密码");
		} else if (et_register_psw.getText().toString().length() < 8) {
			ToastMaker.showShortToast("登录密码为8-18位数字与字母组合");
		} else if ((et_register_referrer.getText().length() > 0) && !("" + et_register_referrer.getText().toString().charAt(0)).equals("1")) {
			ToastMaker.showShortToast("请输入正确的推荐人手机号码");
		} else if (!image_register_sure.isChecked()) {
			ToastMaker.showShortToast(this.getResources().getString(R.string.xieyi_pro_zhuce));
		}
		 else if(!pswSten){
			 ToastMaker.showShortToast("您的密码安全度较低请重新输入");
		 }	else {
			register_Reg();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Both frame animations restart on every resume. The casts require the two ImageViews to
		// hold AnimationDrawable images.
		super.onResume();
		// 实现动画
		((AnimationDrawable) imageview_regis_right.getDrawable()).start();
		((AnimationDrawable) imageview_login_left.getDrawable()).start();
	}

	/**
	 * 注册
	 */
	private void register_Reg() {
		// Builds the same kind of ordered, RSA-encrypted payload as doLogin, adding smsCode and
		// recommPhone. The SMS code is also sent separately as the picCode form field.
		showWaitDialog("加载中...", false, "");
		String phone = phone_login_regis_num.getText().toString();
		String passWord = SecurityUtils.MD5AndSHA256(et_register_psw.getText().toString().trim());
		String recommPhone = et_register_referrer.getText().toString().trim();
		String smsCode = code_register_et.getText().toString().trim();
		String channel = LocalApplication.getInstance().channelName;
		String version = UrlConfig.version;
		String mac = NetUtils.getMac();
		String imei = NetUtils.getImei(this);
		String android_id = NetUtils.getAndroidId(this);

		JSONObject regReq = new JSONObject(true);
		regReq.put("mobilephone", phone);
		regReq.put("password", passWord);
		regReq.put("smsCode", smsCode);
		regReq.put("recommPhone", recommPhone);
		String mapjason = regReq.toJSONString();
		LogM.LOGI("devuser", "devuser password RSAUtilss.ToEncry(mapjason) = " + RSAUtilss.ToEncry(mapjason, 2048));
		String registerUrl = "https://wap.lender.example/register/appReg.do";
		// The source field toFrom is the application's channelName. The IMEI and Android ID come
		// from NetUtils.
		OkHttpUtils.post().url(registerUrl).addParam("reqStr", RSAUtilss.ToEncry(mapjason, 2048))// reqStr
				.addParam("toFrom", LocalApplication.getInstance().channelName)// 来源
				.addParam("picCode", code_register_et.getText().toString().trim())// 验证码
				.addParam("version", UrlConfig.version)// 版本号
				.addParam("mac", NetUtils.getAdresseMAC(this))// mac地址
				.addParam("imei", NetUtils.getImei(this)).addParam("android_id", NetUtils.getAndroidId(this)).addParam("channel", "2")
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						LogM.LOGI("devuser", "devuser register_Reg response received");
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						Boolean isSuccessed = obj.getBoolean("success");
						if (isSuccessed) {
							// Records a "registeredNumber" analytics event before any response
							// data is read.
							MobclickAgent.onEvent(LoginActivity.this, "registeredNumber");
							JSONObject objmap = obj.getJSONObject("map");
							String token = objmap.getString("token");
							JSONObject objmem = objmap.getJSONObject("member");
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
							String recommCodes = objmem.getString("recommCodes");

							// Saves a smaller set of keys than login: tpwdFlag, hasPro and isVIP
							// are not written, and gesture state and the SPUtils uid are left
							// untouched.
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("login", true);
							editor.putString("uid", uid);
							editor.putString("recommCodes", recommCodes);
							editor.putString("realVerify", realVerify);
							editor.putString("phone", mobilephone);
							editor.putString("token", token);
							editor.commit();
							
							JPushInterface.setAlias(LoginActivity.this, 1, mobilephone);

							// Result code 2 lets the caller tell a registration apart from a
							// login, which reports RESULT_OK.
							setResult(2, new Intent());

							Intent intent = new Intent();
							// The "toHome" broadcast is the same action that toHomeFrag sends.
							// This screen then opens FourPartAct with flag "zhuce" and closes.
							intent.setAction("toHome");
							sendBroadcast(intent);

							ToastMaker.showShortToast("您已注册成功");
							startActivity(new Intent(LoginActivity.this, FourPartAct.class).putExtra("flag", "zhuce"));
							finish();

						} else {
							ToastMaker.showShortToast((String) obj.getString("errorMsg"));
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						LogM.LOGI("devuser", "devuser register_Reg onError = " + e.toString());

						dismissDialog();
						ToastMaker.showShortToast("请检查网络");
					}
				});

	}

	/**
	 * 注册时获取验证码
	 */
	private void sendRegMsg() {
		// Sends only the phone number, RSA-encrypted, plus version and channel.
		showWaitDialog("加载中...", false, "");
		String phone = phone_login_regis_num.getText().toString();
		JSONObject smsReq = new JSONObject(true);
		smsReq.put("mobilephone", phone);
		String mapjason = smsReq.toJSONString();

		LogM.LOGI("devuser", "devuser password mapjason = " + mapjason);
		LogM.LOGI("devuser", "devuser password RSAUtilss.ToEncry(mapjason) = " + RSAUtilss.ToEncry(mapjason, 2048));

		OkHttpUtils.post().url("https://wap.lender.example/register/appRegSendSmsCode.do").addParam("reqStr", RSAUtilss.ToEncry(mapjason, 2048))// reqStr
				.addParams("version", UrlConfig.version)// 版本号
				.addParams("channel", "2").build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						LogM.LOGI("devuser", "devuser sendRegMsg response = " + response);
						JSONObject obj = JSON.parseObject(response);
						Boolean isSuccessed = obj.getBoolean("success");
						if (isSuccessed) {
							// Reads the field again when the reply arrives and shows characters
							// from index 7 on. For the 11-digit "13800138000" that is "8000", its
							// last four digits.
							ToastMaker.showShortToast("验证码已发送至您尾号" + phone_login_regis_num.getText().toString().substring(7) + "的手机上，请注意查收。");

							// The countdown starts only on success, so a failed request leaves the
							// button usable at once.
							tv_register_getcode.start();

						} else {

							ToastMaker.showShortToast(obj.getString("errorMsg"));
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("请检查网络");
					}
				});
	}

	/**
	 * 验证手机是否已注册
	 */
	private void NoRegisPhone() {
		showWaitDialog("加载中...", false, "");
		JSONObject existReq = new JSONObject(true);
		// The number is trimmed and then passed through stringCut.space_Cut before it is
		// encrypted.
		existReq.put("mobilephone", stringCut.space_Cut(phone_login_regis_num.getText().toString().trim()));
		String tpwd_jason = existReq.toJSONString();
		OkHttpUtils.post().url("https://wap.lender.example/register/existMobilePhone.do").addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))// reqStr
				.addParam("version", UrlConfig.version)// 版本号
				.addParam("channel", "2")// channel
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						LogM.LOGI("devuser", "devuser existMobilePhone response = " + response);
						dismissDialog();

						JSONObject obj = JSON.parseObject(response);
						Boolean isSuccessed = obj.getBoolean("success");
						if (isSuccessed) {
							JSONObject objmap = obj.getJSONObject("map");
							Boolean exists = objmap.getBoolean("exists");
							// When the number exists, IS_EXIST_CODE goes to handler. Otherwise a
							// toast says that the number has never been registered.
							if (exists) {
								// exists=true表示存在
								handler.sendEmptyMessage(IS_EXIST_CODE);

							} else {
								ToastMaker.showShortToast("该手机号码没有注册过！");
							}

						} else {
							ToastMaker.showShortToast((String) obj.getString("errorMsg"));
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("请检查网络");
					}
				});
	}

	/**
	 * 界面滑动
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return pageview.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works because instantiateItem returns the page view itself as its key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageview.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageview.get(arg1));
			return pageview.get(arg1);
		}

	};

	Handler handler = new Handler() {
		// Handles the IS_EXIST_CODE message sent from NoRegisPhone's response callback on the main
		// thread, and reads its code.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		};
	};

	/**
	 * 判断MainActivity是否已在运行的任务中
	 * 
	 * @return 是否存在
	 */
	private boolean existMainActivity() {
		Intent intent = new Intent();
		intent.setClassName("com.ralremex", "com.ralremex.activity.MainActivity");
		// Returns null when no installed activity matches the given class name, and in that case
		// the method returns false.
		ComponentName cmpName = intent.resolveActivity(getPackageManager());// 判断该Activity是否可用、存在
		boolean flag = false;
		if (cmpName != null) { // 说明系统中存在这个activity
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Checks at most ten running tasks and compares only each task's base activity. On
			// newer Android versions this list is limited to the caller's own tasks.
			List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
					flag = true;
					break; // 跳出循环
				}
			}
		}
		return flag;
	}

	/**
	 * Only onTextChanged does work. It finds the field that has focus and shows that field's clear
	 * icon when it has text, or hides it when empty.
	 */
	class Watcher implements TextWatcher {
		private EditText mEditText;

		public Watcher(EditText e) {
			mEditText = e;
		}

		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;
		private char[] tempChar;
		int location = 0;
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		/**
		 * onTextChanged 方法是在EditText的内容发生变化时执行的
		 * 
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onTextLength = s.length();
			if (onTextLength > 0) {
				// The focus checks run in a fixed order, so the first focused field in this chain
				// decides what is updated on each keystroke.
				if (phone_login_regis_num.hasFocus()) {
					image_regis_phone_clean.setVisibility(View.VISIBLE);
				} else if (code_register_et.hasFocus()) {
					image_regis_mms_code_clean.setVisibility(View.VISIBLE);
				} else if (et_register_psw.hasFocus()) {
					image_regis_psw_clean.setVisibility(View.VISIBLE);
					LogM.LOGI("devuser", "devuser psw 111");
					// The registration password is graded on every change while it is at least one
					// character long, which keeps pswSten current for doRegister.
					pswStrenth(s.toString());
				} else if (et_register_referrer.hasFocus()) {
					image_regis_referrer_clean.setVisibility(View.VISIBLE);
				} else if (et_login_phone.hasFocus()) {
					LogM.LOGI("devuser", "devuser ggg onTextLength = " + onTextLength);
					image_phone_clean.setVisibility(View.VISIBLE);
					// On the login page, reaching 11 characters, such as a full "13800138000",
					// moves focus to the password field.
					if (onTextLength == 11) {
						image_phone_clean.clearFocus();
						et_login_psw.requestFocus();
					}

				} else if (et_login_psw.hasFocus()) {
					image_psw_clean.setVisibility(View.VISIBLE);
				}
			} else {
				if (phone_login_regis_num.hasFocus()) {
					image_regis_phone_clean.setVisibility(View.GONE);
				} else if (code_register_et.hasFocus()) {
					image_regis_mms_code_clean.setVisibility(View.GONE);
				} else if (et_register_psw.hasFocus()) {
					image_regis_psw_clean.setVisibility(View.GONE);
				} else if (et_register_referrer.hasFocus()) {
					image_regis_referrer_clean.setVisibility(View.GONE);
				} else if (et_login_phone.hasFocus()) {
					image_phone_clean.setVisibility(View.GONE);
				} else if (et_login_psw.hasFocus()) {
					image_psw_clean.setVisibility(View.GONE);
				}
			}

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

	/**
	 * Handles the gesture-setup dialog from doLogin: button 0 is "not now" and button 1 is "set
	 * now".
	 */
	@Override
	public void onButtonClicked(Dialog dialog, int which, Object otag) {
		if (which == 0) {//暂不设置
			// Follows the same path as a login that needs no dialog, plus a hint toast telling the
			// user where to set a gesture later.
			if (!existMainActivity()) {
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
			}
			ToastMaker.showShortToast("可以在我的信息-手势密码 中进行修改");
			EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_login_page));
			finish();
		}
		if (which == 1) {//立即设置
			// Opens gesture setup and closes this screen. Neither MainActivity nor the login event
			// is started or posted on this path.
			startActivity(new Intent(LoginActivity.this, GestureEditActivity.class));
			finish();
		}
	}
	 @Override
	 public void onBackPressed() {
		 LogM.LOGI("devuser", "devuser Login onBackPressed");
	 // toHomeFrag broadcasts "toHome" and starts MainActivity, then super finishes this screen.
	 // The back arrow calls only toHomeFrag and does not finish this screen.
	 toHomeFrag();
	 super.onBackPressed();
	 }
	 private void toHomeFrag(){
		 Intent intent = new Intent();
		 intent.setAction("toHome");
		 sendBroadcast(intent);
		 startActivity(new Intent(LoginActivity.this,MainActivity.class));
	 }
	 @Override
	 protected synchronized void onDestroy() {
	 super.onDestroy();
	 InputMethodManager imm = (InputMethodManager)
			 getSystemService(Context.INPUT_METHOD_SERVICE);
	 //得到InputMethodManager的实例
	 //关闭软键盘
	 imm.hideSoftInputFromWindow(et_login_psw.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY);
		if (tv_register_getcode != null) {
			// Lets the countdown button release its own resources when the screen is destroyed.
			tv_register_getcode.onDestroy();
			} 
	 }

	 /**************密码强度*****************/
	 private boolean pswSten = false;//密码强度是否达到要求
	 /**
	  * Each list holds the character codes of the current candidate password. The list is cleared
	  * at the start of its branch, so nothing carries over from earlier keystrokes.
	  */
	 List<Integer> azArrayList = new ArrayList<>();
	 ArrayList<Integer> numArrayList = new ArrayList<>();
	/**
	 * The branch order matters because matches() needs the whole string to fit. Passwords of only
	 * digits, only lowercase or only uppercase are caught first and get no grade. Then uppercase
	 * with digits and lowercase with digits are graded by sequences, and any mix containing both
	 * cases is graded strong. A string over 18 characters, or with other symbols, matches no
	 * branch and changes nothing.
	 */
	private void pswStrenth(String str) {

		if (str.length() > 7) {
			if(str.matches("^[0-9]+$")){
				LogM.LOGI("devuser","devuser psw 纯数字");
				textview_psw_sten.setVisibility(View.GONE);
				textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
			}else if(str.matches("^[a-z]+$")){
				LogM.LOGI("devuser","devuser psw 纯小写字母");
				textview_psw_sten.setVisibility(View.GONE);
				textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
			}else if(str.matches("^[A-Z]+$")){
				LogM.LOGI("devuser","devuser psw 纯大写字母");
				textview_psw_sten.setVisibility(View.GONE);
				textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
			}else if (str.matches("^[A-Z0-9]{8,18}")) {
				numArrayList.clear();
				// 相邻字符编码差为1视为连续，不连续处不超过1处时密码强度为弱
				for (int k = 0; k < str.length(); k++) {
					numArrayList.add((int) charToByteAscii(str.charAt(k)));
				}
				int countA = 0;//大写字母数字
				for (int m = 0; m < numArrayList.size() - 1; m++) {
					int k = Math.abs(numArrayList.get(m) - numArrayList.get(m + 1));
					if(k==1){
						continue;
					}else{
						++countA;
					}
					// Two breaks already make the grade medium, so the loop stops without scanning
					// further.
					if (countA > 1) {//不连续处已超过1处
						break;
					}
				}
				//否则为中
				if (countA > 1) {//中
					pswSten = true;
					textview_psw_sten.setVisibility(View.VISIBLE);
					textview_psw_sten.setText("中");
					textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
					textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
					LogM.LOGI("devuser","devuser psw 小写字母和数字 中");
					LogM.LOGI("devuser","devuser psw aa 将密码中的字母位置放到数组中 azArrayList 小写字母和数字 中");
				}else{
					pswSten = false;
					textview_psw_sten.setVisibility(View.VISIBLE);
					textview_psw_sten.setText("弱");
					textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
					textview_notice_txt.setText("您的密码安全度较低请重新输入");
					LogM.LOGI("devuser","devuser psw 小写字母和数字 弱");
					LogM.LOGI("devuser","devuser psw aa 将密码中的字母位置放到数组中 azArrayList 小写字母和数字 弱");
				}
			} else if (str.matches("^[a-z0-9]{8,18}")) {
				azArrayList.clear();
				// 相邻字符编码差为1视为连续，不连续处不超过1处时密码强度为弱
				for (int k = 0; k < str.length(); k++) {
					azArrayList.add((int) charToByteAscii(str.charAt(k)));
				}
				int count = 0;//小写字母数字
				// The same sequence test as the uppercase branch. For "a1b2c3d4", a→1 and 1→b are
				// breaks, so the count reaches 2, the grade is medium and pswSten becomes true.
				for (int m = 0; m < azArrayList.size() - 1; m++) {
					int k = Math.abs(azArrayList.get(m) - azArrayList.get(m + 1));
					if(k==1){
						continue;
					}else{
						++count;
					}
					if (count > 1) {//不连续处已超过1处
						break;
					}
				}
				//否则为中
				if (count > 1) {//中
					pswSten = true;
					textview_psw_sten.setVisibility(View.VISIBLE);
					textview_psw_sten.setText("中");
					textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
					textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
					LogM.LOGI("devuser","devuser psw 小写字母和数字 中");
					LogM.LOGI("devuser","devuser psw aa 将密码中的字母位置放到数组中 azArrayList 小写字母和数字 中");
				}else{
					pswSten = false;
					textview_psw_sten.setVisibility(View.VISIBLE);
					textview_psw_sten.setText("弱");
					textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
					textview_notice_txt.setText("您的密码安全度较低请重新输入");
					LogM.LOGI("devuser","devuser psw 小写字母和数字 弱");
					LogM.LOGI("devuser","devuser psw aa 将密码中的字母位置放到数组中 azArrayList 小写字母和数字 弱");
				}
			}else if (str.matches("^[A-Za-z0-9]{8,18}")) {//强
				pswSten = true;
				textview_psw_sten.setVisibility(View.VISIBLE);
				textview_psw_sten.setText("强");
				textview_psw_sten.setTextColor(Color.parseColor("#11dd16"));
				textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
				LogM.LOGI("devuser","devuser psw 大写字母和小写字母和数字 强");
			}
		}else{
			textview_psw_sten.setVisibility(View.GONE);
			textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
		}
	}
	/**
	 * Only letters and digits reach this method, with codes from 48 to 122, so the byte cast keeps
	 * their values unchanged.
	 */
	public byte charToByteAscii(char ch) {  
	    byte byteAscii = (byte)ch;  
	    return byteAscii;  
	}  
}
