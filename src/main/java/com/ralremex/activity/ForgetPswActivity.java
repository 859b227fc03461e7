/*
 * Runs a password-reset screen: the user enters a phone number, asks for an SMS code, types a new
 * password and confirms. Getting a code takes two requests: the number is first checked for
 * registration, and only a positive answer posts IS_EXIST_CODE to the handler, which then requests
 * the SMS code. All three text fields use Watcher, which shows or hides the clear icon of
 * whichever field has focus and, for the password field, reruns pswStrenth, which sets the pswSten
 * flag. onClick checks the inputs in a fixed order and submits the reset only when pswSten is
 * true; a successful reset closes the screen.
 */
package com.ralremex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.NetUtils;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.SecurityUtils;
import com.ralremex.utils.stringCut;
import com.ralremex.view.TimeButton;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 忘记密码界面
 */
public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.forget_phone_image_clean)
	private ImageView forget_phone_image_clean;//清除号码
	@ViewInject(R.id.forget_psw_image_clean_psw)
	private ImageView forget_psw_image_clean_psw;//清除密码
	@ViewInject(R.id.forget_msg_code_image_clean)
	private ImageView forget_msg_code_image_clean;//清除验证码
	@ViewInject(R.id.forget_phone_num)
	private EditText forget_phone_num;//手机号
	@ViewInject(R.id.forget_et_psw)
	private EditText forget_et_psw;//密码
	@ViewInject(R.id.image_eye)
	private CheckBox image_eye;//查看密码
	@ViewInject(R.id.bt_forget_psw)
	private Button bt_forget_psw;//确认
	@ViewInject(R.id.forget_code_et)
	private EditText forget_code_et;//验证码
	/**
	 * Countdown button; initParams sets its two texts and a 60 * 1000 ms length, and start() is
	 * called only after the SMS code request reports success.
	 */
	@ViewInject(R.id.forget_tv_getcode)
	private TimeButton forget_tv_getcode;//验证码按钮
	@ViewInject(R.id.imageview_back)
	private ImageView imageview_back;
	@ViewInject(R.id.textview_notice_txt)
	private TextView textview_notice_txt;//提醒信息
	@ViewInject(R.id.textview_psw_sten)
	private TextView textview_psw_sten;//密码强度

	/* 密码强度 */
	private boolean pswSten = false;
    /**
     * Character codes of a lowercase-and-digit password, cleared and refilled on each strength
     * check and read only inside pswStrenth.
     */
    List<Integer> azArrayList = new ArrayList<Integer>();
    /**
     * Same as azArrayList, for the uppercase-and-digit case.
     */
    ArrayList<Integer> numArrayList = new ArrayList<Integer>();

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
		return R.layout.activity_forget_psw_layout;
	}
	/**
	 * 设置监听器
	 */
	private void initWatcher() {
		// Each field gets its own Watcher, but Watcher chooses which icon to update by which field
		// has focus at the moment of the change.
		forget_phone_num.addTextChangedListener(new Watcher(forget_phone_num));
		forget_code_et.addTextChangedListener(new Watcher(forget_code_et));
		forget_et_psw.addTextChangedListener(new Watcher(forget_et_psw));
		// On focus the clear icon appears only if the field already holds text; on losing focus it
		// is hidden whatever the content.
		forget_phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!forget_phone_num.getText().toString().equals("")) {
						forget_phone_image_clean.setVisibility(View.VISIBLE);
					}
				} else {
					forget_phone_image_clean.setVisibility(View.GONE);
				}
			}
		});
		// Same focus rule for the SMS code field and its clear icon.
		forget_code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!forget_code_et.getText().toString().equals("")) {
						forget_msg_code_image_clean.setVisibility(View.VISIBLE);
					}
				} else {
					forget_msg_code_image_clean.setVisibility(View.GONE);
				}
			}
		});
		// Same focus rule for the password field and its clear icon.
		forget_et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!forget_et_psw.getText().toString().equals("")) {
						forget_psw_image_clean_psw.setVisibility(View.VISIBLE);
					}
				} else {
					forget_psw_image_clean_psw.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void initParams() {
		initWatcher();
		forget_tv_getcode.setOnClickListener(this);
		bt_forget_psw.setOnClickListener(this);
		imageview_back.setOnClickListener(this);
		image_eye.setOnClickListener(this);
		forget_phone_image_clean.setOnClickListener(this);
		forget_psw_image_clean_psw.setOnClickListener(this);
		forget_msg_code_image_clean.setOnClickListener(this);
		forget_tv_getcode.setFlag(false);
		// 设置按钮文字
		forget_tv_getcode.setTextAfter("发送").setTextBefore("发送验证码").setLenght(60 * 1000);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:// 返回按钮
			finish();
			break;
		case R.id.image_eye:// 查看密码
			// Checked shows the password as plain text; unchecked masks it again.
			if (image_eye.isChecked()) {
				forget_et_psw
						.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				forget_et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Puts the cursor back at the end so typing continues after the existing text once the
			// display mode changes.
			forget_et_psw.setSelection(forget_et_psw.getText().length());
			break;
		case R.id.forget_phone_image_clean:
			forget_phone_num.setText("");
			break;
		case R.id.forget_msg_code_image_clean:
			forget_code_et.setText("");
			break;
		// Only presence and a length of exactly 11 are checked here; the registration check then
		// decides whether an SMS code is requested.
		case R.id.forget_tv_getcode:
			// 判断输入的手机号是否符合规则
			if (forget_phone_num.getText().toString().trim().length() <= 0) {
				ToastMaker.showShortToast("请输入手机号码");
			} else {
				if (forget_phone_num.getText().toString().length() != 11) {
					ToastMaker.showShortToast("请输入 11 位手机号");
				} else {
					//判断输入的手机号是否注册过
					NoRegisPhone();
				}
			}
			break;
		case R.id.forget_psw_image_clean_psw:
			forget_et_psw.setText("");
			break;
		// Checks run in this order and stop at the first failure: phone present, 11 characters,
		// password present, at least 8 characters, accepted by stringCut.ispsd, SMS code present,
		// and finally pswSten true; only then is updateLoginPsw called.
		case R.id.bt_forget_psw:
			if (forget_phone_num.getText().toString().trim().length() <= 0) {
				ToastMaker.showShortToast("请输入手机号码");
			} else {
				if (forget_phone_num.getText().toString().length() != 11) {
					ToastMaker.showShortToast("请输入 11 位手机号");
				} else {
					if (forget_et_psw.getText().length() <= 0) {
						ToastMaker.showShortToast("请输入登录密码");
					} else {
						if(forget_et_psw.getText().length() < 8){
							ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
						}else{
							if (!stringCut.ispsd(forget_et_psw.getText().toString().trim())) {
								ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
							}else{
								if (forget_code_et.getText().length() <= 0) {
									ToastMaker.showShortToast("请输入短信验证码");
								} else {
									// pswSten holds the result of the last strength check run by
									// Watcher; it starts false, so a password never graded medium
									// or strong cannot be submitted.
									if(pswSten){
										updateLoginPsw();
									}else{
										ToastMaker.showShortToast("您的密码安全度较低请重新输入");
									}
								}
							}
						}
					}
				}
			}
			break;
		}
	}
	/**
	 * 判断注册手机号是否存在
	 */
	private void NoRegisPhone(){
		// The wait dialog is dismissed in both callbacks, the error one and the response one.
		showWaitDialog("加载中...", false, "");
		/* 提交手机号信息到服务器 */
		String tpwd_jason = "{\"mobilephone\":\""+ stringCut.space_Cut(forget_phone_num.getText().toString().trim())+"\"}";

		OkHttpUtils.post()
				.url("https://wap.lender.example/register/existMobilePhone.do")
				.addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
				.addParam("version", UrlConfig.version)
				.addParam("channel", "2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("请检查网络");
					}

					@Override
					public void onResponse(String response) {
						LogM.LOGI("zhoulin", "zhoulin existMobilePhone response = " + response);
						dismissDialog();

						JSONObject obj = JSON.parseObject(response);
						// A success response must carry a map object with an exists boolean; only
						// exists true moves on, and any other failure shows the server's errorMsg.
						if (obj.getBoolean("success")) {
							JSONObject resmapobj = obj.getJSONObject("map");
							boolean exlst = resmapobj.getBoolean("exists");
							// Posting IS_EXIST_CODE to the handler, rather than calling
							// forgetPwdSmsCode directly, sends the SMS request through the
							// handler's message queue.
							if(exlst){
								/* 忘记密码 重新设置密码 短信验证 */
								handler.sendEmptyMessage(IS_EXIST_CODE);
							}else{
								ToastMaker.showShortToast("该手机号码没有注册过！");
							}
						} else {
							ToastMaker.showShortToast(obj.getString("errorMsg"));
						}
					}
				});

	}
	/**
	 * 发验证码
	 */
	private void forgetPwdSmsCode() {
		showWaitDialog("加载中...", false, "");
		LogM.LOGI("zhoulin", "zhoulin forgetPwdSmsCode_Mobile 11");
		String phone = forget_phone_num.getText().toString();
		String mapjason = "{\"mobilephone\":\""+phone+"\"}";
		LogM.LOGI("zhoulin", "zhoulin forgetPwdSmsCode_Mobile 11 mapjason = " + mapjason);
        OkHttpUtils.post()
                .url("https://wap.lender.example/memberSetting/appResetPwdSmsCode.do")
                .addParam("reqStr", RSAUtilss.ToEncry(mapjason,2048))
                .addParam("version", UrlConfig.version)
                .addParam("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast(" 请检查网络");
                    }

                    @Override
                    public void onResponse(String s) {
                        dismissDialog();
                        LogM.LOGI("zhoulin", "zhoulin forgetPwdSmsCode_Mobile response = " + s.toString());
                        JSONObject jo = JSON.parseObject(s);
                        if (jo.getBoolean("success")) {
                            LogM.LOGI("zhoulin", "zhoulin forgetPwdSmsCode_Mobile success");
                            // substring(7) of an 11-character number gives its last four
                            // characters, e.g. 12345678901 gives 8901.
                            ToastMaker.showShortToast("验证码已发送至您尾号" + forget_phone_num.getText().toString().substring(7) + "的手机上，请注意查收。");
                            // The countdown starts only on a confirmed send; on an error or a
                            // failed response it is not started.
                            forget_tv_getcode.start();
                        } else {
                            ToastMaker.showShortToast(jo.getString("errorMsg"));
                        }
                    }
                });
	}
	
	/**
	 * 更新密码
	 */
	private void updateLoginPsw() {
		showWaitDialog("加载中...", false, "");
		String phone = forget_phone_num.getText().toString();
		String pwd = SecurityUtils.MD5AndSHA256(forget_et_psw.getText().toString().trim());
		String smsCode = forget_code_et.getText().toString().trim();
		String version = UrlConfig.version;
		
		String mapjason = "{\"mobilephone\":\""+phone+"\",\"password\":\""+pwd+"\",\"smsCode\":\""+smsCode+"\"}";
		LogM.LOGI("zhoulin", "zhoulin forgetPwdSmsCode_Mobile updateLoginPsw 11");

        OkHttpUtils.post()
                .url("https://wap.lender.example/memberSetting/appResetLoginPwd.do")
                .addParam("reqStr", RSAUtilss.ToEncry(mapjason,2048))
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
                    public void onResponse(String s) {
                        dismissDialog();
                        JSONObject jo = JSON.parseObject(s);
                        LogM.LOGI("zhoulin", "zhoulin forgetPwdSmsCode_Mobile updateLoginPsw 11 response = " + s);
                        // On success the screen finishes; on failure the server's errorMsg is
                        // shown and every field keeps its input for another try.
                        if (jo.getBoolean("success")) {
                            ToastMaker.showShortToast("登录密码设置成功");
                            finish();
                        } else {
                            ToastMaker.showShortToast(jo.getString("errorMsg"));
                        }
                    }
                });
	}

    /**
     * Text listener shared by the three input fields; only onTextChanged acts, and it reads the
     * new length and the current focus.
     */
    class Watcher implements TextWatcher {
        int beforeTextLength = 0;
        int onTextLength = 0;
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
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            onTextLength = s.length();
            // Non-empty text shows the focused field's clear icon; for the password field it also
            // reruns pswStrenth on the full text, so the grade follows each edit.
            if (onTextLength > 0) {
                if (forget_phone_num.hasFocus()) {
                    forget_phone_image_clean.setVisibility(View.VISIBLE);
                } else if (forget_code_et.hasFocus()) {
                    forget_msg_code_image_clean.setVisibility(View.VISIBLE);
                } else if (forget_et_psw.hasFocus()) {
                    forget_psw_image_clean_psw.setVisibility(View.VISIBLE);
                    //密码强度检测
                    pswStrenth(s.toString());
                }
            } else {
                // Empty text hides the focused field's clear icon.
                if (forget_phone_num.hasFocus()) {
                    forget_phone_image_clean.setVisibility(View.GONE);
                } else if (forget_code_et.hasFocus()) {
                    forget_msg_code_image_clean.setVisibility(View.GONE);
                } else if (forget_et_psw.hasFocus()) {
                    forget_psw_image_clean_psw.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

	/**
	 * 密码强度判断
	 */
	private void pswStrenth(String str){
		if(str.length() > 7){
			if (str.matches("^[0-9]+$")) {
				 LogM.LOGI("zhoulin","zhoulin psw 纯数字");
				 textview_psw_sten.setVisibility(View.GONE);
				 textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
			} else {
				if (str.matches("^[a-z]+$")) {
					LogM.LOGI("zhoulin","zhoulin psw 纯小写字母");
					textview_psw_sten.setVisibility(View.GONE);
					textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
				} else {
					if (str.matches("^[A-Z]+$")) {
						LogM.LOGI("zhoulin","zhoulin psw 纯大写字母");
						textview_psw_sten.setVisibility(View.GONE);
						textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
					} else {
						// matches() tests the whole string, so {8,18} also bounds the length;
						// longer strings of these characters fail every later pattern too and
						// change nothing.
						if (str.matches("^[A-Z0-9]{8,18}")) {
							 numArrayList.clear();
    						 for (int k = 0; k < str.length(); k++) {
								byte Ascii = charToByteAscii(str.charAt(k));
								numArrayList.add((int) Ascii);
							  }
    						 // 统计相邻字符不连续的次数
    						 int countA = 0;
							 // Counts neighbouring pairs whose codes do not differ by exactly 1
							 // and stops at 2. ABCD1234 breaks only at D to 1, count 1, weak;
							 // A1B2C3D4 breaks at A to 1 and again at 1 to B, count 2, medium.
							 // Falling runs such as 4321 count as runs, because of abs.
							 for (int m = 0;m < numArrayList.size() - 1; m++) {
								if (Math.abs(numArrayList.get(m) - numArrayList.get(m + 1)) == 1) {

								} else {
									countA++;
									if (countA > 1)
										break;
								}
							}
							// Two or more breaks give 中 and pswSten true; fewer give 弱, the
							// low-security notice and pswSten false.
							if (countA > 1) {
								pswSten = true;
								textview_psw_sten.setVisibility(View.VISIBLE);
								textview_psw_sten.setText("中");
								textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
								textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
								LogM.LOGI("zhoulin","zhoulin psw 大写字母和数字 中");
							} else {
								pswSten = false;
								textview_psw_sten.setVisibility(View.VISIBLE);
								textview_psw_sten.setText("弱");
								textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
								textview_notice_txt.setText("您的密码安全度较低请重新输入");
								LogM.LOGI("zhoulin","zhoulin psw 大写字母和数字 弱");
							}
						} else {
							// Same run test for lowercase letters and digits: abcd1234 has one
							// break and is weak, a1b2c3d4 is medium.
							if (str.matches("^[a-z0-9]{8,18}")) {
								azArrayList.clear();
								for (int k = 0; k < str.length(); k++) {
									byte Ascii = charToByteAscii(str.charAt(k));
									azArrayList.add((int) Ascii);
								}
								int count = 0;
								for (int m = 0;	m < azArrayList.size() - 1; m++) {
									if (Math.abs(azArrayList.get(m) - azArrayList.get(m + 1)) == 1) {

									} else {
										count++;
										if (count > 1)
											break;
									}
								}
								LogM.LOGI("zhoulin","zhoulin psw  acount =" + count);
								if (count > 1) {
									pswSten = true;
									textview_psw_sten.setVisibility(View.VISIBLE);
									textview_psw_sten.setText("中");
									textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
									textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
									LogM.LOGI("zhoulin","zhoulin psw 小写字母和数字 中");
								} else {
									pswSten = false;
									textview_psw_sten.setVisibility(View.VISIBLE);
									textview_psw_sten.setText("弱");
									textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
									textview_notice_txt.setText("您的密码安全度较低请重新输入");
									LogM.LOGI("zhoulin","zhoulin psw 小写字母和数字 弱");
								}
							} else {
								// Reached only when both upper and lower case letters are present,
								// 8 to 18 characters long; graded 强 without the run test. Other
								// symbols match no pattern here and leave label and flag
								// unchanged.
								if (str.matches("^[A-Za-z0-9]{8,18}")) {
									pswSten = true;
									textview_psw_sten.setVisibility(View.VISIBLE);
									textview_psw_sten.setText("强");
									textview_psw_sten.setTextColor(Color.parseColor("#11dd16"));
									textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
									LogM.LOGI("zhoulin","zhoulin psw 大写字母和小写字母和数字 强");
								} 
							}
						}
					}
				}
			}
		}else{
			// Up to 7 characters hides the grade label and shows the format hint; pswSten is not
			// touched here.
			textview_psw_sten.setVisibility(View.GONE);
			textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
		}
	}
	 //字符转ASCII编码
    public byte charToByteAscii(char ch) {
        byte byteAscii = (byte) ch;
        return byteAscii;
    }
	/**
	 * Message code the handler maps to the SMS code request.
	 */
	private static final int IS_EXIST_CODE = 1;
	//	手机号已注册后发送验证码
	Handler handler= new Handler(){
		// The handler was created while the activity was built on the main thread, so
		// forgetPwdSmsCode runs on that thread's looper.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case IS_EXIST_CODE:
				forgetPwdSmsCode();
				break;
			}
		}
	};


	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();

	}
}
