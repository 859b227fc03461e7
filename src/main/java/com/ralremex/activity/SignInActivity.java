/*
 * Shows the user's daily sign-in state and lets them sign in or browse a calendar of past
 * sign-ins. initParams builds the current "yyyy-MM" string and sets the listeners. It then creates
 * both dialogs before the first getData call, because the reply handler writes into views inside
 * the success dialog. getData("1") only loads the counters, while getData("2") from the button
 * signs in and then shows the success dialog. The calendar dialog holds one page per month of the
 * current year; paging sets currentTime and fetches that month's records, which initSignDay
 * attaches to the matching MonthSignData.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wecoder.signcalendar.library.DateInformationBean;
import cn.wecoder.signcalendar.library.MonthSignData;
import cn.wecoder.signcalendar.library.SignCalendar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.utils.Log;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.CalendarData;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class SignInActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;          //居中标题
    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;          //左上角的返回键
    @ViewInject(R.id.btn_today_signin)
    private Button btn_today_signin;               // 当前页面的签到按钮
    @ViewInject(R.id.tv_continue)
    private TextView tv_continue;                  // 连续签到天数
    @ViewInject(R.id.tv_lieji)
    private TextView tv_lieji;                    //累计签到天数
    @ViewInject(R.id.tv_today_point)
    private TextView tv_today_point;             //当天获取的积分数
    @ViewInject(R.id.tv_total_point)
    private TextView tv_total_point;              //签到页面的累计积分
    @ViewInject(R.id.tv_calendar)
    private TextView tv_calendar;                //查看签到日历
    @ViewInject(R.id.layout_have_sign)
    private RelativeLayout layout_have_sign;    //已签到显示的布局
    @ViewInject(R.id.tv_nosign)
    private TextView tv_nosign;                //未签到时显示的布局
    @ViewInject(R.id.tv_msg_show)
    private TextView tv_msg_show;            // 显示信息
    private TextView tv_dialog_point;       //签到成功后弹框的积分数
    private TextView tv_tomorrow_explain; //签到成功后弹框中显示的信息
    private TextView tv_ikown;              //我知道了
    private TextView tv_success;            //签到成功
    private SharedPreferences preferences;
    private List<CalendarData> calendarDtaList;
    private Dialog dialog;
    private Dialog SignDialog;
    private SignCalendar dialog_calendar;
    /**
     * Filled by initDalog with one entry per month from January to the current month, so page
     * position equals the 0-based month.
     */
    private ArrayList<MonthSignData> monthDatas = new ArrayList<MonthSignData>();
    private int todayPionts;
    private Boolean todayIsSign;      //判断当天是否已经签到
    private String msg;              //签到成功弹框中显示的信息
    private String msg2;             //签到页面显示的信息
    /**
     * Zero-padded year and month, for example "2-digit" March becomes "-03"; sent as "ym" when
     * fetching calendar records.
     */
    private String currentTime;    // 当前查询的年月
    private ArrayList<DateInformationBean> signDates3 = new ArrayList<DateInformationBean>();
    private int flag = 0;
    /**
     * currIndex is the calendar page now shown and lastIndex the page before it; getCalendarData
     * skips a fetch when the requested page equals lastIndex.
     */
    private int currIndex = 0;
    private int lastIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_singin;
    }

    @Override
    protected void initParams() {
        Date date = new Date();
        // Date.getYear counts from 1900 and getMonth from 0, so month index 2 becomes 3 and takes
        // the "-0" branch.
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        if (month < 10) {
            currentTime = year + "-0" + month;
        } else {
            currentTime = year + "-" + month;
        }
        preferences = LocalApplication.getInstance().sharereferences;
        title_centertextview.setText("签到");
        title_leftimageview.setVisibility(View.VISIBLE);
        title_leftimageview.setOnClickListener(this);
        btn_today_signin.setOnClickListener(this);
        tv_calendar.setOnClickListener(this);
        // Both dialogs must exist before getData, because its reply writes tv_dialog_point and
        // tv_tomorrow_explain inside the success dialog.
        initDalog();
        initSignDialog();
        // The type is sent as "doSign"; only a reply to "2" opens the success dialog.
        getData("1");
    }

    @Override
    public void onClick(View v) {
        if(v!=null) {
            switch (v.getId()) {
                case R.id.tv_calendar:
                    if (!dialog.isShowing()) {
                        // Fetches records for currIndex, which starts at the current month;
                        // lastIndex starts at -1, so the first open always fetches.
                        getCalendarData(currIndex);
                        dialog.show();
                    }
                    break;
                case R.id.btn_today_signin:
                    // todayIsSign stays null until the first reply arrives, so it is compared
                    // without unboxing.
                    if (!Boolean.TRUE.equals(todayIsSign)) {
                        getData("2");
                    }
                    break;
                 case R.id.title_leftimageview:
                     finish();
                     break;
            }
        }
    }

    //得到签到的数据，包括连续签到天数，累计签到天数，累计积分,今天的签到积分等信息
    private void getData(final String type){
        OkHttpUtils
                .post()//
                .url("https://wap.lender.example/points/goSignData.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParam("doSign", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // The outer "success" gates the whole update; the nested map's "success"
                        // says whether today is already signed and drives the button and layout
                        // state.
                        if(obj.getBoolean("success")) {
                            JSONObject objmap = obj.getJSONObject("map");
                            todayIsSign=objmap.getBoolean("success");
                            if(todayIsSign){
                                btn_today_signin.setEnabled(false);
                                btn_today_signin.setText("今日已签到");
                                layout_have_sign.setVisibility(View.VISIBLE);
                                tv_nosign.setVisibility(View.GONE);
                            }else{
                                btn_today_signin.setEnabled(true);
                                layout_have_sign.setVisibility(View.GONE);
                                tv_nosign.setVisibility(View.VISIBLE);
                            }
                            String continuityCount = objmap.getString("continuityCount");
                            // getIntValue yields 0 when the key is absent, so the point counters
                            // show 0 rather than failing.
                            int totalPionts = objmap.getIntValue("totalPionts");
                            todayPionts = objmap.getIntValue("piontsAmout");
                            String totalSignDays = objmap.getString("totalSignDays");
                            tv_continue.setText(continuityCount + "天");
                            tv_lieji.setText(totalSignDays + "天");
                            tv_today_point.setText("+" + todayPionts);
                            tv_total_point.setText("累计签到积分：" + totalPionts + "分");
                            msg = objmap.getString("msg");
                            msg2 = objmap.getString("msg2");
                            tv_dialog_point.setText("+" + todayPionts);
                            // Both messages are HTML and applied only when non-empty, so an empty
                            // reply keeps the previous text.
                            if (!TextUtils.isEmpty(msg)) {
                                tv_tomorrow_explain.setText(Html.fromHtml(msg));
                            }
                            if (!TextUtils.isEmpty(msg2)) {
                                tv_msg_show.setText(Html.fromHtml(msg2));
                            }
                            if (type.equals("2")) {
                               SignDialog.show();
                            }
                        }
                    }
                });
    }
    //得到日历显示数据,
    private void getCalendarData(final int positon){
        // Example: sliding from page 4 to 3 sets lastIndex 4 and currIndex 3, so page 3 is
        // fetched.
        if (positon != lastIndex){
        OkHttpUtils
                .post()
                .url("https://wap.lender.example/points/getPointsRewordForCl.do") //得目前月份签到日期数据
                .addParams("uid", preferences.getString("uid", ""))
                .addParam("ym",currentTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                       if(obj.getBoolean("success")) {
                            JSONObject objMap= obj.getJSONObject("map");
                            JSONArray reCordArray = objMap.getJSONArray("record");
                            // An empty record array leaves the calendar as it was.
                            if (reCordArray.size() != 0) {
                                calendarDtaList = JSON.parseArray(reCordArray.toJSONString(), CalendarData.class);
                                // Passing the requested page lets initSignDay drop a reply that
                                // arrives after the user has moved to another page.
                                initSignDay(positon); //将数据添加到日历控件列表中
                            }
                        }
                    }
                });
    }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDalog() {
        Date currentDay = new Date();
        int i = 0;
        int year = currentDay.getYear();
        int month = currentDay.getMonth();
        // Starts the calendar on the current month so the first fetch targets it.
        currIndex = month;
        // Example: in April getMonth is 3, giving four entries for months 0 to 3.
        for (i = 0; i < month + 1; i++) {
            MonthSignData signData = new MonthSignData();
            signData.setYear(year + 1900);
            signData.setMonth(i);
            monthDatas.add(signData);
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.calendar_layout, null);
        dialog_calendar = (SignCalendar) layout.findViewById(R.id.dialog_calendar);
        dialog_calendar.setSignDatas(monthDatas);
        dialog = new Dialog(this, R.style.calendar_dialog);
        dialog_calendar.setListener(new SignCalendar.ViewPageSlidingListener() {
            @Override
            public void slidingListener(int poistion) {
                int year = dialog_calendar.getSignDatas().get(poistion).getYear();
                int month = dialog_calendar.getSignDatas().get(poistion).getMonth() + 1;
                if (month < 10) {
                    currentTime=year+"-0" +month;
                } else {
                    currentTime=year + "-" + month;
                }
                // lastIndex must take the old page before currIndex moves, or the guard in
                // getCalendarData would compare against the new page.
                lastIndex = currIndex;
                currIndex = poistion;
                getCalendarData(poistion);
                Log.i("ppp", "this listening is running  the position is " + poistion);
            }

            @Override
            public void calendarClose() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
    }

    //获得当前时间之前的所有月份的集合
    private void initTodayData() {
        Date date = new Date();
        int i = 0;
        int year = date.getYear();
        int month = date.getMonth();
        for (i = 0; i < month + 1; i++) {
            MonthSignData signData = new MonthSignData();
            signData.setYear(year + 1900);
            signData.setMonth(i);
            monthDatas.add(signData);
        }
    }

    //添加日历中的数据资源
    private void initSignDay(int positon) {
        // Applies the reply only if it is for the page still shown.
        if (positon == currIndex) {
            if (calendarDtaList != null && calendarDtaList.size() != 0) {
                // Each fetched month gets a list of its own.
                signDates3 = new ArrayList<DateInformationBean>();
                for (int i = 0; i < calendarDtaList.size(); i++) {
                    // addTime is passed to Date(long), so it is read as epoch milliseconds.
                    Date date = new Date(calendarDtaList.get(i).getAddTime());
                    DateInformationBean bean = new DateInformationBean(date, "+" + calendarDtaList.get(i).getPointsAmount());
                    signDates3.add(bean);
                }
            }
            for (int i = 0; i < monthDatas.size(); i++) {
                // The whole list goes to the entry whose month matches the first record's month.
                int  signMonth=signDates3.get(0).getmDate().getMonth();
                if (signMonth == monthDatas.get(i).getMonth()) {
                    monthDatas.get(i).setSignDates(signDates3);
                }
            }
            // Hands the updated month list back so the calendar redraws with the new sign-in
            // marks.
            dialog_calendar.setSignDatas(monthDatas);
        }
    }
    //签到成功后显示的弹窗
    private void initSignDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.sign_dialog, null);
        tv_tomorrow_explain = (TextView) layout.findViewById(R.id.tv_tomorrow_explain);
        tv_ikown = (TextView) layout.findViewById(R.id.tv_ikown);
        tv_ikown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignDialog.dismiss();
            }
        });
        tv_success = (TextView) layout.findViewById(R.id.tv_success);
        tv_dialog_point = (TextView) layout.findViewById(R.id.tv_dialog_point);
        // This dialog holds the points and tomorrow-explanation views that getData fills, and it
        // opens after a "2" reply.
        SignDialog = new Dialog(this, R.style.calendar_dialog);
        SignDialog.setContentView(layout);
    }
}
