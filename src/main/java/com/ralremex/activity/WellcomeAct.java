/*
 * Shows a full-screen splash with a looping circular progress indicator, asks the server for start
 * banners, and may show the first banner image as a tappable ad before routing the user onward.
 * The banner request's outcome sets TIME before getHander schedules the next step. On a first
 * launch that step opens LogAct; otherwise getHomeInfo asks the homepage endpoint and picks
 * MainActivity or GestureEditActivity from the stored login, uid and gesture flags. All delayed
 * work goes through one Handler, so the tap and key handlers can cancel queued navigation with a
 * single removeCallbacksAndMessages(null).
 */
package com.ralremex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.StartBanner;
import com.ralremex.gesture.SPUtils;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.CircleProgressView;
import com.ralremex.utils.LogM;
import com.ralremex.view.CircleProgressBar;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 应用启动欢迎界面
 */
public class WellcomeAct extends Activity {
    /**
     * Main-thread handler shared by the progress loop, the fade-in reveals and the delayed
     * navigation, so clearing it stops all of them at once.
     */
    Handler handler = new Handler();

    @ViewInject(R.id.bt_in)
    private Button bt_in;
    /**
     * Faded in one second after onCreate, independent of the banner request.
     */
    private ImageView iv_ad;
    /**
     * An ImageView that receives the first banner image and serves as the ad's click target.
     */
    private ImageView webview;
    /**
     * Parsed from "bannerList"; only the first entry is ever read.
     */
    private List<StartBanner> list = new ArrayList<StartBanner>();
    /**
     * Parsed from "popupList" when that array is present; otherwise it stays empty.
     */
    private List<StartBanner> listpopup = new ArrayList<StartBanner>();

    /**
     * Location of the first banner; taps and onActivityResult treat it as a link only when it is
     * longer than one character.
     */
    private String url = "";
    private String isChain = "";// 开屏广告为链接
    private String title = "";
    /**
     * Milliseconds getHander waits before navigating. The banner callbacks set 4000 on error, on a
     * false "success" or on no banners, and 7000 when the first banner has an image URL. When the
     * first banner has a null or empty image URL, the initial 2000 stays in effect.
     */
    private int TIME = 2000;
    private LinearLayout ll_ad;
    private String locationString = "";
    @ViewInject(R.id.vp_wellcome)
    private ViewPager vp_wellcome;
    private Button button;
    /**
     * Direction of the progress sweep: true while counting up, false while counting down.
     */
    private boolean isOddNumber = false;
    private CircleProgressView circleProgressView;
    /**
     * Tick interval in ms; one sweep from 0 to 100 takes 100 ticks, about 7 seconds.
     */
    private final int TIME_PROGRESS = 70;
    private CircleProgressBar rpb;
    private int curProgress = 0;
    FrameLayout fl_ad;


    public WellcomeAct() {
        // Reads the application singleton during construction, so LocalApplication must already be
        // initialised when the activity is created.
        preferences = LocalApplication.getInstance().sharereferences;
    }

    private SharedPreferences preferences;

