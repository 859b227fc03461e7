/*
 * Runs the points-lottery screen: it loads the user's prizes, remaining points, remaining draws
 * and recent winners from the server, shows them, and sends each draw request to the server. A
 * draw first checks the locally stored real-name flag. It then posts to the draw endpoint and, on
 * success, passes the server's prize type through prizeMap to the Lottery wheel. When the wheel
 * reports it has finished, a prize dialog opens. Failure codes open need-more-points,
 * no-draws-left or logout paths. Every dialog sets the activity window's alpha to 0.7 when shown,
 * and its close paths set it back to 1.0.
 */
package com.ralremex.activity.discover;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lottery.Lottery;
import com.example.lottery.Lottery.LotteryOnClickListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralremex.R;
import com.ralremex.activity.FourPartAct;
import com.ralremex.activity.discover.beans.Notice;
import com.ralremex.activity.discover.beans.Prize;
import com.ralremex.application.LocalApplication;
import com.ralremex.autolayout.AutoLayoutActivity;
import com.ralremex.utils.NetUtils;
import com.ralremex.view.CustomShareBoard;
import com.ralremex.view.CustomShareBoard.CustomShareListener;
import com.ralremex.view.DialogMaker;
import com.ralremex.view.DialogMaker.DialogCallBack;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own click listener for the header and text links. It also acts as the DialogCallBack
 * handed to the loading dialog in getPrize.
 */
public class LotteryActivity extends AutoLayoutActivity implements OnClickListener, DialogCallBack {

