/*
 * Runs the daily sign-in screen. During setup it loads the member's points and asks the server
 * whether today is already signed, and it signs automatically when it is not. Network replies only
 * post message codes to mHandler, which chains the steps: CAN_SIGN sends the sign request. SIGN_OK
 * shows the reward overlay with a spin and a five-second timer that hides it. SIGN_OVER loads the
 * sign calendar, and GET_DATA_INFO_OK splits that calendar into previous, current and next month
 * lists. A three-page ViewPager shows one month grid per page, with the current month in the
 * middle, and each grid is padded so its first day falls under its weekday.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralremex.R;
import com.ralremex.adapter.GridViewSignAdapter;
import com.ralremex.application.LocalApplication;
import com.ralremex.calendar.DetectTouchGestureLayout;
import com.ralremex.calendar.MonthDateView;
import com.ralremex.calendar.day_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click listener for the header and overlay views registered in initParams.
 */
public class SignNewActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_week;
    private TextView tv_today;
    private TextView textview_today_get_points;
    private ImageView imageview_sign;
    private ImageView imageview_back;
    private ImageView imageview_notice;
    private ImageView imageview_delete_signpic;
    private ImageView imageview_sign_pic;
    private RelativeLayout rl_sign_pic;
    private RelativeLayout rl_my_points;
    private int memberPoints = 0;// 我的积分
    private int signPoint = 0;// 签到获得的积分
    /**
     * Read once when the activity object is built; the uid sent with every request comes from
     * here, while the token is read from the application again on each call.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    /**
     * Raw sign calendar from getSignInfo. Each successful reply replaces this reference, and
     * getList expects at least 46 entries because it reads index 45.
     */
    public List<day_bean> mday_bean = new ArrayList<>();
    /**
     * Posted after getSignInfo has stored the calendar and today's points.
     */
    private static final int GET_DATA_INFO_OK = 5;
    public int todayGetPoints = 0;// 今日签到获得的积分
    private TextView textview_get_points;
    private TextView textview_my_points;
    private MonthDateView monthDateView_one;
    private MonthDateView monthDateView_two;
    private MonthDateView monthDateView_three;
    private DetectTouchGestureLayout gestureLayout;// 用于检测手势滑动状态
    private TextView date_text_one;
    private TextView date_text_two;
    private TextView date_text_three;
    private GridViewSignAdapter adapter;
    private ImageView textview_slide;
    private ViewPager viewPager;
    private static final int CAN_SIGN = 1;// 可以签到
    private static final int SIGN_OK = 3;// 签到成功
    /**
     * Sent when the sign step is over, whether the user signed now, had already signed or got an
     * error, and makes the handler load the calendar.
     */
    private static final int SIGN_OVER = 7;
    private TextView textview_year_month_one;
    private TextView textview_year_month_two;
    private TextView textview_year_month_three;
    private GridView gridview_one;
    private GridView gridview_two;
    private GridView gridview_three;
    /**
     * Page that getList renders once the calendar arrives; 1 is the middle, current-month page.
     */
    private int currPage = 1;
    /**
     * Page the pager shows; it starts at 1 so the screen opens on the current month, and the
     * indicator and the swipe rebuild read it.
     */
    private int mCurrentPage = 1;
    View view1, view2, view3;
    /**
     * The three month pages in pager order: previous, current, next. initViewPage fills it before
     * setting the adapter, because getCount reads it.
     */
    private ArrayList<View> pageview;
    private ImageView iv_left, iv_right;
    /**
     * Serves the fixed pageview list: instantiateItem adds the stored view and returns that same
     * view as the page key, so isViewFromObject can compare by identity.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageview.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the current calendar reference; once getSignInfo replaces mday_bean, a reference
     * taken earlier still points to the old list.
     */
    public List<day_bean> getdays() {
        return mday_bean;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_new_layout;
    }

    /**
     * Inflates the three month pages and attaches them to the pager; their grids stay empty until
     * setDataToView fills them.
     */
    private void initViewPage() {

        viewPager = (ViewPager) findViewById(R.id.viewpage_invite);
        LayoutInflater inflater = getLayoutInflater();
        view1 = inflater.inflate(R.layout.vp_sign_layout_one, null);
        view2 = inflater.inflate(R.layout.vp_sign_layout_two, null);
        view3 = inflater.inflate(R.layout.vp_sign_layout_three, null);
        pageview = new ArrayList<View>();
        pageview.add(view1);
        pageview.add(view2);
        pageview.add(view3);


        viewPager.setAdapter(mPagerAdapter);
        // Opens on the middle page before any calendar data exists.
        viewPager.setCurrentItem(mCurrentPage);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogM.LOGI("signdev", "signdev onPageSelected position = " + position);
                // A swipe rebuilds that page's grid once its month list is filled, and moves the
                // indicator to the selected page.
                mCurrentPage = position;
                // Page 0 maps to the previous month, page 2 to the next month and any other
                // position to the current month.
                List<day_bean> pageList = position == 0 ? mMonth_befor : (position == 2 ? mMonth_after : mMonth);
                if (!pageList.isEmpty()) {
                    setDataToView(mCurrentPage);
                }
                setImageviewIndicate();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Binds header views and listeners, then starts the points request and the sign check. Both
     * reply asynchronously, so their answers may arrive in either order. The pager is set up after
     * both requests are sent.
     */
    @Override
    protected void initParams() {
        imageview_sign = (ImageView) findViewById(R.id.imageview_sign);
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        imageview_notice = (ImageView) findViewById(R.id.imageview_notice);
        textview_slide = (ImageView) findViewById(R.id.textview_slide);
        imageview_delete_signpic = (ImageView) findViewById(R.id.imageview_delete_signpic);
        imageview_sign_pic = (ImageView) findViewById(R.id.imageview_sign_pic);
        rl_sign_pic = (RelativeLayout) findViewById(R.id.rl_sign_pic);
        rl_my_points = (RelativeLayout) findViewById(R.id.rl_my_points);
        textview_my_points = (TextView) findViewById(R.id.textview_my_points);
        textview_get_points = (TextView) findViewById(R.id.textview_get_points);
        textview_today_get_points = (TextView) findViewById(R.id.textview_today_get_points);
        imageview_back.setOnClickListener(this);
        imageview_notice.setOnClickListener(this);
        imageview_delete_signpic.setOnClickListener(this);
        imageview_sign_pic.setOnClickListener(this);
        rl_my_points.setOnClickListener(this);
        getMyPoint();

        IsSign();// 判断当前时间是否已经签到
        initViewPage();
    }

    /**
     * 设置启动动画
     */
    private void startAnimation() {
        Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();  // 设置匀速旋转
        circle_anim.setInterpolator(interpolator);
        if (circle_anim != null) {
            imageview_sign.startAnimation(circle_anim);  //开始动画
        }
    }

    /**
     * Dispatches by view id; ids not listed reach the default branch and are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_notice:// 帮助中心
                // Opens the help page in the in-app web view, passing its title and address as
                // extras.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("TITLE", "帮助中心").putExtra("URL", "https://wap.app.example/more?QA=0"));
                break;
            case R.id.imageview_back:
                finish();
                break;
            case R.id.iv_left:// 前一个月
                monthDateView_one.onLeftClick();
                break;
            case R.id.rl_my_points:// 我的积分
                Intent intent_point = new Intent();
                intent_point.setClass(this, MyPointActivity.class);
                startActivity(intent_point);
                break;
            case R.id.imageview_delete_signpic:// 签到后
                // Lets the user close the reward overlay before the timer hides it.
                rl_sign_pic.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Picks the indicator image from mCurrentPage: 0 uses slidethree, 1 slidetwo and 2 slideone;
     * any other value leaves the image as it is.
     */
    private void setImageviewIndicate() {
        if (mCurrentPage == 0) {
            LogM.LOGI("signdev", "signdev onPageSelected currPage == 0");
            textview_slide.setImageResource(R.drawable.slidethree);
        } else if (mCurrentPage == 1) {
            LogM.LOGI("signdev", "signdev onPageSelected currPage == 1");
            textview_slide.setImageResource(R.drawable.slidetwo);
        } else if (mCurrentPage == 2) {
            LogM.LOGI("signdev", "signdev onPageSelected currPage == 2");
            textview_slide.setImageResource(R.drawable.slideone);
        }
    }

    /**
     * Builds the grid for one page. It pads that page's month list at the front so the first day
     * falls under its weekday, labels the page with year and month, and gives the grid a new
     * GridViewSignAdapter over the list. The padding goes into the shared month list itself. A
     * position other than 0, 1 or 2 does nothing.
     */
    private void setDataToView(int position) {
        textview_year_month_one = (TextView) view1.findViewById(R.id.textview_year_month_one);
        textview_year_month_two = (TextView) view2.findViewById(R.id.textview_year_month_two);
        textview_year_month_three = (TextView) view3.findViewById(R.id.textview_year_month_three);
        gridview_one = (GridView) view1.findViewById(R.id.gridview_one);
        gridview_two = (GridView) view2.findViewById(R.id.gridview_two);
        gridview_three = (GridView) view3.findViewById(R.id.gridview_three);
        int size;
        // Example: if the month's first entry falls on a Wednesday, getWeekOfDay returns 4, and
        // three placeholders go in at indexes 0 to 2, so the first real day lands in the fourth
        // column.
        if (position == 0) {
            size = getWeekOfDay(mMonth_befor);
            for (int i = 0; i < size - 1; i++) {
                // 在月初前插入占位日期，补齐第一周
                day_bean dBean = new day_bean();
                dBean.setDateSign("2017-11-33");
                mMonth_befor.add(i, dBean);
            }
            // Index 7 gives the header's year and month. Padding adds at most six entries, so
            // index 7 always lies past it whenever the list is long enough. The date is split as
            // year-month-day.
            String aa = mMonth_befor.get(7).getDateSign();
            String[] dataTime = aa.split("-");
            String jasonYear = dataTime[0];
            String jasonMonth = dataTime[1];
            textview_year_month_one.setText(jasonYear + "年" + jasonMonth + "月");
            LogM.LOGI("signdev", "signdev sign setDataToView getWeekOfDay(mMonth_befor) =  " + getWeekOfDay(mMonth_befor));
            // A new adapter is made on each call, so the grid shows the list as it stands at that
            // moment.
            adapter = new GridViewSignAdapter(this, mMonth_befor);
            gridview_one.setAdapter(adapter);
            for (int i = 0; i < mMonth_befor.size(); i++) {
                String bb = mMonth_befor.get(i).getDateSign();
                LogM.LOGI("signdev", "signdev sign setDataToView bb " + bb);
            }
        } else if (position == 1) {
            // Same steps as page 0, with the current month list and the middle page's grid.
            size = getWeekOfDay(mMonth);
            for (int i = 0; i < size - 1; i++) {
                day_bean dBean = new day_bean();
                dBean.setDateSign("2017-11-33");
                mMonth.add(i, dBean);
            }
            String aa = mMonth.get(7).getDateSign();
            String[] dataTime = aa.split("-");
            String jasonYear = dataTime[0];
            String jasonMonth = dataTime[1];
            textview_year_month_two.setText(jasonYear + "年" + jasonMonth + "月");
            for (int i = 0; i < mMonth.size(); i++) {
                String aaa = mMonth.get(i).getDateSign();
                LogM.LOGI("signdev", "signdev sign setDataToView aa " + aaa);
            }
            LogM.LOGI("signdev", "signdev sign setDataToView getWeekOfDay(mMonth) =  " + getWeekOfDay(mMonth));
            adapter = new GridViewSignAdapter(this, mMonth);
            gridview_two.setAdapter(adapter);
        } else if (position == 2) {
            // Same steps again, with the next month list and the third page's grid.
            size = getWeekOfDay(mMonth_after);
            for (int i = 0; i < size - 1; i++) {
                day_bean dBean = new day_bean();
                dBean.setDateSign("2017-11-33");
                mMonth_after.add(i, dBean);
            }
            String aa = mMonth_after.get(7).getDateSign();
            String[] dataTime = aa.split("-");
            String jasonYear = dataTime[0];
            String jasonMonth = dataTime[1];
            textview_year_month_three.setText(jasonYear + "年" + jasonMonth + "月");
            LogM.LOGI("signdev", "signdev sign setDataToView getWeekOfDay(mMonth_after) =  " + getWeekOfDay(mMonth_after));
            adapter = new GridViewSignAdapter(this, mMonth_after);
            gridview_three.setAdapter(adapter);
            for (int i = 0; i < mMonth_after.size(); i++) {
                String cc = mMonth_after.get(i).getDateSign();
                LogM.LOGI("signdev", "signdev sign setDataToView cc " + cc);
            }
        }


    }

    /**
     * Parses the first entry's date as year-month-day and returns Calendar.DAY_OF_WEEK for it,
     * from 1 for Sunday to 7 for Saturday. An empty list or a date without three numeric parts
     * makes this throw.
     */
    private int getWeekOfDay(List<day_bean> month_bean) {
        String aa = month_bean.get(0).getDateSign();
        String[] dataTime = aa.split("-");

        String jasonYear = dataTime[0];
        String jasonMonth = dataTime[1];
        String jasonDay = dataTime[2];
        int int_year = Integer.parseInt(jasonYear);
        int int_month = Integer.parseInt(jasonMonth);
        int int_day = Integer.parseInt(jasonDay);
        // Starts from the current time and overwrites year, month and day. Calendar months start
        // at zero, so month 3 in the string becomes 2 here.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, int_year);
        cal.set(Calendar.MONTH, int_month - 1);
        cal.set(Calendar.DATE, int_day);
        // 获取是星期几
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }

    /**
     * Sorts every calendar entry into the previous, current or next month list by comparing its
     * month with the month of entry 45, which counts as the current month, then renders the
     * current-month page. Entries are appended, so each list keeps whatever it held before.
     */
    private void getList() {
        int size = mday_bean.size();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        for (int y = 0; y < size; y++) {
            // Entry 45 sets the reference month, so the calendar needs at least 46 entries. It is
            // read again on every pass but cannot change inside the loop.
            String midStringMonth = mday_bean.get(45).getDateSign().split("-")[1];
            int month = Integer.parseInt(midStringMonth);
            String[] dataTime = mday_bean.get(y).getDateSign().split("-");
            String jasonYear = dataTime[0];
            String jasonMonth = dataTime[1];


            int int_month = Integer.parseInt(jasonMonth);
            int int_year = Integer.parseInt(jasonYear);
            LogM.LOGI("signdev", "signdev sign getlist int_month =  " + int_month);

            // January and December need their own cases because a plain comparison breaks at the
            // year boundary. With reference month 1 a December entry is the previous month, and
            // with reference month 12 a January entry is the next. Months not named in these cases
            // join no list.
            if (month == 1) {
                if (int_month == 12) {
                    mMonth_befor.add(mday_bean.get(y));
                } else if (int_month == 2) {
                    mMonth_after.add(mday_bean.get(y));
                } else if (int_month == 1) {
                    mMonth.add(mday_bean.get(y));
                }
            } else if (month == 12) {
                if (int_month == 11) {
                    mMonth_befor.add(mday_bean.get(y));
                } else if (int_month == 1) {
                    mMonth_after.add(mday_bean.get(y));
                } else if (int_month == 12) {
                    mMonth.add(mday_bean.get(y));
                }
            } else {
                if (month == int_month) {
                    LogM.LOGI("signdev", "signdev sign getlist month == int_month =  ");
                    mMonth.add(mday_bean.get(y));
                } else if (month > int_month) {
                    LogM.LOGI("signdev", "signdev sign getlist month >int_month =  ");
                    mMonth_befor.add(mday_bean.get(y));
                } else if (month < int_month) {
                    LogM.LOGI("signdev", "signdev sign getlist month < int_month =  ");
                    mMonth_after.add(mday_bean.get(y));
                }
            }
            LogM.LOGI("signdev", "signdev sign getlist mMonth_befor =  " + mMonth_befor.size());
            LogM.LOGI("signdev", "signdev sign getlist mMonth =  " + mMonth.size());
            LogM.LOGI("signdev", "signdev sign getlist mMonth_after =  " + mMonth_after.size());
        }

        // Renders only the current-month page; the other two are built when the user swipes to
        // them.
        setDataToView(currPage);
    }

    /**
     * 隐藏签到rl
     */
    private void hidesignLayout() {
        rl_sign_pic.setVisibility(View.GONE);
    }

    /**
     * Posts the sign request with uid, version, token and channel 2. On success it stores the
     * points earned and posts SIGN_OK. SIGN_OVER follows any parsed reply, success or not, so the
     * calendar reloads either way. A network error posts nothing.
     */
    private void Sign() {
        OkHttpUtils.post().url("https://wap.app.example/pointsSign/userPointsSign.do").addParam("uid", preferences.getString("uid", "")).addParam("version", UrlConfig.version)
                .addParam("token", LocalApplication.getInstance().sharereferences.getString("token", ""))
                .addParam("channel", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                LogM.LOGI("signdev", "login Sign response = " + response);
                JSONObject obj = JSON.parseObject(response);
                if (obj.getBoolean("success")) {
                    JSONObject objmap = obj.getJSONObject("map");
                    signPoint = objmap.getInteger("signPoint");
                    // Queued ahead of SIGN_OVER on the same handler, so the reward overlay is
                    // shown before the calendar request starts.
                    mHandler.sendEmptyMessage(SIGN_OK);
                } else {
                    if (obj.containsKey("errorMsg"))
                        ToastMaker.showShortToast(obj.getString("errorMsg"));
                }
                // 刷新签到信息
                mHandler.sendEmptyMessage(SIGN_OVER);
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastMaker.showShortToast("请检查网络!");
            }
        });
    }

    /**
     * Requests the sign calendar and today's earned points. On success it replaces mday_bean with
     * the parsed entries and posts GET_DATA_INFO_OK; a failed reply only shows its error message,
     * if it has one.
     */
    private void getSignInfo() {
        LogM.LOGI("signdev", "login getSignInfo getSignInfo enter");
        OkHttpUtils.post().url("https://wap.app.example/pointsSign/getPointsSignDate.do").addParam("uid", preferences.getString("uid", "")).addParam("version", UrlConfig.version)
                .addParam("token", LocalApplication.getInstance().sharereferences.getString("token", ""))
                .addParam("channel", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                LogM.LOGI("signdev", "login sign BBB getSignInfo response = " + response);
                JSONObject obj = JSON.parseObject(response);
                if (obj.getBoolean("success")) {
                    JSONObject objmap = obj.getJSONObject("map");
                    JSONArray mlist = objmap.getJSONArray("list");
                    todayGetPoints = objmap.getInteger("todayGetPoints");
                    LogM.LOGI("signdev", "login sign BBB getSignInfo todayGetPoints = " + todayGetPoints);
                    // Converts the list through its JSON text into day_bean objects, which getList
                    // then reads by their date strings.
                    mday_bean = JSON.parseArray(mlist.toJSONString(), day_bean.class);
                    mHandler.sendEmptyMessage(GET_DATA_INFO_OK);
                } else {
                    if (obj.containsKey("errorMsg"))
                        ToastMaker.showShortToast(obj.getString("errorMsg"));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastMaker.showShortToast("请检查网络!");
            }
        });
    }

    /**
     * Asks whether today can still be signed. An isSign of "1" starts signing through CAN_SIGN,
     * and any other value counts as already signed and goes straight to loading the calendar.
     * Error code 9998 opens the login dialog and stops there, while other errors still load the
     * calendar.
     */
    private void IsSign() {
        LogM.LOGI("signdev", "login sign IsSign url= https://wap.app.example/pointsSign/getSignRecordByUid.do");
        LogM.LOGI("signdev", "login sign IsSign uid= " + preferences.getString("uid", ""));
        OkHttpUtils.post().url("https://wap.app.example/pointsSign/getSignRecordByUid.do")
                .addParam("uid", preferences.getString("uid", ""))
                .addParam("version", UrlConfig.version)
                .addParam("token", LocalApplication.getInstance().sharereferences.getString("token", ""))
                .addParam("channel", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                LogM.LOGI("signdev", "login sign BBB IsSign = " + response);
                JSONObject obj = JSON.parseObject(response);
                if (obj.getBoolean("success")) {
                    JSONObject objmap = obj.getJSONObject("map");
                    String isSign = objmap.getString("isSign");
                    if (isSign.equals("1")) {
                        mHandler.sendEmptyMessage(CAN_SIGN);
                    } else {
                        mHandler.sendEmptyMessage(SIGN_OVER);
                        ToastMaker.showShortToast("今日已签到!");
                    }
                } else if ("9998".equals(obj.getString("errorCode"))) {
                    LogM.LOGI("signdev", "signdev T homeFrag");
                    new show_Dialog_IsLogin(SignNewActivity.this).show_Is_Login();
                } else {
                    if (obj.containsKey("errorMsg"))
                        ToastMaker.showShortToast(obj.getString("errorMsg"));
                    LogM.LOGI("signdev", "login sign BBB else send handler");
                    mHandler.sendEmptyMessage(SIGN_OVER);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastMaker.showShortToast("请检查网络!");
            }
        });
    }

    /**
     * Runs each step of the sign flow from its message code, so network replies never call the
     * next step directly. Codes not listed are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CAN_SIGN:
                    Sign();
                    break;
                case SIGN_OK:
                    rl_sign_pic.setVisibility(View.VISIBLE);
                    textview_today_get_points.setText(signPoint + "点积分");
                    // Shows the new total without another request. For example, 120 held points
                    // plus 5 earned shows 125, while memberPoints stays 120. memberPoints is still
                    // 0 if getMyPoint has not answered yet.
                    textview_my_points.setText("我的积分:" + (memberPoints + signPoint));
                    startAnimation();
                    // Hides the overlay after five seconds unless the user closes it first.
                    timer.start();
                    break;
                case SIGN_OVER:
                    LogM.LOGI("signdev", "login sign BBB handler SIGN_OVER");
                    getSignInfo();
                    break;
                case GET_DATA_INFO_OK:
                    textview_get_points.setText("今天已获得" + todayGetPoints + "积分");
                    getList();
                    break;
            }
        }
    };
    /**
     * Month lists for pages 0, 1 and 2. getList fills them and setDataToView pads them. The pager
     * listener treats an empty list as not yet loaded.
     */
    public List<day_bean> mMonth_befor = new ArrayList<>();
    public List<day_bean> mMonth = new ArrayList<>();
    public List<day_bean> mMonth_after = new ArrayList<>();
    /**
     * Runs for five seconds with one-second ticks that do nothing; only the finish matters, and it
     * hides the reward overlay.
     */
    CountDownTimer timer = new CountDownTimer(5000, 1000) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            LogM.LOGI("signdev", "signdev home view mHandler 倒计时结束 隐藏view");
            hidesignLayout();
        }
    };

    /**
     * 获取我的积分
     */
    public void getMyPoint() {
        LogM.LOGI("signdev", "signdev getMyPoint enter 我的积分");
        // Sends uid, version and channel but no token. On success with a drPointsMember object, it
        // stores memberPoints both here and in the application object. A missing object changes
        // nothing, and error code 9998 opens the login dialog.
        OkHttpUtils.post().url("https://wap.app.example/points/getMemberPoints.do").addParams("uid", preferences.getString("uid", "")).addParam("version", UrlConfig.version)
                .addParam("channel", "2").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(response);
                LogM.LOGI("signdev", "signdev getMyPoint response = " + response);
                if (obj.getBoolean("success")) {
                    JSONObject objmap = obj.getJSONObject("map");
                    JSONObject mlist = objmap.getJSONObject("drPointsMember");
                    if (mlist != null) {
                        memberPoints = mlist.getInteger("memberPoints");
                        textview_my_points.setText("我的积分:" + memberPoints);
                        LocalApplication.getInstance().memberPoints = memberPoints;
                    }
                } else {
                    if ("9998".equals(obj.getString("errorCode"))) {
                        new show_Dialog_IsLogin(SignNewActivity.this).show_Is_Login();
                    }
                }
            }

            // Network failures are ignored here, so the points label keeps its previous text.
            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
