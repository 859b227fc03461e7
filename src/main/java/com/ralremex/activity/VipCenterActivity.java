/*
 * Builds the member-centre screen: a swipeable pager with one card per membership level and, below
 * it, eight benefit rows whose icons show which benefits the displayed level includes. Setup
 * starts in initParams, which fires an asynchronous POST for the user's membership list; only when
 * a successful, non-empty reply arrives does the callback inflate one page per level and call
 * initView to build the pager. Page changes route through onPageSelected into updataPrize, which
 * restyles the benefit rows and records the shown level's id for the benefit-five click. The
 * fields currentItem, lslbs, mList and visiable are shared by the activity's callbacks and the
 * inner adapter, so pages, data and the amount-masking choice stay in step.
 */
package com.ralremex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.viplistbean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.utils.stringCut;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click listener for the benefit rows and header icons, and as the pager's
 * page-change listener.
 */
public class VipCenterActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Index of the level page shown first; set by initView and also read by the adapter's setData
     * to pick the expiry text and the large level badge.
     */
    int currentItem = 0;
    /**
     * Id of the level currently shown, written by updataPrize and passed on when the fifth benefit
     * row is tapped; null until data has loaded.
     */
    String levelId;
    ViewPagerAdapter mAdapter;
    @ViewInject(R.id.textview_center)
    private TextView textview_center;
    /**
     * Shared preferences supplying the stored uid; an absent uid is sent as an empty string.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    @ViewInject(R.id.imageview_one)
    private ImageView imageview_one;
    @ViewInject(R.id.imageview_two)
    private ImageView imageview_two;
    @ViewInject(R.id.imageview_three)
    private ImageView imageview_three;
    @ViewInject(R.id.imageview_four)
    private ImageView imageview_four;
    @ViewInject(R.id.imageview_five)
    private ImageView imageview_five;
    @ViewInject(R.id.imageview_six)
    private ImageView imageview_six;
    @ViewInject(R.id.imageview_serven)
    private ImageView imageview_serven;
    @ViewInject(R.id.imageview_eight)
    private ImageView imageview_eight;
    @ViewInject(R.id.textivew_one)
    private TextView textivew_one;
    @ViewInject(R.id.textivew_two)
    private TextView textivew_two;
    @ViewInject(R.id.textivew_three)
    private TextView textivew_three;
    @ViewInject(R.id.textivew_four)
    private TextView textivew_four;
    @ViewInject(R.id.textivew_five)
    private TextView textivew_five;
    @ViewInject(R.id.textivew_six)
    private TextView textivew_six;
    @ViewInject(R.id.textivew_serven)
    private TextView textivew_serven;
    @ViewInject(R.id.textivew_eight)
    private TextView textivew_eight;
    @ViewInject(R.id.rl_one_layout)
    private RelativeLayout rl_one_layout;
    @ViewInject(R.id.rl_two_layout)
    private RelativeLayout rl_two_layout;
    @ViewInject(R.id.rl_three_layout)
    private RelativeLayout rl_three_layout;
    @ViewInject(R.id.rl_four_layout)
    private RelativeLayout rl_four_layout;
    @ViewInject(R.id.rl_five_layout)
    private RelativeLayout rl_five_layout;
    @ViewInject(R.id.rl_six_layout)
    private RelativeLayout rl_six_layout;
    @ViewInject(R.id.rl_serven_layout)
    private RelativeLayout rl_serven_layout;
    @ViewInject(R.id.rl_eight_layout)
    private RelativeLayout rl_eight_layout;
    @ViewInject(R.id.imageview_back)
    private ImageView imageview_back;
    @ViewInject(R.id.imageview_help)
    private ImageView imageview_help;
    /**
     * Looked up only in initView, after the data reply, so it stays null until a successful
     * non-empty load.
     */
    private ViewPager v_pager;
    private RelativeLayout v_1, v_2, v_3;
    /**
     * Inflated page views, one per level and in the same order as lslbs, so an index picks both a
     * page and its level data.
     */
    ArrayList<View> mList = new ArrayList<>();
    ArrayList<viplistbean> mData;
    /**
     * Level list; replaced wholesale by the parsed server reply in getVipData.
     */
    private List<viplistbean> lslbs = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Supplies this screen's layout resource.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center_layout;
    }

    /**
     * Wires the eight benefit rows plus the back and help icons to onClick; the data request runs
     * asynchronously, so the pager is built later in its callback, not here.
     */
    @Override
    protected void initParams() {
        getVipData();


        rl_one_layout.setOnClickListener(this);
        rl_two_layout.setOnClickListener(this);
        rl_three_layout.setOnClickListener(this);
        rl_four_layout.setOnClickListener(this);
        rl_five_layout.setOnClickListener(this);
        rl_six_layout.setOnClickListener(this);
        rl_serven_layout.setOnClickListener(this);
        rl_eight_layout.setOnClickListener(this);
        imageview_back.setOnClickListener(this);
        imageview_help.setOnClickListener(this);

    }

    private void initView(ArrayList<View> mList, List<viplistbean> lslbs) {
        // the last level flagged as shown becomes the initial page
        for (int i = 0; i < lslbs.size(); i++) {
            // Example: flags null, "1", "0", "1" give currentItem 3, since a later match
            // overwrites an earlier one; with no "1" at all it stays 0.
            if (lslbs.get(i).getIsShow() != null) {
                if (lslbs.get(i).getIsShow().equals("1")) {
                    currentItem = i;
                    LogM.LOGI("vipdebug", "vipdebug getVIP getVipData  currentItem = " + currentItem);
                }
            }
        }
        LogM.LOGI("vipdebug", "vipdebug getVIP getVipData  currentItem ok = " + currentItem);
        // Fills the benefit rows directly, because the page-change listener is attached only after
        // the initial page is set and so never fires for it.
        updataPrize(currentItem);
        mAdapter = new ViewPagerAdapter(this, mList,lslbs);
        v_pager = (ViewPager) findViewById(R.id.v_pager);
        v_pager.setAdapter(mAdapter);
        // Called before the listener is registered below, so jumping to the initial page does not
        // trigger onPageSelected.
        v_pager.setCurrentItem(currentItem);

        v_pager.setOnPageChangeListener(this);
    }

    /**
     * Restyles the eight benefit rows for the level at position and stores its levelId; position
     * must be a valid index into lslbs.
     */
    private void updataPrize(int position) {
        LogM.LOGI("vipdebug", "vipdebug viewpage updataPrize lslbs.size= " + lslbs.size());
        LogM.LOGI("vipdebug", "vipdebug viewpage updataPrize lslbs.get(position)= " +String.valueOf(lslbs.get(position)));
        LogM.LOGI("vipdebug", "vipdebug viewpage updataPrize lslbs.get(position)= " +String.valueOf(lslbs.get(position)));
        if (lslbs.get(position) != null) {
            // Kept so that a tap on the fifth benefit row opens the prize screen for the level the
            // user is looking at.
            levelId = lslbs.get(position).getLevelId();
            textview_center.setText(lslbs.get(position).getLevelDesc());
            // Each of the eight benefits follows the same rule: the flag string "1" gives the
            // normal icon and text color, while null or any other value gives the _disable icon
            // and the paler color.
            if (lslbs.get(position).getIsBrithdayPackage() != null
                    && lslbs.get(position).getIsBrithdayPackage().equals("1")) {
                imageview_one.setImageResource(R.drawable.icon_bday);
                textivew_one.setTextColor(Color.parseColor("#4A536E"));
            } else {
                imageview_one.setImageResource(R.drawable.icon_bday_disable);
                textivew_one.setTextColor(Color.parseColor("#ACAFBA"));
            }
            if (lslbs.get(position).getIsHolidaySurprise() != null
                    && lslbs.get(position).getIsHolidaySurprise().equals("1")) {
                imageview_two.setImageResource(R.drawable.icon_holidaysurprise);
                textivew_two.setTextColor(Color.parseColor("#4A536E"));
            } else {
                imageview_two.setImageResource(R.drawable.icon_holidaysurprise_disable);
                textivew_two.setTextColor(Color.parseColor("#ACAFBA"));
            }
            if (lslbs.get(position).getIsActivityPredict() != null
                    && lslbs.get(position).getIsActivityPredict().equals("1")) {
                imageview_three.setImageResource(R.drawable.icon_activitypreview);
                textivew_three.setTextColor(Color.parseColor("#4A536E"));
            } else {
                imageview_three.setImageResource(R.drawable.icon_activitypreview_disable);
                textivew_three.setTextColor(Color.parseColor("#ACAFBA"));
            }

            if (lslbs.get(position).getIsRaiseRates() != null
                    && lslbs.get(position).getIsRaiseRates().equals("1")) {
                imageview_four.setImageResource(R.drawable.icon_memberday);
                textivew_four.setTextColor(Color.parseColor("#4A536E"));
            } else {
                imageview_four.setImageResource(R.drawable.icon_memberday_disable);
                textivew_four.setTextColor(Color.parseColor("#ACAFBA"));
            }

            if (lslbs.get(position).getIsInvestPackage() != null
                    && lslbs.get(position).getIsInvestPackage().equals("1")) {
                imageview_five.setImageResource(R.drawable.icon_investmentgift);
                textivew_five.setTextColor(Color.parseColor("#4A536E"));
            } else {
                imageview_five.setImageResource(R.drawable.icon_investmentgift_disable);
                textivew_five.setTextColor(Color.parseColor("#ACAFBA"));
            }

            if (lslbs.get(position).getIsPointSpeed() != null
                    && lslbs.get(position).getIsPointSpeed().equals("1")) {
                imageview_six.setImageResource(R.drawable.icon_integralacceleration);
                textivew_six.setTextColor(Color.parseColor("#4A536E"));
            } else {
                imageview_six.setImageResource(R.drawable.icon_integralacceleration_disable);
                textivew_six.setTextColor(Color.parseColor("#ACAFBA"));
            }

            if (lslbs.get(position).getIsProductVip() != null
                    && lslbs.get(position).getIsProductVip().equals("1")) {
                imageview_serven.setImageResource(R.drawable.icon_viporder);
                textivew_serven.setTextColor(Color.parseColor("#4A536E"));
            } else {
                imageview_serven.setImageResource(R.drawable.icon_viporder_disable);
                textivew_serven.setTextColor(Color.parseColor("#ACAFBA"));
            }

            if (lslbs.get(position).getIsHavingAdviser() != null
                    && lslbs.get(position).getIsHavingAdviser().equals("1")) {
                imageview_eight.setImageResource(R.drawable.icon_exclusiveadvisor);
                textivew_eight.setTextColor(Color.parseColor("#4A536E"));
            } else {
                imageview_eight.setImageResource(R.drawable.icon_exclusiveadvisor_disable);
                textivew_eight.setTextColor(Color.parseColor("#ACAFBA"));
            }
        }
    }

    /**
     * Posts uid, version and a fixed channel "2" to the member-centre endpoint, then builds the
     * pager from the memberShips array in the reply.
     */
    public void getVipData() {
        LogM.LOGI("vipdebug", "vipdebug getVIP getVipData  ");

        OkHttpUtils
                .post().url("https://wap.lendsite.example/memberCenter/home.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                // The reply is parsed as a JSON object carrying a success flag, and on success a
                // map holding memberShips.
                JSONObject obj = JSON.parseObject(response);
                LogM.LOGI("vipdebug","vipdebug getVIP response = "+response.toString());
                if (obj.getBoolean("success")) {
                    JSONArray memberShips = obj.getJSONObject("map").getJSONArray("memberShips");
                    // Replaces the field rather than the adapter's data, so this must happen
                    // before initView hands lslbs to the new adapter.
                    lslbs = JSON.parseArray(memberShips.toJSONString(), viplistbean.class);
                    // With an empty list no page is inflated and initView is not called, leaving
                    // the pager without an adapter.
                    if (lslbs.size() > 0) {
                        for (int i = 0; i < lslbs.size(); i++) {
                            // Inflated with no parent so each page can be attached to the pager's
                            // container later, in instantiateItem.
                            RelativeLayout v = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpage_vip_center, null, false);
                            mList.add(v);
                        }
                        LogM.LOGI("vipdebug", "vipdebug getVIP response mList size = " + mList.size());
                        LogM.LOGI("vipdebug", "vipdebug getVIP response lslbs size = " + lslbs.size());

                        // Example: three levels returned gives three pages in mList and a pager of
                        // count three.
                        initView(mList, lslbs);

                    }


                } else {
                    // Only this error code opens the login dialog; any other failure leaves the
                    // screen as it is.
                    if ("9998".equals(obj.getString("errorCode"))) {
                        new show_Dialog_IsLogin(VipCenterActivity.this).show_Is_Login();
                    }
                }
            }

            // Network failures are ignored, so the pager is simply never built.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }


    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }

    /**
     * Whether collected amounts are shown or masked; shared across pages so a newly shown page
     * follows the last choice made on any page.
     */
    private boolean visiable = true;

    /**
     * Rows two, three, four, six, seven and eight open the same privilege screen, distinguished by
     * a witchType string equal to the row number; row one and row five open their own screens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_back:
                finish();
                break;
            case R.id.rl_one_layout:
                startActivity(new Intent(this, vipServerActivity.class));
                break;
            case R.id.rl_two_layout:
                startActivity(new Intent(this, vipPrivilegeActivity.class).putExtra("witchType", "2"));

                break;
            case R.id.rl_three_layout:
                startActivity(new Intent(this, vipPrivilegeActivity.class).putExtra("witchType", "3"));

                break;
            case R.id.rl_four_layout:
                startActivity(new Intent(this, vipPrivilegeActivity.class).putExtra("witchType", "4"));

                break;
            case R.id.rl_five_layout:
                // Sends the levelId of the level now shown, as last set by updataPrize.
                startActivity(new Intent(this, InvestPrizeActivity.class).putExtra("levelId", levelId));
                break;
            case R.id.rl_six_layout:
                startActivity(new Intent(this, vipPrivilegeActivity.class).putExtra("witchType", "6"));

                break;
            case R.id.rl_serven_layout:
                startActivity(new Intent(this, vipPrivilegeActivity.class).putExtra("witchType", "7"));
                break;
            case R.id.rl_eight_layout:
                startActivity(new Intent(this, vipPrivilegeActivity.class).putExtra("witchType", "8"));
                break;
            case R.id.imageview_help:
                // Opens the rules page in the in-app web view, passing the address and a fixed
                // title as extras.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", "https://wap.lendsite.example/memberRules?").putExtra("TITLE", "会员规则"));
                break;
        }
    }


    /**
     * Called repeatedly while a swipe is in progress, with position as the leftmost visible page;
     * each call re-attaches the eye listener to that page and re-applies the current show or mask
     * state to its amount.
     */
    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        View view = mList.get(position);
        final CheckBox vip_level_eye = (CheckBox) view.findViewById(R.id.vip_level_eye);
        final TextView tt= (TextView) view.findViewById(R.id.textview_cash);

        // When checked the amount text shows that level's collected amount, otherwise six
        // asterisks, and the choice is stored in visiable for the other pages.
        vip_level_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visiable = true;
                    for (int i = 0; i < lslbs.size(); i++) {
                            tt.setText(lslbs.get(position).getCollectAmt());

                    }
                } else {
                    visiable = false;
                    for (int i = 0; i < lslbs.size(); i++) {
                            tt.setText("******");

                    }
                }


            }
        });
        // Brings this page in line with the shared choice; setChecked fires the listener above
        // only if the box actually changes state, and that listener writes the same text.
        if (visiable) {
            for (int i = 0; i < mList.size(); i++) {

             View   viewitem = mList.get(position);
              TextView   textview_item = (TextView) viewitem.findViewById(R.id.textview_cash);
              CheckBox    eye_item = (CheckBox) viewitem.findViewById(R.id.vip_level_eye);

                textview_item.setText(lslbs.get(position).getCollectAmt());
                eye_item.setChecked(true);
            }
        } else {
            for (int i = 0; i < lslbs.size(); i++) {

                    View   viewitem = mList.get(position);
                    TextView   textview_item = (TextView) viewitem.findViewById(R.id.textview_cash);
                    CheckBox    eye_item = (CheckBox) viewitem.findViewById(R.id.vip_level_eye);
                    textview_item.setText("******");
                    eye_item.setChecked(false);

            }

        }
    }


    /**
     * On settling on a page, wires its eye checkbox, applies the shared show or mask state to its
     * amount, then restyles the benefit rows for that level.
     */
    @Override
    public void onPageSelected(final int position) {
        LogM.LOGI("vipdebug", "vipdebug viewpage onPageSelected position = " + position);
        View view = mList.get(position);
        final CheckBox vip_level_eye = (CheckBox) view.findViewById(R.id.vip_level_eye);
        final TextView tt= (TextView) view.findViewById(R.id.textview_cash);
        // Captures position and this page's amount view, so a later toggle updates only this
        // page's text while changing the shared visiable flag.
        vip_level_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visiable = true;
                    for (int i = 0; i < mList.size(); i++) {
                            tt.setText(lslbs.get(position).getCollectAmt());

                    }
                } else {
                    visiable = false;
                    for (int i = 0; i < mList.size(); i++) {
                            tt.setText("******");

                    }
                }


            }
        });
        // Example: if the user masked the amount on page 0 and swipes to page 1, visiable is
        // false, so page 1 shows asterisks and its eye is unchecked.
        if (visiable) {
            for (int i = 0; i < mList.size(); i++) {
                View   viewitem = mList.get(position);
                TextView   textview_item = (TextView) viewitem.findViewById(R.id.textview_cash);
                CheckBox    eye_item = (CheckBox) viewitem.findViewById(R.id.vip_level_eye);

                textview_item.setText(lslbs.get(position).getCollectAmt());
                eye_item.setChecked(true);
            }
        } else {
            for (int i = 0; i < lslbs.size(); i++) {

                View   viewitem = mList.get(position);
                TextView   textview_item = (TextView) viewitem.findViewById(R.id.textview_cash);
                CheckBox    eye_item = (CheckBox) viewitem.findViewById(R.id.vip_level_eye);
                textview_item.setText("******");
                eye_item.setChecked(false);

            }

        }


        // Runs last so levelId and the benefit rows match the page just selected.
        updataPrize(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogM.LOGI("vipdebug", "vipdebug viewpage onPageScrollStateChanged state = " + state);
    }


    /**
     * Serves the prebuilt pages from mList in place of inflating new ones; each page is filled
     * from the level data at the same index.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        Context mContext;
        ArrayList<View> mList;
        List<viplistbean> mData;
        /**
         * Child views of the page being instantiated; each instantiateItem call overwrites them,
         * and setData reads them, so they are valid only for the page last set up.
         */
        TextView rank_id,textview_cash, mm_count, textview_time, textview_phone, textview_level;
        CheckBox vip_level_eye;
        ImageView iamgeview_v_level, imageview_test, imageview_v;
        LinearLayout rl_two;

        public ViewPagerAdapter(Context context, ArrayList<View> list, List<viplistbean> data) {
            mContext = context;
            mList = list;
            mData = data;
        }


        /**
         * One page per inflated view, which matches the level count when built by getVipData.
         */
        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * instantiateItem returns the page view itself as the key, so identity comparison matches
         * page to key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;

        }

        /**
         * Only detaches the page; the view stays in mList and is reused when the page is
         * instantiated again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position % mList.size()));
        }

        /**
         * The pager asks only for positions below getCount, which equals mList.size, so the modulo
         * leaves position unchanged.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogM.LOGI("vipdebug", "vipdebug instantiateItem position = " + position);
            View v = mList.get(position);
            textview_cash = (TextView) v.findViewById(R.id.textview_cash);
            vip_level_eye = (CheckBox) v.findViewById(R.id.vip_level_eye);
            textview_phone = (TextView) v.findViewById(R.id.textview_phone);
            textview_level = (TextView) v.findViewById(R.id.textview_level);
            textview_time = (TextView) v.findViewById(R.id.textview_time);
            iamgeview_v_level = (ImageView) v.findViewById(R.id.iamgeview_v_level);
            imageview_test = (ImageView) v.findViewById(R.id.imageview_test);
            imageview_v = (ImageView) v.findViewById(R.id.imageview_v);
            rl_two = (LinearLayout) v.findViewById(R.id.rl_two);
            // Must follow the child lookups above, since setData writes through the adapter's
            // shared view fields.
            setData(position);
            // A view can have only one parent, so a page still attached elsewhere is detached
            // before being added to the container.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(mList.get(position % mList.size()));


            return mList.get(position % mList.size());
        }

        /**
         * Fills a page with the level's name, phone, level badge, background, label, expiry text
         * and large badge; later steps can overwrite images set by earlier ones.
         */
        private void setData(int position) {
            textview_level.setText(mData.get(position).getLevelName());
            textview_phone.setText(mData.get(position).getMobilePhone());
            // Level is compared as text: "0" gives the ordinary style, "1" to "10" the senior
            // style with the matching vip badge, and any other value keeps the layout's defaults.
            if (mData.get(position).getLevel() != null) {
                if (mData.get(position).getLevel().equals("0")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip0);
                    textview_level.setTextColor(Color.parseColor("#767B85"));
                    rl_two.setBackgroundResource(R.drawable.bg_ordinarymember);
                    imageview_test.setImageResource(R.drawable.label_ordinarymember);
                }

                // Levels "1" to "10" differ only in the vip badge drawable; color, background and
                // label are the same for all of them.
                if (mData.get(position).getLevel().equals("1")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip1);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }
                if (mData.get(position).getLevel().equals("2")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip2);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }
                if (mData.get(position).getLevel().equals("3")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip3);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }
                if (mData.get(position).getLevel().equals("4")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip4);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }
                if (mData.get(position).getLevel().equals("5")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip5);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }

                if (mData.get(position).getLevel().equals("6")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip6);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }

                if (mData.get(position).getLevel().equals("7")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip7);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }

                if (mData.get(position).getLevel().equals("8")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip8);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }

                if (mData.get(position).getLevel().equals("9")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip9);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }

                if (mData.get(position).getLevel().equals("10")) {
                    iamgeview_v_level.setImageResource(R.drawable.vip10);
                    textview_level.setTextColor(Color.parseColor("#A28662"));
                    rl_two.setBackgroundResource(R.drawable.bg_seniormember);
                    imageview_test.setImageResource(R.drawable.label_seniormember);
                }
            }


            // Trial levels show a trial expiry date parsed from expireDate, which must hold a
            // decimal long for Long.parseLong to succeed.
            if (mData.get(position).getIsTrial() != null && mData.get(position).getIsTrial().equals("1")) {
                // Formatted with getDateYearToString2, a different formatter from the one used for
                // ordinary members below.
                textview_time.setText("试用到期时间：" + stringCut.getDateYearToString2(Long.parseLong(mData.get(position).getExpireDate())));
                imageview_test.setVisibility(View.VISIBLE);
                imageview_test.setImageResource(R.drawable.label_trialmember);

            } else {
                LogM.LOGI("vipdebug", "vipdebug vipcenter mData.get(position).getExpireDate() = " + mData.get(position).getExpireDate());
                // Example: currentItem 2 and a page with level "2" and a non-null expireDate shows
                // the member expiry; a page with level "3" has its expiry text hidden.
                if (mData.get(position).getLevel().equals("" + currentItem)) {
                    if (mData.get(position).getExpireDate() != null) {
                        textview_time.setText("会员到期时间：" + stringCut.getDateYearToString(Long.parseLong(mData.get(position).getExpireDate())));
                    } else {
                        textview_time.setVisibility(View.GONE);
                    }
                }else{
                    textview_time.setVisibility(View.GONE);
                }
                // Sets the senior label for every non-trial level; for level "0" the block below
                // replaces it with the ordinary label.
                imageview_test.setVisibility(View.VISIBLE);
                imageview_test.setImageResource(R.drawable.label_seniormember);
            }

            // Runs after the trial branch, so for level "0" the ordinary label replaces even the
            // trial label, and the badge, color and background are set again.
            if (mData.get(position).getLevel().equals("0")) {
                imageview_v.setImageResource(R.drawable.v0);
                iamgeview_v_level.setImageResource(R.drawable.vip0);
                textview_level.setTextColor(Color.parseColor("#767B85"));
                rl_two.setBackgroundResource(R.drawable.bg_ordinarymember);
                imageview_test.setImageResource(R.drawable.label_ordinarymember);
                // Level "0" pages use the v_g_ badge set indexed by currentItem, with v0 when
                // currentItem is 0; example: currentItem 4 gives v_g_4, and values above 10 leave
                // the v0 set just above.
                if (currentItem == 0) {
                    imageview_v.setImageResource(R.drawable.v0);
                } else if (currentItem == 1) {
                    imageview_v.setImageResource(R.drawable.v_g_1);
                } else if (currentItem == 2) {
                    imageview_v.setImageResource(R.drawable.v_g_2);
                } else if (currentItem == 3) {
                    imageview_v.setImageResource(R.drawable.v_g_3);
                } else if (currentItem == 4) {
                    imageview_v.setImageResource(R.drawable.v_g_4);
                } else if (currentItem == 5) {
                    imageview_v.setImageResource(R.drawable.v_g_5);
                } else if (currentItem == 6) {
                    imageview_v.setImageResource(R.drawable.v_g_6);
                } else if (currentItem == 7) {
                    imageview_v.setImageResource(R.drawable.v_g_7);
                } else if (currentItem == 8) {
                    imageview_v.setImageResource(R.drawable.v_g_8);
                } else if (currentItem == 9) {
                    imageview_v.setImageResource(R.drawable.v_g_9);
                } else if (currentItem == 10) {
                    imageview_v.setImageResource(R.drawable.v_g_10);
                }
            } else {
                // Other levels use the v badge set indexed by currentItem rather than by the
                // page's own level; example: currentItem 4 gives v4 on every such page, and values
                // above 10 keep the layout's image.
                if (currentItem == 0) {
                    imageview_v.setImageResource(R.drawable.v0);
                } else if (currentItem == 1) {
                    imageview_v.setImageResource(R.drawable.v1);
                } else if (currentItem == 2) {
                    imageview_v.setImageResource(R.drawable.v2);
                } else if (currentItem == 3) {
                    imageview_v.setImageResource(R.drawable.v3);
                } else if (currentItem == 4) {
                    imageview_v.setImageResource(R.drawable.v4);
                } else if (currentItem == 5) {
                    imageview_v.setImageResource(R.drawable.v5);
                } else if (currentItem == 6) {
                    imageview_v.setImageResource(R.drawable.v6);
                } else if (currentItem == 7) {
                    imageview_v.setImageResource(R.drawable.v7);
                } else if (currentItem == 8) {
                    imageview_v.setImageResource(R.drawable.v8);
                } else if (currentItem == 9) {
                    imageview_v.setImageResource(R.drawable.v9);
                } else if (currentItem == 10) {
                    imageview_v.setImageResource(R.drawable.v10);
                }
            }


        }




    }



}
