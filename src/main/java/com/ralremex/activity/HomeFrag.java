/*
 * Drives the home tab: one POST to the homepage endpoint fills a banner carousel with dot
 * indicators, a scrolling notice bar, a product list and four shortcut icons, and the request is
 * repeated on pull-to-refresh, on onRefresh and whenever the fragment is shown again. The carousel
 * advances by itself through mHandler and the self-rescheduling timeRun, which onResume,
 * onHiddenChanged, the pull handler and RefreshBanner restart, and onPause and hiding stop. Clicks
 * open web pages, detail screens or login-gated screens, and the login state is read as the
 * "login" boolean from the shared preferences. homelistdata and tips are shared between the
 * response handler and the click and page listeners, so both stay in step with the last successful
 * response.
 */
package com.ralremex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.activity.discover.viewUtil.ViewPagerScroller;
import com.ralremex.adapter.AdAdapter;
import com.ralremex.adapter.InvestYouxuanAdapter;
import com.ralremex.adapter.InvestHomeAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.BannerBean;
import com.ralremex.bean.InvestHomeListBean;
import com.ralremex.bean.NoticeBean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ImageFrame;
import com.ralremex.utils.LogM;
import com.ralremex.utils.PersonalToast;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.ListInScroll;
import com.ralremex.view.MyViewPager;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the click listener for the shortcut rows and the notice links, and as a CanRefreshLayout
 * refresh listener, which also reloads the page.
 */
public class HomeFrag extends BaseFragment implements View.OnClickListener, CanRefreshLayout.OnRefreshListener {

    /**
     * Banner carousel; mHandler moves it forward one page per message, and RefreshBanner replaces
     * its adapter.
     */
    @ViewInject(R.id.vp_ad)
    private MyViewPager mViewPager;
    /**
     * Bound to the same view id as mTips; the dot indicators are added through mTips.
     */
    @ViewInject(R.id.ll_tips)
    private LinearLayout group;
    @ViewInject(R.id.ll_tips)
    private LinearLayout mTips;
    @ViewInject(R.id.layout_info)
    private LinearLayout mLayout_Info;
    @ViewInject(R.id.imageview_xiantou_flag)
    private ImageView mImageView;
    @ViewInject(R.id.iamgeview_new)
    private ImageView iamgeview_new;
    @ViewInject(R.id.iamgeview_company)
    private ImageView iamgeview_company;
    @ViewInject(R.id.iamgeview_sgin)
    private ImageView iamgeview_sgin;
    @ViewInject(R.id.iamgeview_ivit)
    private ImageView iamgeview_ivit;
    @ViewInject(R.id.ptr_home)
    private PtrClassicFrameLayout ptr_home;