    private TextView mPrize;
    private TextView mCanuse;
    private TextView mCanLottery;
    private TextView mRules;
    private ViewFlipper mFlipper;
    private Lottery mLottery;
    private ImageView mback;
    private ImageView mShare;
    private List<Prize> mPrizeList;
    private List<Notice> mNoticeList;
    /**
     * Created when the activity is constructed, so it posts to the UI thread. It is used for the
     * delayed jump to real-name verification and for the delayed reset of the prize-ring
     * animation.
     */
    private Handler mHandler = new Handler();
    //拉起实名认证页面
    private Runnable mFourPart = new Runnable() {

        @Override
        public void run() {
            // Posted by getPrize two seconds after the "verify first" toast, giving the toast time
            // to show before the next screen opens.
            startActivity(new Intent(LotteryActivity.this, FourPartAct.class));
            //拉起实名认证
            MobclickAgent.onEvent(LotteryActivity.this,"100001");
        }
    };
    //服务端奖品type到转盘位置的映射
    private int[] prizeMap = {-1,4,7,1,0,3,2,5,6};
    /**
     * Keeps the auto-draw requested by the "do" extra to one run. Without it, the getInfoData call
     * made after every successful draw would start yet another draw.
     */
    private boolean initiallFinished = false;
    /**
     * Set only when the launching intent carries a "do" extra, whatever its value. The draw is
     * then made automatically after the first successful info load.
     */
    private boolean needDo=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. initListener needs those views,
        // and initData starts the request whose callback fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        if (getIntent().hasExtra("do")) {
            needDo = true;
        }
        // The order matters: views, then listeners, then data.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mPrize = (TextView) findViewById(R.id.activity_lottery_my_prize);
        mFlipper = (ViewFlipper) findViewById(R.id.activity_lottery_flipper);
        mLottery = (Lottery) findViewById(R.id.lottery);
        mCanuse = (TextView) findViewById(R.id.activity_lottery_canuse);
        mCanLottery = (TextView) findViewById(R.id.activity_lottery_info);
        mRules = (TextView) findViewById(R.id.activity_lottery_rules);
        View top = (View) findViewById(R.id.top);
        mShare = (ImageView) top.findViewById(R.id.title_rightimageview);
        mShare.setImageResource(R.drawable.lottery_share);
        mShare.setVisibility(View.VISIBLE);
        TextView title = (TextView) top.findViewById(R.id.title_centertextview);
        mback = (ImageView) top.findViewById(R.id.title_leftimageview);
        title.setText("积分抽奖");
        float textsize = title.getTextSize();
        // setTextSize(float) is in sp units, so the title becomes 24sp.
        title.setTextSize(24);
        initViewFlipper();
        //拿到手机显示Metrics,转盘中要适配屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The wheel gets the full display metrics before any data arrives, so it can size itself
        // to the screen width.
        mLottery.setMetrics(metrics);

    }

    private void initListener() {
        mPrize.setOnClickListener(this);
        mRules.setOnClickListener(this);
        mback.setOnClickListener(this);
        mShare.setOnClickListener(this);
        // The Lottery view reports two events: a tap on the wheel (onclick) and the end of a spin
        // (onFinish).
        mLottery.setListener(new LotteryOnClickListener() {

            @Override
            public void onclick(int type) {
                // A tap type of 2 is ignored. Any other type sends a draw request.
                if (type != 2  ) {
                    getPrize();
                }
            }

            @Override
            public void onFinish(int prize) {
                // The value from onFinish goes straight into showPriez, which reads it as a wheel
                // position (0–7), matched against prizeMap values.
                showPriez(prize);
            }
        });

    }

    private void initViewFlipper() {
        // Flipping starts while the flipper is still empty. refreshNotice fills it once the info
        // request returns.
        mFlipper.startFlipping();
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
    }

    private void initData() {
        // 从此接口获取所有数据
        mPrizeList = new ArrayList<Prize>();
        // The lists start empty so that showPriez and refreshNotice can iterate them before the
        // first response replaces them.
        mNoticeList = new ArrayList<Notice>();
        getInfoData();
    }

    @Override
    public void onClick(View arg0) {
        // Routes clicks by view id: the my-prizes link, the rules dialog, the header back arrow
        // (closes the activity) and the header share icon.
        switch (arg0.getId()) {
            case R.id.activity_lottery_my_prize:
                Intent intent = new Intent(this, MyPrizeActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_lottery_rules:
                showRules();
                break;
            case R.id.title_leftimageview:
                finish();
                break;
            case R.id.title_rightimageview:
                postShare();
                break;

            default:
                break;
        }
    }

    /**
     * Builds and shows the result dialog for wheel position i. The text starts from the server's
     * prompt for that position, then a fixed image and title per position override it. Position 6
     * is the no-win layout, which swaps the view and share buttons for a "try again" button.
     */
    private void showPriez(int i) {
        final Dialog dialog = new Dialog(this,R.style.calendar_dialog);
        dialog.setContentView(R.layout.dialog_lottery_show_prize);
        TextView i_ = (TextView) dialog.getWindow().findViewById(R.id.lottery_show_prize_info);
        final TextView i_t = (TextView) dialog.getWindow().findViewById(R.id.lottery_show_prize_title);
        ImageView i_img = (ImageView) dialog.getWindow().findViewById(R.id.lottery_show_prize_show);
        ImageView i_r = (ImageView) dialog.getWindow().findViewById(R.id.lottery_show_prize_roate);
        ImageView i_m = (ImageView) dialog.getWindow().findViewById(R.id.lottery_show_prize_look_for);
        ImageView i_ms = (ImageView) dialog.getWindow().findViewById(R.id.lottery_show_prize_share);
        ImageView i_c = (ImageView) dialog.getWindow().findViewById(R.id.lottery_show_prize_close);
        ImageView i_one = (ImageView) dialog.getWindow().findViewById(R.id.lottery_show_prize_one_more_time);
        // This default text stays only if no server prize maps to i and i is outside 0–7.
        String prizeInfo = "啊噢～没中奖！";


        // Each prize's type string is parsed as an int and used as an index into prizeMap. When
        // several prizes map to the same position, the last match wins. For example, a prize with
        // type "3" maps to prizeMap[3] = 1, so its promptText is taken when i is 1.
        for (int j = 0; j < mPrizeList.size(); j++) {

            String type_ = mPrizeList.get(j).getType();
            int b =Integer.parseInt(type_);
            if (prizeMap[b] == i) {
                prizeInfo = mPrizeList.get(j).getPromptText();

            }
        }
        // Every position from 0 to 7 sets its own fixed title here, so the server prompt from the
        // loop above only survives in the default branch.
        switch (i) {
            case 0:
                i_img.setImageResource(R.drawable.prize_big_100);
                prizeInfo = "恭喜您获得话费补充卡！";
                break;
            case 1:
                i_img.setImageResource(R.drawable.prize_big_500e);
                prizeInfo = "恭喜您获得京东E卡！";
                break;
            case 2:
                i_.setVisibility(View.GONE);
                i_img.setImageResource(R.drawable.prize_big_298);
                prizeInfo = "恭喜您获得红包大礼包！";
                break;
            case 3:
                i_.setVisibility(View.GONE);
                i_img.setImageResource(R.drawable.prize_big_500);
                prizeInfo = "恭喜您获得500积分！";
                break;
            case 4:
                i_img.setImageResource(R.drawable.prize_big_iphone);
                prizeInfo = "恭喜您获得iPhone7一部！";
                break;
            case 5:
                i_.setVisibility(View.GONE);
                i_img.setImageResource(R.drawable.prize_big_198);
                prizeInfo = "恭喜您获得红包大礼包！";
                break;
            case 6:
                i_img.setImageResource(R.drawable.prize_big_none);
                i_.setVisibility(View.GONE);
                i_r.setVisibility(View.GONE);
                i_m.setVisibility(View.GONE);
                i_ms.setVisibility(View.GONE);
                // Only the no-win layout shows the "try again" button. Its handler below calls
                // getPrize again without going through the wheel tap.
                i_one.setVisibility(View.VISIBLE);
                prizeInfo = "啊噢～没中奖！";
                break;
            case 7:
                i_img.setImageResource(R.drawable.prize_big_ipad);
                prizeInfo = "恭喜您获得iPad Air3一部！";
                break;

            default:
                break;

        }
        i_t.setText(prizeInfo);
        //制定大小动画
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        // The prize image grows from nothing to full size around its centre over one second, and
        // keeps its final scale (fillAfter).
        i_img.setAnimation(scaleAnimation);
        //制定放大动画
        final ScaleAnimation rotateb = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateb.setDuration(800);
        rotateb.setFillAfter(true);
        rotateb.setRepeatCount(0);
        rotateb.setStartOffset(200);
        //制定旋转动画
        final RotateAnimation rotate = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(4000);
        rotate.setRepeatCount(-1);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        rotate.setStartOffset(1000);//在大动画播放之后再播放小动画

        // false means each child keeps its own interpolator. The rotation therefore stays linear,
        // while the scale uses the default one.
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(rotateb);
        as.addAnimation(rotate);

        i_r.setAnimation(as);

        //两秒后清除旋转动画的启动延迟
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The rotation was given a one-second start offset so the spin begins after the
                // ring has scaled in. Two seconds after the dialog is built, that offset is set
                // back to 0 on the same animation object.
                rotate.setStartOffset(0);
            }
        }, 2000);

        //按钮查看奖品
        i_m.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button checks isShowing before dismissing, so the window alpha is restored
                // only when this dialog was actually open.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    backgroundToNormal();
                }
                Intent intent = new Intent(LotteryActivity.this, MyPrizeActivity.class);
                startActivity(intent);
            }
        });
        //按钮分享
        i_ms.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    backgroundToNormal();
                }
                postShare();
            }
        });
        //按钮关闭
        i_c.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    backgroundToNormal();
                }
            }
        });
        //按钮再来一次
        i_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    backgroundToNormal();
                }
                // Another draw request goes out right after the dialog closes. It runs the same
                // real-name check and server call as a wheel tap.
                getPrize();
            }
        });

        dialog.show();
        // The window is dimmed after show(). Every button path above restores it through
        // backgroundToNormal.
        backgroundToGrey();
    }

    /**
     * i is the shortfall amount from the server. j picks the message: 1 builds the points message
     * and any other value builds the investment message. The number is wrapped in a red font tag
     * and rendered through Html.fromHtml.
     */
    private void showNeedMoreScore(int i, int j) {
        String info;
        if (j == 1) {
            info = "还需要<font color='#ff0000'>" + i + "</font>积分可抽奖!";
        } else {
            info = "投资额度不足，再投资<font color='#ff0000'>" + i + "元</font>即可抽奖!";
        }
        final Dialog dialog = new Dialog(this, R.style.calendar_dialog);
        dialog.setContentView(R.layout.dialog_lottery_need_more_score);
        TextView can = (TextView) dialog.getWindow().findViewById(R.id.dialog_need_more_cancel);
        TextView invest = (TextView) dialog.getWindow().findViewById(R.id.dialog_need_more_invest);
        TextView info_ = (TextView) dialog.getWindow().findViewById(R.id.dialog_need_more_info);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LayoutParams attributes = dialog.getWindow().getAttributes();
        // The integer division runs first. On a screen 1080px wide this gives 360 × 2 = 720px,
        // two-thirds of the width.
        attributes.width = (metrics.widthPixels / 3) * 2;
        // Back and outside taps cannot close this dialog, so its two buttons are the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        info_.setText(Html.fromHtml(info));
        can.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    backgroundToNormal();
                }
            }
        });
        invest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setAction("toInvest");
                // The "toInvest" broadcast is sent before finish(). Whatever receives it handles
                // the move to the investment screen.
                sendBroadcast(intent);
                finish();
            }
        });
        dialog.show();
        backgroundToGrey();
    }

    /**
     * Shown when the server returns 3002. It uses the same two-thirds width and the same
     * non-cancelable setup as showNeedMoreScore, with a single close button.
     */
    private void showNoCount() {
        final Dialog dialog = new Dialog(this, R.style.calendar_dialog);
        dialog.setContentView(R.layout.dialog_show_lottery_no_count);
        TextView can = (TextView) dialog.getWindow().findViewById(R.id.dialog_no_count_cancel);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (metrics.widthPixels / 3) * 2;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        can.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    backgroundToNormal();
                }
            }
        });
        dialog.show();
        backgroundToGrey();
    }

    /**
     * Shows the rules dialog at three-quarters of the screen width. After layout, each rule line
     * that fits on one text line gets a 6sp bottom margin.
     */
    private void showRules() {
        final Dialog dialog = new Dialog(this, R.style.calendar_dialog);
        dialog.setContentView(R.layout.dialog_show_lottery_rules);
        DisplayMetrics metrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (metrics.widthPixels / 4) * 3;
        //单行的rules下方间距设为6sp
        final float dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, metrics);
        TextView i_1 = (TextView) dialog.getWindow().findViewById(R.id.show_info_1);
        TextView i_2 = (TextView) dialog.getWindow().findViewById(R.id.show_info_2);
        TextView i_3 = (TextView) dialog.getWindow().findViewById(R.id.show_info_3);
        TextView i_4 = (TextView) dialog.getWindow().findViewById(R.id.show_info_4);
        TextView i_5 = (TextView) dialog.getWindow().findViewById(R.id.show_info_5);
        TextView i_6 = (TextView) dialog.getWindow().findViewById(R.id.show_info_6);
        ImageView close = (ImageView) dialog.getWindow().findViewById(R.id.lottery_rules_close);
        // Each listener below owns one slot (indices 0–5). Once a margin is applied, the slot
        // becomes true and later layout passes skip that view.
        final boolean[] flags = {false, false, false, false, false, false, false};
        i_1.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // getLineCount is only meaningful after the text has been laid out, which is why
                // the check runs in a global-layout callback rather than right after
                // setContentView.
                if (!flags[0]) {
                    if (i_1.getLineCount() == 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) i_1.getLayoutParams();
                        layoutParams.bottomMargin = (int) dimension;
                        flags[0] = true;
                    }
                }
            }
        });
        i_2.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!flags[1]) {
                    if (i_2.getLineCount() == 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) i_2.getLayoutParams();
                        layoutParams.bottomMargin = (int) dimension;
                        flags[1] = true;
                    }
                }
            }
        });
        i_3.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!flags[2]) {
                    if (i_3.getLineCount() == 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) i_3.getLayoutParams();
                        layoutParams.bottomMargin = (int) dimension;
                        flags[2] = true;
                    }
                }
            }
        });
        i_4.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!flags[3]) {
                    if (i_4.getLineCount() == 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) i_4.getLayoutParams();
                        layoutParams.bottomMargin = (int) dimension;
                        flags[3] = true;
                    }
                }
            }
        });
        i_5.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!flags[4]) {
                    if (i_5.getLineCount() == 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) i_5.getLayoutParams();
                        layoutParams.bottomMargin = (int) dimension;
                        flags[4] = true;
                    }
                }
            }
        });
        i_6.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!flags[5]) {
                    if (i_6.getLineCount() == 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) i_6.getLayoutParams();
                        layoutParams.bottomMargin = (int) dimension;
                        flags[5] = true;
                    }
                }
            }
        });

        dialog.setCancelable(false);
        // Back cannot close the dialog, but a tap outside can. Only the close button restores the
        // window alpha.
        dialog.setCanceledOnTouchOutside(true);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    backgroundToNormal();

                }
            }
        });

        dialog.show();
        backgroundToGrey();
    }

    /**
     * Opens the share board at the bottom of the window. Every target gets a link carrying the
     * user's referral code, read from shared preferences (empty if never saved).
     */
    private void postShare() {
        final CustomShareBoard shareBoard = new CustomShareBoard(LotteryActivity.this);
        final String recommCodes = LocalApplication.getInstance().sharereferences.getString("recommCodes", "");
        shareBoard.setCustomShareListener(new CustomShareListener() {

            @Override
            public void onShare(SHARE_MEDIA share_media, UMImage umImage, UMShareListener listener) {
                // The WEIXIN_CIRCLE target gets the same text for title and description. Other
                // targets get a different title with the same description.
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    UMWeb web = new UMWeb("https://wap.lender.example/sharedraw?recommCode=" + recommCodes);
                    web.setTitle("888元红包");
                    web.setDescription("888元红包");
                    web.setThumb(umImage);
                    new ShareAction(LotteryActivity.this).withMedia(web).setPlatform(share_media).setCallback(listener).share();
                } else {
                    UMWeb web = new UMWeb("https://wap.lender.example/sharedraw?recommCode=" + recommCodes);
                    web.setTitle("示例金服");
                    web.setDescription("888元红包");
                    web.setThumb(umImage);
                    new ShareAction(LotteryActivity.this).withMedia(web).setPlatform(share_media).setCallback(listener).share();
                }

            }
        });
        // The decor view serves only as an anchor, so the board is placed against the bottom edge
        // of the whole window.
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts the stored uid, which is an empty string if missing. A successful reply replaces the
     * prize and winner lists and refreshes the points text and the flipper. Errors are ignored, so
     * the screen keeps its previous content.
     */
    private void getInfoData() {
        Map<String, String> paramas = new HashMap<String, String>();
        String uid = LocalApplication.getInstance().sharereferences.getString("uid", "");
        paramas.put("uid", uid);
        NetUtils.simplePost("https://wap.lender.example/luckDraw/detial.do", paramas, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // A reply without success = true leaves all fields and views unchanged.
                JSONObject parse = JSON.parseObject(response);
                if (parse.getBoolean("success")) {
                    JSONObject map = parse.getJSONObject("map");
                    String luckDrawList = map.getString("luckDrawList");
                    // The prize list arrives as a JSON string inside "map" and is parsed into
                    // Prize objects. showPriez later reads their type and promptText from it.
                    mPrizeList = JSON.parseArray(luckDrawList, Prize.class);
                    int remainPoints = map.getIntValue("RemainPoints");
                    int remainCount = map.getIntValue("remainCount");
                    refreshUI(remainPoints, remainCount);
                    String recordList = map.getString("recordList");
                    mNoticeList = JSON.parseArray(recordList, Notice.class);
                    refreshNotice(mNoticeList);
                    // When the screen was opened with the "do" extra, this runs the one automatic
                    // draw after the first successful load. The flag is set right after, so later
                    // refreshes do not repeat it.
                    if (needDo && !initiallFinished) {
                        getPrize();
                        initiallFinished = true;
                    }
                }
            }
        });
    }

    /**
     * Used for both wheel taps and the "try again" button.
     */
    private void getPrize() {
        // Any verification jump still pending from an earlier tap is cancelled first, so repeated
        // taps queue at most one.
        mHandler.removeCallbacks(mFourPart);
        String realVerify = LocalApplication.getInstance().sharereferences.getString("realVerify", "0");
        // A missing "realVerify" key reads as "0" and is treated the same as unverified. The user
        // sees a toast, and two seconds later the verification screen opens.
        if (realVerify.equals("0")) {
            ToastMaker.showShortToast("请先实名认证！");
            mHandler.postDelayed(mFourPart, 2000);
        } else {

            // The loading dialog is dismissed in both onError and onResponse, before the reply is
            // examined.
            final Dialog dialog = DialogMaker.showCommenWaitDialog(LotteryActivity.this, "加载中...", this, true, "");
            Map<String, String> paramas = new HashMap<String, String>();
            String uid = LocalApplication.getInstance().sharereferences.getString("uid", "");
            paramas.put("uid", uid);
            NetUtils.simplePost("https://wap.lender.example/luckDraw/getLuckDraw.do", paramas, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    JSONObject parse = JSON.parseObject(response);
                    dialog.dismiss();
                    if (parse != null) {
                        if (parse.getBoolean("success")) {
                            JSONObject map = parse.getJSONObject("map");
                            Integer type = map.getInteger("type");
                            String pic = map.getString("pic");
                            // prizeMap turns the server's prize type into a wheel position. For
                            // example, type 4 becomes position 0 and type 8 becomes 6. The wheel
                            // then spins to that slot, and onFinish later opens showPriez.
                            mLottery.start(prizeMap[type]);
                            // The info is reloaded right away, so the points, draw count and
                            // winner list reflect this draw while the wheel is still spinning.
                            getInfoData();
                        } else if (parse.getString("errorCode").equals("3001")) {
                            String msg = parse.getString("msg");
                            // msg carries the shortfall as a number string. It is parsed as a
                            // float and truncated, so "12.9" shows as 12. Code 3001 shows the
                            // points message and 3003 the investment message.
                            int i = (int) Float.parseFloat(msg);
                            showNeedMoreScore(i, 1);
                        } else if (parse.getString("errorCode").equals("3003")) {
                            String msg = parse.getString("msg");
                            int i = (int) Float.parseFloat(msg);
                            showNeedMoreScore(i, 2);
                        } else if (parse.getString("errorCode").equals("3002")) {
                            // 抽奖机会不足
                            showNoCount();
                        } else if ("9998".equals(parse.getString("errorCode"))) {
                            // Code 9998 broadcasts "toHome", closes the screen and shows a
                            // re-login toast. The stored session is kept.
                            Intent intent = new Intent();
                            intent.setAction("toHome");
                            sendBroadcast(intent);
                            finish();
                            ToastMaker.showShortToast("请重新登录");
                        } else {
                            // Any other error code clears the login flags, uid, token and hasPro
                            // in shared preferences with a synchronous commit, then broadcasts
                            // "toHome" and closes the screen.
                            Editor edit = LocalApplication.getInstance().sharereferences.edit();
                            edit.putBoolean("login", false);
                            edit.putBoolean("FirstLog", false);
                            edit.putString("uid", "");
                            edit.putString("token", "");
                            edit.putString("hasPro", "");
                            edit.commit();
                            Intent intent = new Intent();
                            intent.setAction("toHome");
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes the points line and picks one of four draw-info texts. Red is applied to the 50-point
     * cost when points are under 50, and to the count when it is 0 or less. For example, 30 points
     * with 2 draws turns only the cost red, and 80 points with 0 draws turns only the count red.
     */
    private void refreshUI(int remainPoints, int remainCount) {
        mCanuse.setText("可用积分:" + remainPoints);
        if (remainPoints < 50 && remainCount <= 0) {
            String text = "消耗积分<font color='#ff0000'>50</font>/次，" + "您今日还有<font color='#ff0000'>" + remainCount + "</font>次抽奖机会";
            mCanLottery.setText(Html.fromHtml(text));
        } else if (remainPoints < 50) {
            String text = "消耗积分<font color='#ff0000'>50</font>/次，" + "您今日还有" + remainCount + "次抽奖机会";
            mCanLottery.setText(Html.fromHtml(text));
        } else if (remainCount <= 0) {
            String text = "消耗积分50/次，" + "您今日还有<font color='#ff0000'>" + remainCount + "</font>次抽奖机会";
            mCanLottery.setText(Html.fromHtml(text));
        } else {
            String text = "消耗积分50/次，" + "您今日还有" + remainCount + "次抽奖机会";
            // This branch has no markup, so the text is set directly without Html.fromHtml.
            mCanLottery.setText(text);
        }

    }

    /**
     * Rebuilds the winner ticker from scratch on every info load, so entries from earlier loads
     * never pile up.
     */
    private void refreshNotice(List<Notice> noticeList) {
        mFlipper.removeAllViews();
        // An empty list still gets one placeholder line, so the flipper is never left with no
        // views.
        if (noticeList.size() == 0) {
            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setText("大奖还未产生，赶快去抢！");
            textView.setTextSize(14);
            mFlipper.addView(textView);
        } else {

            for (int i = 0; i < noticeList.size(); i++) {
                TextView textView = new TextView(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.parseColor("#ffffff"));
                Notice notice = noticeList.get(i);
                String mobilePhone = notice.getMobilePhone();
                if (!TextUtils.isEmpty(mobilePhone)) {
                    // Characters 0–2 and 7–10 are kept and the middle is masked, so an
                    // 11-character value "abcdefghijk" shows as "abc****hijk".
                    CharSequence subSequence = mobilePhone.subSequence(0, 3);
                    CharSequence subSequence2 = mobilePhone.subSequence(7, 11);
                    textView.setText("恭喜用户" + subSequence + "****" + subSequence2 + "抽中" + notice.getName());
                } else {
                    textView.setText("恭喜用户****抽中" + notice.getName());
                }
                textView.setTextSize(14);
                mFlipper.addView(textView);
            }
        }
    }

    /**
     * These two DialogCallBack hooks do nothing. The loading dialog in getPrize is dismissed only
     * by the request callbacks.
     */
    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {

    }

    @Override
    public void onButtonClicked(Dialog dialog, int position, Object tag) {

    }

    /**
     * Changes the alpha on the activity window's attributes object in place. Every dialog calls
     * this right after show().
     */
    private void backgroundToGrey() {
        getWindow().getAttributes().alpha = 0.7f;
    }

    /**
     * Restores full opacity. Each dialog's close paths call this only when the dialog was still
     * showing.
     */
    private void backgroundToNormal() {
        getWindow().getAttributes().alpha = 1.0f;
    }
}
