/*
 * Builds the welfare (福利) tab: an auto-advancing banner carousel with indicator dots, a paged grid
 * of points goods, the member's point balance, and entry rows that open task, points, prize,
 * coupon, sign-in, lottery and feedback screens. Each resume or re-show restarts the carousel
 * timer and reloads banners, points and the first goods page. Scrolling the grid to its end
 * requests the next page, which is appended to the grid's list. The isLoading and
 * isLoadingMoreData flags are shared between the scroll listener and the goods callback: they
 * block overlapping page requests and decide whether a response replaces or extends the list.
 * Login state, uid and a stored new-coupon JSON come from the application's SharedPreferences and
 * gate most entry rows and the coupon red dot.
 */
package com.ralremex.activity.discover;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.ralremex.R;
import com.ralremex.activity.LoginActivity;
import com.ralremex.activity.MyCouponActivity;
import com.ralremex.activity.MyGoodsActivity;
import com.ralremex.activity.MyPointActivity;
import com.ralremex.activity.MyPrizeListActivity;
import com.ralremex.activity.MyTaskActivity;
import com.ralremex.activity.MyhistoryActivity;
import com.ralremex.activity.SignInActivity;
import com.ralremex.activity.Suggestion;
import com.ralremex.activity.WebViewActivity;
import com.ralremex.activity.discover.viewUtil.ScaleInTransForm;
import com.ralremex.activity.discover.viewUtil.ViewPagerScroller;
import com.ralremex.adapter.AdAdapter;
import com.ralremex.adapter.PresentAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.BannerBean;
import com.ralremex.bean.ConponsBean;
import com.ralremex.bean.Points_bean;
import com.ralremex.refresh.PullToRefreshView;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;
import com.ralremex.utils.LogM;
import com.ralremex.utils.MyStringCallBack;
import com.ralremex.utils.NetUtils;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.MyGridView;
import com.ralremex.view.MyViewPager;
import com.ralremex.view.RotateRefreshView;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DiscoverFragment extends Fragment implements View.OnClickListener, CanRefreshLayout.OnRefreshListener {
    /**
     * Delay in milliseconds between automatic banner advances, also used when a touch restarts the
     * timer.
     */
    private static final long TIME_SPLITE = 3000;
    private View mMainView;
    private TextView title;
    private ImageView mBack;//返回按钮
    private RelativeLayout mOpinion;//投诉
    private RelativeLayout mLottery;//抽奖
    private RelativeLayout mAbout;//关于我们
    private RelativeLayout mSign;//签到
    private MyViewPager myViewPager;//广告轮播
    private LinearLayout mTips;//轮播点
    private ImageView[] tips;
    private AdAdapter mAdapter;
    private CanRefreshLayout mRefresh;//滑动布局
    private RotateRefreshView mFooter;
    private ImageView imageview_goods;
    private ImageView imageview_history;
    private ImageView imageview_dot;
    private MyGridView gridview_shop_content;
    private PresentAdapter adapter;
    /**
     * Set by the grid's onScroll when the last item is visible; read when scrolling stops to
     * decide whether to load another page.
     */
    private boolean isLastitem = false;
    /**
     * Page number of the next goods request made by scroll paging; refreshFun resets it to 1 and
     * each load-more increments it first.
     */
    private int pageanxuan = 1;
    /**
     * True from a load-more request until its response or error calls loadComplete, so stopping at
     * the bottom again does not start a second request.
     */
    private boolean isLoading;

    private RelativeLayout mInvite;//邀请好友
    private RelativeLayout mTicket;//优惠券
    private TextView mTicketNum;//优惠券数量
    private TextView mDial;//热线电话
    private TextView mDialAnother;
    private ScrollView can_content_view;
    private RelativeLayout rl_my_task;//我的任务
    private RelativeLayout rl_my_points;//我的积分
    private RelativeLayout rl_my_prize;//奖品兑换
    private RelativeLayout rl_my_cash;//现金兑换
    private TextView textview_my_points;//我的积分
    private RelativeLayout rl_no_data;
    /**
     * Holds the login flag, the uid sent with requests and the new-coupon JSON read by initJpush.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    private int currPage = 1;
    private int refreshCnt = 1;//刷新次数
    /**
     * While true, a goods response is appended to mAllPointsList instead of replacing it; only
     * refreshFun sets it back to false.
     */
    private boolean isLoadingMoreData = false;//是否正在加载更多数据
    /**
     * Filled by getCashNum from the same coupon rows, then filtered by type into cash coupons and
     * trial-cash coupons.
     */
    private List<ConponsBean> list_redcash_num = new ArrayList<>();
    private List<ConponsBean> list_testcash_num = new ArrayList<>();
    /**
     * Counts of the two filtered coupon lists, kept as strings, "0" when a list is empty.
     */
    private String redcash_num;//现金券
    private String testcash_num;//体验券
    /**
     * Separate from the carousel mHandler; it only posts the scroll-to-top runnable.
     */
    Handler handler = new Handler();
    private PullToRefreshView mPullToRefreshView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout's root parameters are not resolved against
        // the container.
        mMainView = inflater.inflate(R.layout.fragment_discover_layout, null);
        // Registers for ActivityEvent with the method name DiscoverFragment, so matching events
        // reach the same-named method further down; onDestroyView unregisters it.
        EventBus.getDefault().register(this, "DiscoverFragment", ActivityEvent.class);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up; the first goods page is then requested.
        initView();
        initData();
        initListener();
        getgoodsInfo(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the grid from taking focus each time visibility changes.
        gridview_shop_content.setFocusable(false);
        if (hidden) {
            // A hidden tab stops its carousel so the timer does not keep advancing pages off
            // screen.
            mHandler.removeCallbacks(timeRun);//剔除定时器
        } else {
            // Removing before posting keeps a single timer chain; posting alone would add a second
            // chain and double the advance rate.
            mHandler.removeCallbacks(timeRun);//剔除定时器
            mHandler.postDelayed(timeRun, TIME_SPLITE);//设置定时器
            getBanner();
            getMyPoint();
            refreshFun();
            // Scrolls the page back to the top 100 ms after the reloads are started.
            handler.postDelayed(runnable, 100);
        }
    }

    @Override
    public void onRefresh() {
        refreshFun();
    }

    /**
     * Returns paging to its starting state so the next goods response replaces the grid's list,
     * then reloads the first page and the banners.
     */
    private void refreshFun() {
        // Both page counters restart at 1, so scroll paging after a refresh requests page 2 next.
        currPage = pageanxuan = 1;
        refreshCnt = 1;
        isLoadingMoreData = false;
        getgoodsInfo(currPage);
        getBanner();
    }

    /**
     * Same reload sequence as re-showing the tab, plus a check for a stored new-coupon notice that
     * may show the red dot.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHandler.removeCallbacks(timeRun);//剔除定时器
        mHandler.postDelayed(timeRun, TIME_SPLITE);//设置定时器

        getBanner();
        getMyPoint();
        refreshFun();
        initJpush();
        handler.postDelayed(runnable, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is not in the foreground; onResume starts it
        // again.
        mHandler.removeCallbacks(timeRun);//剔除定时器
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so the event bus no longer holds this
        // fragment after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Number of banners last bound in RefreshBanner; the indicator loop clears this many dots.
     */
    int dataSize;

    /**
     * 初始化view
     */
    private void initView() {
        myViewPager = (MyViewPager) mMainView.findViewById(R.id.fragment_discover_ad);
        mTips = (LinearLayout) mMainView.findViewById(R.id.fragment_discover_tips);
        mRefresh = (CanRefreshLayout) mMainView.findViewById(R.id.fragment_discover_refresh);
        // The pull-to-refresh layout calls onRefresh, which runs refreshFun.
        mRefresh.setOnRefreshListener((CanRefreshLayout.OnRefreshListener) this);

        mOpinion = (RelativeLayout) mMainView.findViewById(R.id.fragment_discover_rela_opinion);
        mLottery = (RelativeLayout) mMainView.findViewById(R.id.fragment_discover_rela_lottery);
        mAbout = (RelativeLayout) mMainView.findViewById(R.id.fragment_discover_rela_about);
        mSign = (RelativeLayout) mMainView.findViewById(R.id.fragment_discover_rela_sign);
        imageview_goods = (ImageView) mMainView.findViewById(R.id.imageview_goods);
        imageview_history = (ImageView) mMainView.findViewById(R.id.imageview_history);
        imageview_dot = (ImageView) mMainView.findViewById(R.id.imageview_dot);
        gridview_shop_content = (MyGridView) mMainView.findViewById(R.id.gridview_shop_content);

        gridview_shop_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads the next page only when the list has stopped scrolling at its last item
                // and no page request is in progress; its answer is added to the grid and clears
                // isLoading through loadComplete().
                if (isLastitem && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
                    // Both flags are raised before the request: isLoading blocks repeats,
                    // isLoadingMoreData makes the response append.
                    isLoading = true;
                    isLoadingMoreData = true;
                    pageanxuan++;
                    getgoodsInfo(pageanxuan);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The end is reached when the visible window covers the last item, e.g. first 5 +
                // visible 5 == total 10 sets the flag, while first 4 + visible 5 leaves it false.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isLastitem = true;
                } else {
                    isLastitem = false;
                }
            }
        });
        can_content_view = (ScrollView) mMainView.findViewById(R.id.can_content_view);
        rl_my_task = (RelativeLayout) mMainView.findViewById(R.id.rl_my_task);
        rl_my_points = (RelativeLayout) mMainView.findViewById(R.id.rl_my_points);
        rl_my_prize = (RelativeLayout) mMainView.findViewById(R.id.rl_my_prize);
        rl_my_cash = (RelativeLayout) mMainView.findViewById(R.id.rl_my_cash);
        rl_no_data = (RelativeLayout) mMainView.findViewById(R.id.rl_no_data);
        textview_my_points = (TextView) mMainView.findViewById(R.id.textview_my_points);
        View titleLayout = mMainView.findViewById(R.id.fragment_discover_title);
        title = (TextView) titleLayout.findViewById(R.id.title_centertextview);
        mBack = (ImageView) titleLayout.findViewById(R.id.title_leftimageview);
        // The shared title bar's back button is hidden because this screen is a tab, not a pushed
        // page.
        mBack.setVisibility(View.GONE);
        title.setText("福利");
        //设置ViewPager的滑动延时
        ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
        // Each page change, automatic or by setCurrentItem, animates over 1000 ms instead of the
        // pager's default speed.
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(myViewPager);
        // Keeps three pages on each side alive so the scale transformer has neighbours to draw
        // during a slide.
        myViewPager.setOffscreenPageLimit(3);
    }


    private void initData() {

    }

    /**
     * Called from both goods callbacks so scroll paging can fire again after a response or an
     * error.
     */
    public void loadComplete() {
        isLoading = false;
    }

    private void initListener() {

        // 检测viewPager的手指触摸状态
        myViewPager.setOnViewPagerTouchEventListener(new MyViewPager.OnViewPagerTouchEvent() {
            @Override
            public void onTouchDown() {
                mHandler.removeCallbacks(timeRun);//剔除定时器
                mHandler.postDelayed(timeRun, TIME_SPLITE);//设置定时器
            }

            @Override
            public void onTouchUp() {
                mHandler.removeCallbacks(timeRun);//剔除定时器
                mHandler.postDelayed(timeRun, TIME_SPLITE);//设置定时器
            }
        });
        //设置viewPager的动画效果
        myViewPager.setPageTransformer(true, new ScaleInTransForm());

        mAbout.setOnClickListener(this);
        mOpinion.setOnClickListener(this);
        mLottery.setOnClickListener(this);
        rl_my_task.setOnClickListener(this);
        rl_my_points.setOnClickListener(this);
        rl_my_prize.setOnClickListener(this);
        rl_my_cash.setOnClickListener(this);
        imageview_goods.setOnClickListener(this);
        imageview_history.setOnClickListener(this);
        mSign.setOnClickListener(this);
    }

    // 定时器的线程
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int item = myViewPager.getCurrentItem();
            item++;
            myViewPager.setCurrentItem(item, true);
        }
    };
    // 定时任务
    private Runnable timeRun = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            mHandler.postDelayed(timeRun, TIME_SPLITE);
        }
    };

    /**
     * 刷新轮播图片
     */
    private void RefreshBanner(List<BannerBean> data) {
        // A null or empty list returns at once, leaving the current adapter, dots and timer as
        // they were.
        if (data == null || data.size() == 0) return;
        mAdapter = new AdAdapter(data, getActivity(), pid, 1);
        myViewPager.setAdapter(mAdapter);
        dataSize = data.size();
        LogM.LOGI("devtag", "devtag banner dataSize = " + dataSize);
        // One indicator dot per banner; the old dots are removed first so a reload does not stack
        // a second row.
        tips = new ImageView[data.size()];
        // 删除原来的轮播点，如果存在
        mTips.removeAllViews();
        LogM.LOGI("devtag", "devtag banner tips.length = " + tips.length);
        for (int i = 0; i < data.size(); i++) {
            tips[i] = new ImageView(getActivity());
            // Each dot is 50 by 20 pixels with a 20 pixel left gap, and its selected state comes
            // from the background selector.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 20);
            params.leftMargin = 20;
            tips[i].setLayoutParams(params);
            tips[i].setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            mTips.addView(tips[i]);
        }
        if (tips != null && tips.length != 0) {
            tips[0].setSelected(true);
        }

        // Starts at a multiple of the banner count, so position % tips.length is 0 and matches the
        // first dot selected above; with 4 banners the pager starts at item 8.
        myViewPager.setCurrentItem(data.size() * 2);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Clears every dot, then selects the one for this position; with 3 banners,
                // position 7 selects dot 7 % 3 = 1.
                if(dataSize >0){
                    for (int j = 0; j < dataSize; j++) {
                        tips[j].setSelected(false);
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
        // Binding a new adapter restarts the carousel delay so the first advance comes a full
        // interval after the reload.
        mHandler.removeCallbacks(timeRun);//剔除定时器
        mHandler.postDelayed(timeRun, TIME_SPLITE);//设置定时器
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Moves the outer scroll view to its top, so a re-shown tab opens at the banner rather
            // than where the grid was left.
            can_content_view.fullScroll(ScrollView.FOCUS_UP);
        }
    };

    /**
     * Returns the stored login flag; when it is false, LoginActivity is opened with LoginOrRegis
     * "1" and the caller does nothing further.
     */
    private boolean isLogin() {
        boolean flag = false;
        if (preferences.getBoolean("login", false)) {
            flag = true;
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            intent.putExtra("LoginOrRegis", "1");
            getActivity().startActivity(intent);
        }
        return flag;
    }

    /**
     * Last balance read by getMyPoint; it is also copied into LocalApplication for other screens.
     */
    private Integer memberPoints;
    private Integer availablePoints;

    @Override
    public void onClick(View v) {
        // Only the task case uses this shared intent; the other cases build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_my_points://我的积分
                if (isLogin()) {
                    Intent intent_point = new Intent();
                    intent_point.setClass(getActivity(), MyPointActivity.class);
                    getActivity().startActivity(intent_point);
                }
                break;
            case R.id.rl_my_task://我的任务
                if (isLogin()) {
                    intent.setClass(getActivity(), MyTaskActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.rl_my_cash://我的现金券
                if (isLogin()) {
                    // Opening coupons clears the stored new-coupon JSON, hides the dot here and
                    // posts an event so other listeners hide their dots too.
                    clearExtra_newCoupons();
                    imageview_dot.setVisibility(View.GONE);
                    EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_hide_red_points_discover));//清除优惠券列表页提示
                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                }
                break;
            case R.id.rl_my_prize://我的奖品
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyPrizeListActivity.class));
                }
                break;
            case R.id.imageview_goods://我的积分商品
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyGoodsActivity.class));
                }
                break;
            case R.id.imageview_history://积分任务记录
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyhistoryActivity.class));
                }
                break;
            case R.id.fragment_discover_rela_sign:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                }
                break;
            case R.id.fragment_discover_rela_lottery:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), LotteryActivity.class));
                }
                break;
            case R.id.fragment_discover_rela_about:
                // Opens the disclosure page in a web view through the URL and TITLE extras; unlike
                // the other rows it needs no login.
                startActivity(new Intent(getContext(),
                        WebViewActivity.class).
                        putExtra("URL", "https://wap.lender.example/GYWM?")
                        .putExtra("TITLE", "信息披露"));
                break;
            case R.id.fragment_discover_rela_opinion:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), Suggestion.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the coupon red dot only when the user is logged in and the stored new-coupon JSON has
     * a uid equal to the stored uid; otherwise the dot stays as it is.
     */
    private void initJpush() {
        String MyReceiverExtra_newCoupons = preferences.getString("MyReceiverExtra_newCoupons", "");
        String localUid = preferences.getString("uid", "");
        LogM.LOGI("devtag", "devtag [MyReceiver] 获取本地jason MyReceiverExtra_newCoupons = " + MyReceiverExtra_newCoupons);
        boolean flag = preferences.getBoolean("login", false);

        // An empty string means no notice is stored, so JSON parsing is reached only with content.
        if (flag && MyReceiverExtra_newCoupons != null && !MyReceiverExtra_newCoupons.equals("")) {
            JSONObject object = JSON.parseObject(MyReceiverExtra_newCoupons);
            String uid = object.getString("uid");
            LogM.LOGI("devtag", "devtag [MyReceiver] 获取优惠券本地jason uid=" + uid);
            if (uid != null && uid.equals(localUid)) {
                LogM.LOGI("devtag", "devtag [MyReceiver] 获取优惠券本地jason 11111");
                LogM.LOGI("devtag", "devtag [MyReceiver] 获取优惠券本地jason 222");
                imageview_dot.setVisibility(View.VISIBLE);
            }
        }

    }

    private void clearExtra_newCoupons() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MyReceiverExtra_newCoupons", "");
        // commit writes synchronously, so the cleared value is stored before MyCouponActivity
        // starts.
        editor.commit();
    }

    /**
     * Receives ActivityEvent through the registration in onCreateView; only the EventBus_dot text
     * shows the coupon dot, and other texts are ignored.
     */
    public void DiscoverFragment(ActivityEvent event) {
        switch (event.getText()) {
            case UrlConfig.EventBus_dot:
                imageview_dot.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Requests one page of ten points goods, with the page number sent as pageOn; the callbacks
     * end the pull-to-refresh spinner and clear isLoading whether the request succeeds or fails.
     */
    public void getgoodsInfo(final int currPage) {
        OkHttpUtils.post().
                url("https://wap.lender.example/pointsGoods/getPointsGoodsList.do").
                addParam("pageOn", currPage + "").
                addParam("pageSize", 10 + "").
                addParam("version", UrlConfig.version).
                addParam("channel", "2").
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mRefresh.refreshComplete();
                        loadComplete();
                    }

                    @Override
                    public void onResponse(String response) {
                        mRefresh.refreshComplete();
                        loadComplete();
                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("devtag", "devtag getgoodsInfo response = " + response);
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            JSONObject objmap = obj.getJSONObject("map");
                            JSONObject objpage = objmap.getJSONObject("page");
                            // A first-page load, meaning isLoadingMoreData is false, replaces the
                            // accumulated list; a further page is added to it.
                            if (!isLoadingMoreData) {
                                // A first-page load starts a new list, so pull-to-refresh or
                                // resume never shows goods twice.
                                mAllPointsList = new ArrayList<Points_bean>();
                            }
                            if (objmap != null) {
                                JSONArray arr = objpage.getJSONArray("rows");
                                // The page's rows become the newest page and are appended to the
                                // running list the adapter shows.
                                mPointsList = JSON.parseArray(arr.toJSONString(), Points_bean.class);
                                mAllPointsList.addAll(mPointsList);
                                // The empty-state view shows only when no goods have been received
                                // across all loaded pages.
                                if (mAllPointsList.size() > 0) {
                                    rl_no_data.setVisibility(View.GONE);
                                } else {
                                    rl_no_data.setVisibility(View.VISIBLE);
                                }
                                // The adapter is created on the first response and afterwards
                                // given the updated list through onDateChange.
                                if (adapter == null) {
                                    LogM.LOGI("devtag", "devtag investFrag adapter == null");
                                    adapter = new PresentAdapter(getActivity(), mAllPointsList);
                                    gridview_shop_content.setAdapter(adapter);
                                } else {
                                    LogM.LOGI("devtag", "devtag investFrag adapter != null");
                                    adapter.onDateChange(mAllPointsList);
                                }
                            }

                        } else {
                            mRefresh.refreshComplete();
                            String errorCode = obj.getString("errorCode");
                            // An errorCode of "9998" opens the login dialog; other failures only
                            // end the refresh.
                            if ("9998".equals(errorCode)) {
                                new show_Dialog_IsLogin(getActivity())
                                        .show_Is_Login();
                            }
                        }
                    }
                });
    }

    private List<Points_bean> mPointsList = new ArrayList<>();
    private List<Points_bean> mAllPointsList = new ArrayList<>();

    /**
     * Sends the stored uid and, on success, shows memberPoints from map.drPointsMember as 可用积分 and
     * copies it to LocalApplication; network errors change nothing.
     */
    public void getMyPoint() {
        LogM.LOGI("devtag", "devtag getMyPoint enter 我的积分");
        OkHttpUtils.post().
                url("https://wap.lender.example/points/getMemberPoints.do").
                addParams("uid", preferences.getString("uid", "")).
                addParam("version", UrlConfig.version).
                addParam("channel", "2")
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("devtag", "devtag getMyPoint response = " + response);
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            JSONObject objmap = obj.getJSONObject("map");
                            JSONObject objDrPointsMember = objmap.getJSONObject("drPointsMember");

                            if (objDrPointsMember != null) {
                                memberPoints = objDrPointsMember.getInteger("memberPoints");
                                textview_my_points.setText("可用积分:" + String.valueOf(memberPoints));
                                LocalApplication.getInstance().memberPoints = memberPoints;
                            }
                        } else {
                            // A failed response resets the shared balance to 0 and blanks the
                            // label, so a logged-out user sees no stale points.
                            LocalApplication.getInstance().memberPoints = 0;
                            textview_my_points.setText("");
                            String errorCode = obj.getString("errorCode");
                            if ("9998".equals(errorCode)) {
                                new show_Dialog_IsLogin(getActivity())
                                        .show_Is_Login();
                            }
                        }
                    }
                });
    }

    /**
     * 请求用户信息
     */
    private void getInfo() {
        // The request is made only when a uid is stored; with an empty uid nothing is sent.
        String uid = preferences.getString("uid", "");
        // 若已经登陆
        if (!uid.equalsIgnoreCase("")) {
            Map<String, String> paramas = new HashMap<String, String>();
            paramas.put("uid", uid);
            paramas.put("channel", "2");
            paramas.put("pageSize", "20");
            NetUtils.simplePost("https://wap.lender.example/accountIndex/info.do", paramas, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastMaker.showShortToast("请检查网络");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = JSON.parseObject(response);
                    boolean success = obj.getBoolean("success");
                    if (success) {
                        JSONObject map = obj.getJSONObject("map");
                        // The unUseFavourable count from the response map is passed to
                        // refreshTicketNum.
                        Integer unuseConponsNum = map.getInteger("unUseFavourable");
                        refreshTicketNum(unuseConponsNum);
                    } else {
                        String errorCode = obj.getString("errorCode");
                        if ("9998".equals(errorCode)) {
                            //账户登陆异常处理
                            new show_Dialog_IsLogin(getActivity())
                                    .show_Is_Login();
                        }
                    }
                }
            });
        }
    }


    /**
     * 拨打热线电话
     */
    private void dial(String num) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        getActivity().startActivity(intent);
    }

    /**
     * 获取数量
     */
    private void refreshTicketNum(int num) {
        // Builds a label such as 优惠券(3张) with the count wrapped in red font markup, which
        // Html.fromHtml parses.
        String str = "优惠券(<font color='red'>" + num + "张</font>)";
        Html.fromHtml(str);
    }

    /**
     * 检测登陆
     */
    private boolean checkLogin() {
        // Same login gate as isLogin: returns the stored flag and opens LoginActivity with
        // LoginOrRegis "1" when it is false.
        boolean login = preferences.getBoolean("login", false);
        if (!login) {
            startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("LoginOrRegis", "1"));
        }
        return login;
    }

    /**
     * 获取Banner
     */
    private void getBanner() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel", "2");
        // MyStringCallBack hands onResult the response's map; error codes are ignored, so a failed
        // load keeps the current carousel.
        NetUtils.simplePost("https://wap.lender.example/index/discoverBanner.do", params, new MyStringCallBack(getActivity()) {
            @Override
            public void onErrorCode(String errorCode) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResult(JSONObject map) {
                String bannerList = map.getString("bannerList");
                LogM.LOGI("devtag", "devtag onResult map = " + map.toJSONString());
                // The bannerList string is parsed into BannerBean objects and passed to
                // RefreshBanner, which ignores a null or empty list.
                List<BannerBean> bannerBeen = JSON.parseArray(
                        bannerList, BannerBean.class
                );
                RefreshBanner(bannerBeen);
            }
        });
    }

    private String pid;


    /**
     * Fetches the user's coupons with status 1 and counts them by type into cash coupons (types 1,
     * 2 and 4) and trial-cash coupons (type 3).
     */
    private void getCashNum() {
        OkHttpUtils.post().
                url("https://wap.lender.example/activity/index.do").
                addParams("uid", preferences.getString("uid", "")).
                addParams("status", "1").
                addParams("version", UrlConfig.version).
                addParams("channel", "2").
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastMaker.showShortToast("请检查网络");
                    }

                    @Override
                    public void onResponse(String result) {
                        LogM.LOGI("devtag", "devtag conpons baoku result = " + result.toString());
                        JSONObject obj = JSON.parseObject(result);
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            JSONObject obj_map = obj.getJSONObject("map");
                            JSONArray objrows = obj_map.getJSONArray("list");
                            // The same rows are parsed twice so each list can be filtered in place
                            // without affecting the other.
                            list_redcash_num = JSON.parseArray(
                                    objrows.toJSONString(), ConponsBean.class
                            );

                            list_testcash_num = JSON.parseArray(
                                    objrows.toJSONString(), ConponsBean.class
                            );

                            //现金券：只保留类型1、2、4
                            for (int i = 0; i < list_redcash_num.size(); i++) {
                                if (
                                        list_redcash_num.get(i).getType() != 4 &
                                                list_redcash_num.get(i).getType() != 1 &
                                                list_redcash_num.get(i).getType() != 2
                                        ) {
                                    // Removing shifts later items left, so i is stepped back to
                                    // test the item that moved into this slot; with types [3, 1,
                                    // 5, 2] the cash list ends as [1, 2].
                                    list_redcash_num.remove(i);
                                    --i;
                                }
                            }

                            //体验金：
                            for (int i = 0; i < list_testcash_num.size(); i++) {
                                if (list_testcash_num.get(i).getType() != 3) {
                                    list_testcash_num.remove(i);
                                    --i;
                                }
                            }

                            // With types [3, 1, 5, 2], redcash_num becomes "2" and testcash_num
                            // becomes "1".
                            if (list_redcash_num.size() > 0) {
                                redcash_num = list_redcash_num.size() + "";
                            } else {
                                redcash_num = "0";
                            }

                            if (list_testcash_num.size() > 0) {
                                testcash_num = list_testcash_num.size() + "";
                            } else {
                                testcash_num = "0";
                            }

                            LogM.LOGI("devtag", "devtag conpons baoku redcash_num = " + redcash_num);
                            LogM.LOGI("devtag", "devtag conpons baoku testcash_num = " + testcash_num);
                        } else {
                            String errorCode = obj.getString("errorCode");
                            // A "9998" failure shows no toast; any other errorCode shows 服务器异常.
                            if (!"9998".equals(errorCode)) {
                                ToastMaker.showShortToast("服务器异常");
                            }
                        }
                    }
                });
    }
}