    @ViewInject(R.id.lv_invest)
    private ListInScroll lv_invest;

    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.tv_net)
    private TextView tv_net;
    @ViewInject(R.id.tv_cash)
    private TextView tv_cash;
    @ViewInject(R.id.tv_fanbei)
    private TextView tv_fanbei;
    @ViewInject(R.id.tv_redpacket)
    private TextView tv_redpacket;
    @ViewInject(R.id.tv_wendan)
    private TextView tv_wendan;

    @ViewInject(R.id.layou_actall)
    private LinearLayout layou_actall;
    @ViewInject(R.id.tv_new_name)
    private TextView tv_new_name;
    @ViewInject(R.id.tv_rate_new)
    private TextView tv_new_rate;
    @ViewInject(R.id.tv_deadline)
    private TextView tv_deadline;
    @ViewInject(R.id.tv_leastaAmount)
    private TextView tv_leastaAmount;
    @ViewInject(R.id.tv_maxAmount)
    private TextView tv_maxAmount;
    @ViewInject(R.id.ll_freshman)
    private LinearLayout ll_freshman;
    @ViewInject(R.id.ll_sign_in)
    private LinearLayout ll_sign_in;
    @ViewInject(R.id.ll_yaoqing)
    private LinearLayout ll_yaoqing;
    @ViewInject(R.id.ll_about_me)
    private LinearLayout ll_about_me;
    @ViewInject(R.id.ll_iscaptial_info)
    private LinearLayout ll_iscaptial_info;
    @ViewInject(R.id.textview_iscaptial)
    private TextView textview_iscaptial;
    @ViewInject(R.id.textview_tiyan_txt)
    private TextView textview_tiyan_txt;
    @ViewInject(R.id.tv_jiaxi)
    private TextView tv_jiaxi;
    @ViewInject(R.id.tv_rate_jiaxi)
    private TextView tv_rate_jiaxi;

    @ViewInject(R.id.rl_notice)
    private RelativeLayout rl_notice;
    @ViewInject(R.id.rl_new)
    private LinearLayout ll_new;
    @ViewInject(R.id.iv_laba)
    private ImageView iv_laba;
    @ViewInject(R.id.flipper)
    private ViewFlipper mFlipper;
    @ViewInject(R.id.iv_close)
    private TextView iv_close;

    private InvestYouxuanAdapter mInvestAdapter;
    private String isCapitalUsed;
    /**
     * Holds the notices parsed from the last response that contained an indexNotice array.
     */
    private List<NoticeBean> mNoticeList;

    /**
     * Rebuilt on every non-empty banner refresh and set as the pager adapter.
     */
    private AdAdapter adapter;
    /**
     * Supplies the "login" flag checked before the sign-in and invite screens and the "uid" sent
     * with each homepage request.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    private SharedPreferences shareStartBanner = LocalApplication.getInstance().shareStartBanner;

    /**
     * Banner count from the last refresh; the page listener uses it to clear every dot before
     * selecting one.
     */
    int dataSize;

    private int currentItem = 0;
    Handler handler = new Handler();
    /**
     * One indicator view per banner, rebuilt in RefreshBanner; its length always equals dataSize
     * after a refresh.
     */
    private ImageView[] tips;
    /**
     * Delay in milliseconds between automatic banner advances and before the first advance after a
     * restart.
     */
    private static final long TIME_SPLITE = 3000;

    /**
     * Each message moves the pager one page forward with a smooth scroll; the message's what value
     * is not read.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the live page from the pager, so manual swipes are taken into account before
            // the next auto-advance.
            int currentItem = mViewPager.getCurrentItem();
            currentItem++;
            mViewPager.setCurrentItem(currentItem, true);
        }
    };
    /**
     * Sends an advance message, then posts itself again, so once started it keeps running every
     * TIME_SPLITE ms until removeCallbacks(timeRun) is called on mHandler.
     */
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            mHandler.postDelayed(timeRun, TIME_SPLITE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home;
    }


    @Override
    protected void initParams() {
        // Runs once the layout is inflated and the views are injected; it wires the listeners and
        // then makes the first request.
        LogM.LOGI("chengtao", "chengtao homeFrag initParams");
        initViewFlipper();
        // Passes a scroll duration of 1000 to the scroller and attaches it to the banner pager.
        ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(mViewPager);

        // Horizontal drags on the banner are not taken as a pull-to-refresh gesture.
        ptr_home.disableWhenHorizontalMove(true);
        ptr_home.setResistance(2.0F);

        // The product list, nested in a ScrollView, cannot take focus, so filling it does not make
        // the scroll view jump to it.
        lv_invest.setFocusable(false);
        lv_invest.setFocusableInTouchMode(false);
        ll_new.setOnClickListener(this);
        ll_freshman.setOnClickListener(this);
        ll_about_me.setOnClickListener(this);
        ll_sign_in.setOnClickListener(this);
        ll_yaoqing.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_laba.setOnClickListener(this);
        // A pull restarts the carousel timer and reloads the page; ptr_home.refreshComplete() in
        // either callback of homePage closes the spinner.
        ptr_home.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mHandler.removeCallbacks(timeRun);
                mHandler.postDelayed(timeRun, TIME_SPLITE);
                homePage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull is allowed only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                        header);
            }
        });
        lv_invest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes homelistdata, which holds the same list handed to the
                // adapter; type "1" opens one detail screen with only the pid, and any other type
                // opens the other screen with the pid and the type.
                if (homelistdata != null && homelistdata.get(position).getType().equals("1")) {
                    startActivity(new Intent(mContext, Detail_New_ActFirst.class).putExtra("pid", homelistdata.get(position).getId()));
                } else {
                    startActivity(new Intent(mContext, Detail_Piaoju_ActFirst.class).putExtra("pid", homelistdata.get(position).getId()).putExtra("ptype", homelistdata.get(position).getType()));
                }

            }
        });
        toast = new PersonalToast(mContext);

        // First load of banners, notices, products and icons.
        homePage();
        LogM.LOGI("chengtao", "chengtao homeFrag homeview initParams");
    }

    /**
     * Returns true as soon as any network reports CONNECTED; it returns false with no connectivity
     * service, no network entries, or none connected.
     */
    public boolean isNetworkAvailable(Context activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogM.LOGI("chengtao", "chengtao homeFrag onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogM.LOGI("chengtao", "chengtao homeFrag onCreate onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh through CanRefreshLayout ends in the same homePage request as the
        // ptr_home handler.
        refreshFun();
    }

    private void refreshFun() {
        homePage();
    }

    @Override
    public void onClick(View v) {
        // Views with no case here are ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("URL", "https://wap.lender.example/newList?type=false").putExtra("TITLE", "平台公告"));
                break;
            case R.id.ll_freshman:
                startActivity(new Intent(getContext(), newhandSetting.class));
                break;
            case R.id.ll_about_me:
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("URL", "https://wap.lender.example/GYWM?").putExtra("TITLE", "公司介绍"));
                break;
            case R.id.ll_sign_in:
                // isLogin already opens the login screen when it returns false, so only the
                // logged-in case is handled here.
                if (isLogin()) {
                    startActivity(new Intent(mContext, SignNewActivity.class));
                }
                break;
            case R.id.ll_yaoqing:
                // Same check as isLogin, written inline, and it opens the login screen with
                // LoginOrRegis set to "1".
                if (!preferences.getBoolean("login", false)) {
                    Intent in = new Intent(getActivity(), LoginActivity.class);
                    in.putExtra("LoginOrRegis", "1");
                    startActivity(in);
                } else {
                    startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
                }
                break;

        }
    }

    /**
     * Has a side effect: when the "login" preference is false or missing, it starts LoginActivity
     * before returning false.
     */
    private boolean isLogin() {
        boolean isLogin = false;
        isLogin = preferences.getBoolean("login", false);
        if (!isLogin) {
            Intent in = new Intent();
            in.setClass(getActivity(), LoginActivity.class);
            in.putExtra("LoginOrRegis", "1");
            getActivity().startActivity(in);
        }
        return isLogin;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogM.LOGI("chengtao", "chengtao homeFrag homeview onResume ");

        // Removing before posting keeps a single timeRun chain pending; without it, each resume
        // would add a chain and the banner would advance several times per period.
        mHandler.removeCallbacks(timeRun);
        mHandler.postDelayed(timeRun, TIME_SPLITE);
        // Shows the offline notice whenever no network is connected at resume time.
        if (!isNetworkAvailable(mContext)) {
            tv_net.setVisibility(View.VISIBLE);
        } else {
            tv_net.setVisibility(View.GONE);
        }
        // Clears the main activity's isLoginPsw flag if it is set.
        if (LocalApplication.getInstance().getMainActivity().isLoginPsw) {
           LocalApplication.getInstance().getMainActivity().isLoginPsw = false;
        }


    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is paused; an advance message already queued may
        // still run once.
        mHandler.removeCallbacks(timeRun);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // With show/hide navigation onResume does not run, so becoming visible reloads the data
        // and restarts the timer here instead.
        if (!hidden) {
            homePage();
            mHandler.removeCallbacks(timeRun);
            mHandler.postDelayed(timeRun, TIME_SPLITE);

        } else {
            mHandler.removeCallbacks(timeRun);
        }

    }


    /**
     * Replaced as a whole by each response carrying indexProduct; item clicks read from it.
     */
    private List<InvestHomeListBean> homelistdata = new ArrayList<InvestHomeListBean>();
    /**
     * Not assigned in this class, so AdAdapter receives null here.
     */
    private String pid = null;
    private String type = null;
    private InvestHomeAdapter mInvestHomeAdapter;

    /**
     * 刷新Banner及其指示点
     */
    private void RefreshBanner(List<BannerBean> data) {
        // A null or empty list leaves the current banners, dots and timer as they are.
        if (data != null && data.size() != 0) {
            LogM.LOGI("chengtao", "chengtao data.size() RefreshBanner  = " + data.size());
            adapter = new AdAdapter(data, mContext, pid);
            mViewPager.setAdapter(adapter);
            dataSize = data.size();
            LogM.LOGI("chengtao", "chengtao banner dataSize = " + dataSize);
            tips = new ImageView[data.size()];
            mTips.removeAllViews();
            LogM.LOGI("chengtao", "chengtao banner tips.length = " + tips.length);
            for (int i = 0; i < data.size(); i++) {
                tips[i] = new ImageView(getActivity());
                // Sizes are in pixels: each dot is 50 by 20 with a 20 pixel gap on its left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 20);
                params.leftMargin = 20;
                tips[i].setLayoutParams(params);
                tips[i].setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                mTips.addView(tips[i]);
            }

            if (!(tips == null || tips.length == 0)) {
                tips[0].setSelected(true);
            }
            // Starts at twice the banner count so the pager can also be swiped backwards; with 4
            // banners it starts at item 8, and 8 % 4 = 0 matches dot 0, which was just selected.
            mViewPager.setCurrentItem(data.size() * 2);
            // Each call registers another listener on the same pager.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Clears every dot, then selects position modulo the count; with 4 banners,
                    // page 9 selects dot 1. It runs during drags as well, so the dot follows the
                    // leftmost visible page.
                    if (dataSize > 0) {
                        for (int i = 0; i < dataSize; i++) {

                            tips[i].setSelected(false);

                        }
                    }
                    tips[position % tips.length].setSelected(true);
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Restarting here makes the first auto-advance come a full period after new banners
            // appear.
            mHandler.removeCallbacks(timeRun);
            mHandler.postDelayed(timeRun, TIME_SPLITE);

        }

    }

    private PersonalToast toast;
    List<BannerBean> lsad = new ArrayList<BannerBean>();

    /**
     * For each of the four shortcut icons, it loads the URL held by the application instance when
     * it is non-null and non-empty, and otherwise shows the bundled drawable.
     */
    private void setImageview() {
        LogM.LOGI("chengtao", "chengtao setImageview LocalApplication.getInstance().guideIconUrl" + LocalApplication.getInstance().guideIconUrl);
        LogM.LOGI("chengtao", "chengtao setImageview LocalApplication.getInstance().introduceIconUrl" + LocalApplication.getInstance().introduceIconUrl);
        LogM.LOGI("chengtao", "chengtao setImageview LocalApplication.getInstance().signIconUrl" + LocalApplication.getInstance().signIconUrl);
        LogM.LOGI("chengtao", "chengtao setImageview LocalApplication.getInstance().inviteIconUrl" + LocalApplication.getInstance().inviteIconUrl);
        if (LocalApplication.getInstance().guideIconUrl != null && !LocalApplication.getInstance().guideIconUrl.equals("")) {
            ImageFrame.with(getActivity()).displayImage(LocalApplication.getInstance().guideIconUrl, iamgeview_new);
        } else {
            iamgeview_new.setImageResource(R.drawable.xinshouzhiyin_icon);
        }

        if (LocalApplication.getInstance().introduceIconUrl != null && !LocalApplication.getInstance().introduceIconUrl.equals("")) {
            ImageFrame.with(getActivity()).displayImage(LocalApplication.getInstance().introduceIconUrl, iamgeview_company);
        } else {
            iamgeview_company.setImageResource(R.drawable.about_us);
        }

        if (LocalApplication.getInstance().signIconUrl != null && !LocalApplication.getInstance().signIconUrl.equals("")) {
            ImageFrame.with(getActivity()).displayImage(LocalApplication.getInstance().signIconUrl, iamgeview_sgin);
        } else {
            iamgeview_sgin.setImageResource(R.drawable.sign_icon);
        }

        if (LocalApplication.getInstance().inviteIconUrl != null && !LocalApplication.getInstance().inviteIconUrl.equals("")) {
            ImageFrame.with(getActivity()).displayImage(LocalApplication.getInstance().inviteIconUrl, iamgeview_ivit);
        } else {
            iamgeview_ivit.setImageResource(R.drawable.ico_yaoqing);
        }
    }

    private void homePage() {
        // Sends the stored uid, or an empty string when none is stored, plus fixed type, num and
        // channel values and the app version.
        OkHttpUtils.post().url("https://wap.lender.example/index/homepage.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParam("type", "5")
                .addParam("num", "3")
                .addParam("channel", "2")
                .addParam("version", UrlConfig.version).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The refresh spinner is closed on network failure. A response whose success is
                // false closes it too.
                ptr_home.refreshComplete();
                ToastMaker.showShortToast("请检查网络!");
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(response);
                LogM.LOGI("homefrag", "chengtao homeFrag homePage response = " + response);
                // Parsing expects a JSON object with a success flag; the spinner is closed in both
                // branches.
                if (obj.getBoolean("success")) {
                    ptr_home.refreshComplete();
                    JSONObject objmap = obj.getJSONObject("map");

                    // A missing indexBanner key keeps the banners from the previous response.
                    if (objmap.containsKey("indexBanner")) {
                        JSONArray indexBanner = objmap.getJSONArray("indexBanner");
                        List<BannerBean> bannerBeen = JSON.parseArray(indexBanner.toJSONString(), BannerBean.class);
                        RefreshBanner(bannerBeen);
                    }

                    // The notice bar is shown only for a present, non-null, non-empty notice
                    // array; every other case hides it.
                    if (objmap.containsKey("indexNotice")) {
                        JSONArray indexNotice = objmap.getJSONArray("indexNotice");
                        if (indexNotice != null) {
                            mNoticeList = JSON.parseArray(indexNotice.toJSONString(), NoticeBean.class);
                            if (mNoticeList != null && mNoticeList.size() != 0) {
                                rl_notice.setVisibility(View.VISIBLE);
                                bandView(mNoticeList);
                            } else {
                                rl_notice.setVisibility(View.GONE);
                            }
                        } else {
                            rl_notice.setVisibility(View.GONE);
                        }

                    } else {
                        rl_notice.setVisibility(View.GONE);
                    }

                    // The adapter is created once and later receives new lists through
                    // onDateChange; a missing key leaves the list and homelistdata unchanged.
                    if (objmap.containsKey("indexProduct")) {
                        JSONArray indexProduct = objmap.getJSONArray("indexProduct");
                        homelistdata = JSON.parseArray(indexProduct.toJSONString(), InvestHomeListBean.class);
                        if (mInvestHomeAdapter == null) {
                            LogM.LOGI("chengtao", "chengtao investFrag adapter == null");
                            mInvestHomeAdapter = new InvestHomeAdapter(getActivity(), homelistdata);
                            lv_invest.setAdapter(mInvestHomeAdapter);
                        } else {
                            LogM.LOGI("chengtao", "chengtao investFrag adapter != null");
                            mInvestHomeAdapter.onDateChange(homelistdata);
                        }
                    }
                    // Icons are refreshed on every successful response, whatever keys the map
                    // holds.
                    setImageview();

                } else {
                    ptr_home.refreshComplete();
                    // Only an errorCode of "9998" reacts further, by opening the login dialog;
                    // other failures just close the spinner.
                    if ("9998".equals(obj.getString("errorCode"))) {
                        new show_Dialog_IsLogin(getActivity()).show_Is_Login();
                    }
                }

            }
        });
    }

    private boolean isStart = true;

    /**
     * Flipping starts once here with slide-up animations; the children it cycles through are added
     * later by bandView.
     */
    private void initViewFlipper() {
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.push_up_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.push_up_out));
        mFlipper.startFlipping();
    }

    /**
     * Rebuilds the flipper's children on each response with notices: one centred black 12sp line
     * per notice title, and each line opens its notice in WebViewActivity.
     */
    private void bandView(List<NoticeBean> list) {
        mFlipper.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_VERTICAL);//垂直居中
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setText(list.get(i).getTitle());
            textView.setTextSize(12);
            // Copied into a final local per iteration so each line's click opens its own notice
            // id.
            final int id = list.get(i).getArti_id();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("URL", "https://wap.lender.example/notice?id=" + id).putExtra("TITLE", "公告"));
                }
            });

            mFlipper.addView(textView);
        }

    }

    @Override
    public void onDestroy() {
        // The carousel timer is not touched here, because onPause, which always runs before
        // destruction, already removed it.
        super.onDestroy();
    }
}