    /**
     * 更新圆形进度条
     */
    Runnable runnableProgress = new Runnable() {

        @Override
        public void run() {
            // Ping-pong bounds: at 0 the sweep turns upward, at 100 or more it turns downward. For
            // example, 99 goes to 100, and the next tick sees 100 and steps back to 99.
            if (circleProgressView != null) {
                if (curProgress == 0) {
                    isOddNumber = true;
                } else if (curProgress >= 100) {
                    isOddNumber = false;
                }

                if (isOddNumber) {
                    curProgress++;
                } else {
                    curProgress--;
                }
                circleProgressView.setProgress(curProgress, isOddNumber);
            }
            // Re-posting itself keeps the loop alive, even when the view is null, until onStop or
            // a full handler clear removes it.
            handler.postDelayed(this, TIME_PROGRESS);
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        LogM.LOGI("wanghua", "wanghua wellcome aa onstart");
        // Paired with the removal in onStop, so the loop ticks only between onStart and onStop.
        handler.postDelayed(runnableProgress, TIME_PROGRESS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogM.LOGI("wanghua", "wanghua wellcome aa onstop");
        handler.removeCallbacks(runnableProgress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Puts the analytics SDK in debug mode before the activity is set up.
        MobclickAgent.setDebugMode(true);// 调试模式
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView so the layout is laid out without the
        // status bar.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.logo_act);
        button = (Button) findViewById(R.id.button);
        circleProgressView = (CircleProgressView) findViewById(R.id.circle_progress_view);
        webview = (ImageView) findViewById(R.id.webview);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        fl_ad = (FrameLayout) findViewById(R.id.fl_ad);
        ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
        // Banner tap. When the gesture lock is on, it launches the gesture screen for result code
        // 200 and stays open, and the link is then handled in onActivityResult. Otherwise it opens
        // the link directly.
        webview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (LocalApplication.getInstance().sharereferences.getBoolean(
                        "loginshoushi", false)) {
                    startActivityForResult(new Intent(WellcomeAct.this,
                            GestureEditActivity.class).putExtra("flag", "come"), 200);
                    handler.removeCallbacksAndMessages(null);
                } else {
                    // A missing location or one of length 0 or 1 counts as no link, and the tap
                    // then does nothing.
                    if (url != null && url.length() > 1) {
                        // isChain "1" hands the URL to the system via ACTION_VIEW; any other
                        // value, including empty, opens it inside WebViewActivity with the banner
                        // title.
                        if (isChain != null && isChain.equals("1")) {
                            Intent intent_url = new Intent();
                            intent_url.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent_url.setData(content_url);
                            startActivity(intent_url);
                        } else {
                            startActivity(new Intent(WellcomeAct.this,
                                    WebViewActivity.class).putExtra("URL", url)
                                    .putExtra("TITLE", title).putExtra("PID", "")
                                    .putExtra("Home", true).putExtra("BANNER", "banner"));
                        }

                        // Clearing before finish stops the pending getHander runnable from
                        // launching a second screen.
                        handler.removeCallbacksAndMessages(null);
                        finish();
                    }
                }
            }
        });

        // Skip button. flag is assigned only in getHander, so before the banner request answers it
        // is false and the button takes the gesture-or-main path, never LogAct.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (flag) {
                    startActivity(new Intent(WellcomeAct.this, LogAct.class));
                    handler.removeCallbacksAndMessages(null);
                    finish();
                } else {
                    if (LocalApplication.getInstance().sharereferences.getBoolean(
                            "loginshoushi", false)) {
                        startActivity(new Intent(WellcomeAct.this, GestureEditActivity.class)
                                .putExtra("flag", "wellcome"));
                        handler.removeCallbacksAndMessages(null);
                        finish();
                    } else {
                        startActivity(new Intent(WellcomeAct.this, MainActivity.class));
                        overridePendingTransition(R.anim.abc_fade_in,
                                R.anim.abc_fade_out);
                        handler.removeCallbacksAndMessages(null);
                        finish();
                    }
                }
            }
        });
        // Reveals iv_ad after one second with a one-second fade.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_ad.setVisibility(View.VISIBLE);
                startAnimator(iv_ad, 1000);

            }
        }, 1000);

        // Starts the banner request; all automatic navigation is driven from its callbacks.
        getData();
    }

    /**
     * 渐现动画
     */
    private void startAnimator(View view, int time) {
        // Fades the view from fully transparent to opaque over the given milliseconds.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(time);
        view.setAnimation(animation);
        animation.startNow();
    }

    /**
     * Called on return from the gesture screen that a banner tap started. It ignores request and
     * result codes: a usable url always opens WebViewActivity in-app, and otherwise the splash
     * stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (url != null && url.length() > 1) {
            startActivity(new Intent(WellcomeAct.this, WebViewActivity.class).putExtra("URL", url).putExtra("TITLE", title).putExtra("PID", "").putExtra("Home", true).putExtra("BANNER", "banner"));
            handler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    /**
     * Reads the first-launch flag and, after TIME ms, opens LogAct or runs getHomeInfo.
     */
    private void getHander() {
        // The user may have left the splash before the banner request answered.
        if (isFinishing()) {
            return;
        }
        // A missing "FirstLog" key counts as a first launch.
        flag = LocalApplication.getInstance().sharereferences.getBoolean(
                "FirstLog", true);
        if (flag) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(WellcomeAct.this, LogAct.class));
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }
            }, TIME);
        } else {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getHomeInfo();
                }
            }, TIME);
        }
    }

    /**
     * True on first launch; set in getHander and read by the skip button.
     */
    private boolean flag;

    /**
     * 获取广告图
     */
    private void getData() {
        // Posts the app version and channel "2"; every callback path ends in getHander, which
        // schedules the exit.
        OkHttpUtils.post().url("https://wap.lender.example/index/startBanner.do")
                .addParam("version", UrlConfig.version).addParam("channel", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure leaves no banner, so the shorter 4-second wait is used.
                TIME = 4000;
                getHander();
            }

            @Override
            public void onResponse(String response) {
                LogM.LOGI("wanghua", "wanghua wellcome response = " + response);
                final JSONObject obj = JSON.parseObject(response);
                // A false "success" is taken as a failure: the splash waits 4 seconds and then
                // proceeds without a banner.
                if (obj.getBoolean("success")) {
                    JSONObject objmap = obj.getJSONObject("map");
                    JSONArray bannerList = objmap.getJSONArray("bannerList");
                    JSONArray popupList = objmap.getJSONArray("popupList");
                    list = JSON
                            .parseArray(bannerList.toJSONString(), StartBanner.class);
                    if (popupList != null) {
                        listpopup = JSON.parseArray(popupList.toJSONString(),
                                StartBanner.class);
                    }

                    // Only the first popup is considered. It is cached in shareStartBanner, and
                    // autoInvest is reset to false, only when its id differs from the stored one
                    // (default 0). Example: stored 0 and popup id 12 triggers the writes; a later
                    // launch with id 12 skips them.
                    if (listpopup.size() > 0) {
                        if (LocalApplication
                                .getInstance().shareStartBanner
                                .getInt("StartBannerId", 0) != listpopup.get(0)
                                .getId()) {
                            SharedPreferences.Editor et = LocalApplication.getInstance().shareStartBanner
                                    .edit();
                            // 保存StartBanner信息
                            et.putString("StartBannerCode",
                                    listpopup.get(0).getCode())
                                    .putInt("StartBannerId", listpopup.get(0).getId())
                                    .putString("StartBannerImgUrl",
                                            listpopup.get(0).getImgUrl())
                                    .putString("StartBannerLocation",
                                            listpopup.get(0).getLocation())
                                    .putString("StartBannerMinVersion",
                                            listpopup.get(0).getMinVersion())
                                    .putString("StartBannerRemark",
                                            listpopup.get(0).getRemark())
                                    .putString("StartBannerTitle",
                                            listpopup.get(0).getTitle()).commit();
                            LocalApplication.getInstance().sharereferences.edit()
                                    .putBoolean("autoInvest", false).commit();

                        }
                    } else {
                        // With no popups, the application-wide isStaetBanner flag is set.
                        LocalApplication.isStaetBanner = true;
                    }

                    // Title, location and link mode also come from this first banner.
                    if (list.size() > 0) {
                        locationString = list.get(0).getImgUrl();
                        url = list.get(0).getLocation();
                        title = list.get(0).getTitle();
                        isChain = list.get(0).getIsChain();

                        // Any non-empty image URL selects the 7-second wait, whether or not the
                        // image later loads.
                        if (locationString != null && locationString.length() > 0) {
                            TIME = 7000;
                            //加载一张图片
                            ImageLoader.getInstance().displayImage(locationString,webview, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {
                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1,
                                                            FailReason arg2) {
                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1,
                                                              Bitmap arg2) {
                                    // After the image loads, the ad frame appears 2 s later with a
                                    // 1 s fade. Failed or cancelled loads leave it hidden, but the
                                    // 7 s wait still applies.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            fl_ad.setVisibility(View.VISIBLE);
                                            startAnimator(fl_ad, 1000);
                                        }
                                    }, 2000);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {
                                }
                            });

                        }

                    } else {
                        TIME = 4000;
                    }
                    // getHander is called at once, not after the image loads, so the 7-second
                    // timer runs alongside the load. Example: load done at 1 s, frame shown at 3
                    // s, fade ends at 4 s, navigation at 7 s.
                    getHander();
                } else {
                    TIME = 4000;
                    getHander();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, including back, cancels the progress loop, the reveals and the pending
        // navigation before default handling runs.
        handler.removeCallbacksAndMessages(null);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自动登陆，进入首页
     */
    private void getHomeInfo() {
        // Sends the stored uid (empty when none) with version and channel. The reply decides
        // between the gesture screen and MainActivity.
        OkHttpUtils.post().url("https://wap.lender.example/index/homepage.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParam("version", UrlConfig.version).addParam("channel", "2")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // The user may have left by back press or a tap; without this check a second
                // screen would open.
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(WellcomeAct.this, MainActivity.class));
                finish();
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                JSONObject obj = JSON.parseObject(response);
                // The gesture screen opens only when "login" is true, the stored uid is non-empty,
                // it equals the uid saved through SPUtils, and "loginshoushi" is true in both
                // stores. Every other case opens MainActivity. Example: uid "a" and lastUid "b"
                // opens MainActivity.
                if (obj.getBoolean("success")) {
                    if (LocalApplication.getInstance().sharereferences.getBoolean(
                            "login", false)) {
                        String uid = LocalApplication.getInstance().sharereferences.getString("uid", "");
                        String lastUid = (String) SPUtils.get(
                                WellcomeAct.this, "uid", "");
                        boolean loginshoushi = (boolean) SPUtils.get(
                                WellcomeAct.this, "loginshoushi", false);
                        if (TextUtils.isEmpty(uid)) {
                            startActivity(new Intent(WellcomeAct.this,
                                    MainActivity.class));
                        } else {
                            if (!TextUtils.isEmpty(lastUid)
                                    && lastUid.equals(uid)) {
                                if (loginshoushi
                                        && uid.equals(lastUid)
                                        && LocalApplication
                                        .getInstance().sharereferences
                                        .getBoolean("loginshoushi", false)) {
                                    startActivity(new Intent(WellcomeAct.this,
                                            GestureEditActivity.class)
                                            .putExtra("flag", "wellcome"));
                                } else {
                                    startActivity(new Intent(WellcomeAct.this,
                                            MainActivity.class));
                                }
                            } else {

                                startActivity(new Intent(WellcomeAct.this,
                                        MainActivity.class));
                            }
                        }
                    } else {
                        startActivity(new Intent(WellcomeAct.this,
                                MainActivity.class));
                    }

                    finish();
                } else {
                    // A failed homepage reply still opens MainActivity, whatever errorCode it
                    // carries.
                    if ("9998".equals(obj.getString("errorCode"))) {
                    }
                    startActivity(new Intent(WellcomeAct.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

}
