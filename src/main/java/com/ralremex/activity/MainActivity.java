/*
 * Runs the app's main screen: a four-tab bottom bar (home, invest, discover, my) and three
 * overlays on top of it (update dialog, coupon gift card, activity ad). Tabs are switched by
 * hiding every fragment in fl_main and then adding or showing the chosen one, whether the trigger
 * is a click, a broadcast or an EventBus event. At start homeStartUp posts a startup request. Its
 * response fills the version, coupon, ad and tab-icon fields and then posts message codes to
 * mHandler, which does all the view work. While the update dialog is visible, the coupon and ad
 * overlays are held back; cancelling the dialog re-posts both.
 */
package com.ralremex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.AnalyticsConfig;
import com.ralremex.R;
import com.ralremex.activity.discover.DiscoverFragment;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.homeactivityBean;
import com.ralremex.service.UpdateService;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;
import com.ralremex.utils.DensityUtil;
import com.ralremex.utils.DisplayUtil;
import com.ralremex.utils.ImageFrame;
import com.ralremex.utils.LocalUserInfo;
import com.ralremex.utils.LogM;
import com.ralremex.utils.NetUtils;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes handled by mHandler. The startup callback only stores fields and sends one of
	 * these codes, so each view change happens in handleMessage. The values only need to be
	 * distinct from each other.
	 */
	private static final int FORCE_UPDATA = 3;
	private static final int HOME_ICON = 15;
	private static final int Home_INIT = 17;
	private static final int NORMAL_UPDATA = 5;
	private static final int SHOW_VIEW = 1;
	private static final int UPDATE_DOWN_OK = 7;
	private static final int VIEW_ACTIVITY_OK = 13;

	/**
	 * In this class this flag is only read, for a log line in initParams.
	 */
	public static boolean isFristShowed = false;
	
	/**
	 * Broadcast actions registered in initParams. Any sender of one of these actions switches this
	 * activity's tab through setSelection.
	 */
	public static final String TO_INVEST="toInvest";//跳转到理财
	public static final String TO_HOME="toHome";//跳转到首页
	public static final String TO_DISCOVER="toDiscover";//跳转到发现
	public static final String TO_PERSON="toPerson";//跳转到我的

    /**
     * These flags are public and static, so one value is shared by every instance. Here only
     * isInvest and isInvestChecked are written: the two coupon-card buttons set them to true. The
     * other flags are not touched in this class.
     */
    public static Boolean isHome=false;//是否跳转到首页
    public static Boolean isHomeChecked=false;//首页是否被选中
    public static Boolean isLoginPsw=false;
    public static Boolean isInvestChecked=false;//理财是否被选中
    public static Boolean isInvest=false;//是否直接进入理财页面
    public static Boolean isLog=false;
    public static Boolean isMore=false;//是否跳至发现
    public static Boolean isMoreChecked=false;//发现是否被选中
    //判断是否有下方虚拟按键
    public static Boolean hasNavigationBar = false;

	@ViewInject(R.id.rl_home)
    private RelativeLayout rl_home;
    @ViewInject(R.id.rl_invest)
    private RelativeLayout rl_invest;
    @ViewInject(R.id.rl_prize)
    private RelativeLayout rl_prize;
    @ViewInject(R.id.rl_my)
    private RelativeLayout rl_my;
    @ViewInject(R.id.imageview_home)
    private ImageView  imageview_home;
    @ViewInject(R.id.imageview_dot)
    private ImageView imageview_dot;
    @ViewInject(R.id.imageview_prize_redhot)
    private ImageView imageview_prize_redhot;
    @ViewInject(R.id.textview_flag_name)
    private TextView textview_flag_name;
    @ViewInject(R.id.textview_flag_name_two)
    private TextView textview_flag_name_two;
    @ViewInject(R.id.rl_notice_view)
    private RelativeLayout rl_notice_view;
    @ViewInject(R.id.imageview_notice_close)
    private ImageView imageview_notice_close;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;//金额
    @ViewInject(R.id.tv_money_two)
    private TextView tv_money_two;//金额
    @ViewInject(R.id.tv_wenan2)
    private TextView tv_wenan2;//文案
    @ViewInject(R.id.tv_wenan2_two)
    private TextView tv_wenan2_two;//文案
    @ViewInject(R.id.tv_time)
    private TextView  tv_time;//时间
    @ViewInject(R.id.tv_time_two)
    private TextView  tv_time_two;//时间
    @ViewInject(R.id.layout_condition)
    private LinearLayout  layout_condition;//条件

    @ViewInject(R.id.rg_main)
    private RadioGroup rg_main;
    @ViewInject(R.id.rd_home)
    private RadioButton rd_home;
    @ViewInject(R.id.rd_invest)
    private RadioButton rd_invest;
    @ViewInject(R.id.rd_more)
    private RadioButton rd_more;
    @ViewInject(R.id.rd_person)
    public RadioButton rd_person;

    @ViewInject(R.id.pop_main)
    private RelativeLayout pop_main;

    private PopupWindow popupWindow;

    private RelativeLayout layout;
    @ViewInject(R.id.imageview_activity_close)
    private ImageView imageview_activity_close;

    @ViewInject(R.id.imageview_activity_view)
    private ImageView imageview_activity_view;

    @ViewInject(R.id.rl_activity_view)
    private RelativeLayout rl_activity_view;
    @ViewInject(R.id.rl_gift_view)
    private RelativeLayout rl_gift_view;

    @ViewInject(R.id.rl_system_update)
    private RelativeLayout rl_system_update;

    @ViewInject(R.id.textview_updata_cannel)
    private TextView textview_updata_cannel;
    @ViewInject(R.id.textview_updata_do)
    private TextView textview_updata_do;
    @ViewInject(R.id.textview_updata_title)
    private TextView textview_updata_title;
    @ViewInject(R.id.textview_updata_content)
    private TextView textview_updata_content;

    @ViewInject(R.id.imageview_home_close)
    private ImageView imageview_home_close;

    /**
     * Filled from couponInfo. couponRuleType picks the gift card artwork and colours; total above
     * 2 shows the "more" arrow.
     */
    String couponRuleType;
    Integer total;
    //底部操作图标名称信息
    String homeIconUrl="";//首页
    String homeIconOptUrl="";//首页,点击
    String listIconUrl="";//理财
    String listIconOptUrl="";//理财,点击
    String wealIconUrl="";//福利
    String wealIconOptUrl="";//福利,点击
    String acctIconUrl="";//我的
    String acctIconOptUrl="";//我的,点击

    @ViewInject(R.id.rl_layout_one)
    private RelativeLayout rl_layout_one;
    @ViewInject(R.id.rl_layout_two)
    private RelativeLayout rl_layout_two;

    @ViewInject(R.id.textview_layout_one_click)
    private TextView textview_layout_one_click;
    @ViewInject(R.id.textview_layout_two_click)
    private TextView textview_layout_two_click;
    
    @ViewInject(R.id.tv_qixian)
    private TextView tv_qixian;
    
    @ViewInject(R.id.tv_qixian_two)
    private TextView tv_qixian_two;
    
	/**
	 * Replaced as a whole only when the response carries a non-empty coupon list. setHomeLayout
	 * reads entry 0 and, when there are two or more, entry 1.
	 */
	private List<homeactivityBean> mHomeActivityList = new ArrayList<homeactivityBean>();//优惠券信息
    /**
     * isForceUpdate equal to "1" removes the cancel button. version_renewal and maxVersion bound
     * the range in which the local version gets an update prompt. When sysAppRenewal is missing,
     * both bounds are set to "" and no dialog is posted.
     */
    private String isForceUpdate=null;//是否强制升级的字段
    private String version_renewal=null;//最低的版本（1.2.3）
    private String maxVersion=null;//最高的版本（1.2.3）
    private String serverVersion;
    private String content="发现新版本,是否更新";//弹出升级框的默认的显示内容
    /**
     * Passed as the "update" extra to UpdateService when the user taps the update button.
     */
    private String linkUrl ="";//新版本更新的地址
    
    @ViewInject(R.id.textview_home_more_click)
    private ImageView textview_home_more_click;

    @ViewInject(R.id.ll_bottom_layout)
    private LinearLayout ll_bottom_layout;

    @ViewInject(R.id.imageview_prize_icon)
    private ImageView imageview_prize_icon;
    @ViewInject(R.id.imageview_home_icon)
    private ImageView imageview_home_icon;
    @ViewInject(R.id.imageview_invest_icon)
    private ImageView imageview_invest_icon;
    @ViewInject(R.id.imagview_my_icon)
    private ImageView  imagview_my_icon;

    @ViewInject(R.id.textview_home_text)
    private TextView textview_home_text;
    @ViewInject(R.id.textview_invest_text)
    private TextView textview_invest_text;
    @ViewInject(R.id.textview_prize_text)
    private TextView textview_prize_text;
    @ViewInject(R.id.textview_my_text)
    private TextView textview_my_text;

    /**
     * These are pixel sizes: 80/80 for an unselected server icon and 90/140 for a selected one.
     * initDensityUtil replaces them with converted dp values. Anything sized before it runs uses
     * these defaults.
     */
    int widthfoucus = 80;
    int heightfoucus = 80;
    int width = 90;
    int height = 140;

	private HomeFrag home;
    private InvestFrag invest;
    private DiscoverFragment more;
    private PersonFrag person;
    private String flagCode;
    private LoginFrag login;
    private boolean smooth = true;
    /**
     * Records the selected tab as 1 to 4, which is setSelection's index plus one. For the "my" tab
     * it is set only when the user is logged in.
     */
    private int rbnum = 1;
    /**
     * One shared transaction field. Each setSelection or onResume pass starts a new transaction
     * and commits it before returning.
     */
    private FragmentTransaction transaction;
    
    /**
     * Time in milliseconds of the last back press that showed the exit toast. 0 means there has
     * been no such press yet.
     */
    private long mPressedTime=0;
    /**
     * Taken from the application singleton when the field is initialised, so LocalApplication must
     * have set sharereferences before this activity is created.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    
   
    /*
	 *判断是否有下方虚拟按键 
	*/
	public static boolean checkDeviceHasNavigationBar(Context context) { 

		Resources rs = context.getResources(); 
		// getIdentifier returns 0 when the framework has no such bool resource, and in that case
		// hasNavigationBar keeps its previous value.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android"); 
		if (id > 0) { 
		hasNavigationBar = rs.getBoolean(id); 
		} 
		try { 
		// Reads the qemu.hw.mainkeys system property by calling the hidden SystemProperties.get
		// through reflection. "1" forces false and "0" forces true. Any other value, or any
		// exception from the reflection, leaves the resource-based result in place.
		Class systemPropertiesClass = Class.forName("android.os.SystemProperties"); 
		Method m = systemPropertiesClass.getMethod("get", String.class); 
		String navBarOverride = (String) m.invoke(systemPropertiesClass, 
		"qemu.hw.mainkeys"); 
		if ("1".equals(navBarOverride)) { 
		hasNavigationBar = false; 
		} else if ("0".equals(navBarOverride)) { 
		hasNavigationBar = true; 
		} 
		} catch (Exception e) { 
		
		} 
		return hasNavigationBar; 
		}   



    private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action maps to a tab index: TO_HOME to 0, TO_INVEST to 1, TO_DISCOVER to 2 and
			// TO_PERSON to 3. The receiver is registered on this activity, so onReceive runs on
			// the main thread and can touch views.
			if(intent.getAction().equals(TO_INVEST)){
                setSelection(1);
			}
			if(intent.getAction().equals(TO_HOME)){
                setSelection(0);
			}
			if(intent.getAction().equals(TO_DISCOVER)){
                setSelection(2);
			}
			if(intent.getAction().equals(TO_PERSON)){
                setSelection(3);
			}

		}
	};


    /**
     * Built while the activity is being instantiated, so it is bound to the main looper. Messages
     * sent from the network callback or from the EventBus handler are therefore handled on the UI
     * thread, in the order they were sent.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HOME_ICON:
                	setActivityImageView();
                	break;
                case Home_INIT:
                	// Used when the response has no indexIcon. The home icon is reset to the
                	// unselected square size, and setActivityImageView then falls back to
                	// drawables because every URL is now "".
                	ViewGroup.LayoutParams lp1 = imageview_home_icon.getLayoutParams();
                	lp1.width=widthfoucus;
                	lp1.height=heightfoucus;
                	imageview_home_icon.setLayoutParams(lp1);

                	setActivityImageView();
                	
                	break;
                case SHOW_VIEW:
                	// 0 is View.VISIBLE. The coupon card is skipped while the update dialog is
                	// showing; the cancel button hides the dialog first and then sends SHOW_VIEW
                	// again. With an empty list the card is hidden instead.
                	if(rl_system_update.getVisibility()!=0){
                		if(mHomeActivityList.size()>0){
                			setHomeLayout();
                			// Starts the 6-second countdown whose onFinish hides the gift card.
                			coupontimer.start();
                		}else{
                			hideCouponLayout();
                		}
                	}
                	break;
                case VIEW_ACTIVITY_OK:
                	// saveDataTime stores today's date in the same yyyy-MM-dd pattern. If the ad
                	// was already dismissed today, the stored string equals today's string and the
                	// ad is not shown again until the date changes.
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" );
                	String datestr = sdf.format(new Date());
                	if(preferences.getString("dateTime", "").equals(datestr)){
                		LogM.LOGI("devuser", "devuser popuview aa mainActivity 同一天不显示 ");
                	}else{
						if(rl_system_update.getVisibility()!=0){
							showActivityView();
							LogM.LOGI("devuser", "devuser popuview aa mainActivity 升级没弹出来，就显示运营活动");
						}
                	}
					
				break;
                case UPDATE_DOWN_OK:
                	LogM.LOGI("devuser", "devuser down ok 改变原来的框按钮");
                	// Sent when the download-finished event arrives. It restores the "update now"
                	// label that the update button replaced with the in-progress text. The cancel
                	// button comes back only for a non-forced update.
                	if(isForceUpdate!=null&&isForceUpdate.equals("1")){
                		LogM.LOGI("devuser", "devuser down ok 改变原来的框按钮 强制更新的");
                		textview_updata_cannel.setVisibility(View.GONE);
                	}else{
                		LogM.LOGI("devuser", "devuser down ok 改变原来的框按钮 非强制更新的");
                		textview_updata_cannel.setVisibility(View.VISIBLE);
                	}
                	textview_updata_do.setVisibility(View.VISIBLE);
                	textview_updata_do.setText("立即更新");
                	break;
                case FORCE_UPDATA:
                	LogM.LOGI("devuser", "devuser updata system handler FORCE_UPDATA");
                	// A forced update shows no cancel button. rl_system_update also has a click
                	// listener with no matching case in onClick, so taps on the backdrop are taken
                	// by it and do nothing.
                	rl_system_update.setVisibility(View.VISIBLE);
                	textview_updata_content.setText(content);
                	textview_updata_cannel.setVisibility(View.GONE);
                	textview_updata_do.setVisibility(View.VISIBLE);
                	break;
                case NORMAL_UPDATA:
                	LogM.LOGI("devuser", "devuser updata system handler NORMAL_UPDATA");
                	rl_system_update.setVisibility(View.VISIBLE);
                	textview_updata_content.setText(content);
                	textview_updata_cannel.setVisibility(View.VISIBLE);
                	textview_updata_do.setVisibility(View.VISIBLE);
                	textview_updata_do.setText("立即更新");
                	break;
                default:
            }
        }
    };
    

    private String url = "";
    private String title = "";
    private String imageUrl ="";
    private String isChain_activity ="";//为1时是外部链接

    @Override
    public void onButtonClicked(Dialog dialog, int position, Object tag) {
        // Position 0 shows a hint toast and position 1 opens GestureEditActivity. Any other
        // position does nothing.
        if(position==0){
    		ToastMaker.showShortToast("可以在我的信息-手势密码 中进行修改");
    	}

    	if(position==1){
    		startActivity(new Intent(this, GestureEditActivity.class));
    	}
    }

    @Override
    protected void initParams() {


		// Registers the subscriber by method name and event type, which is why the handler method
		// below is named MainActivity and takes an ActivityEvent. onDestroy unregisters it.
		EventBus.getDefault().register(this,"MainActivity",ActivityEvent.class);
		LogM.LOGI("devuser", "devuser MainActivity initParams isFristShowed =  "+isFristShowed);
		
    	rl_notice_view.setOnClickListener(this);
    	imageview_notice_close.setOnClickListener(this);
    	imageview_home_close.setOnClickListener(this);
    	imageview_activity_close.setOnClickListener(this);
    	imageview_activity_view.setOnClickListener(this);
    	rl_activity_view.setOnClickListener(this);
        textview_layout_one_click.setOnClickListener(this);
        textview_layout_two_click.setOnClickListener(this);
        textview_home_more_click.setOnClickListener(this);
    	// The update backdrop is given this listener only so it takes the touch; onClick has no
    	// case for it.
    	rl_system_update.setOnClickListener(this);
    	textview_updata_cannel.setOnClickListener(this);
    	textview_updata_do.setOnClickListener(this);
    	rl_gift_view.setOnClickListener(this);

        imageview_home.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_invest.setOnClickListener(this);
        rl_prize.setOnClickListener(this);
        rl_my.setOnClickListener(this);

        //启动的首页接口
        homeStartUp();

    	// Stores this instance in the application. onClick later reads it back through
    	// getMainActivity to set the static invest flags.
    	LocalApplication.getInstance().setMainActivity(this);
    	//已登录、未做手势登录、需要手势密码且已实名时，关闭手势密码标志
    	if(LocalApplication.getInstance().sharereferences.getBoolean("login",false)&&
    	!LocalApplication.getInstance().sharereferences.getBoolean("loginshoushi",false)&&
    	LocalApplication.getInstance().sharereferences.getBoolean("isGesture",true)&&
    	LocalApplication.getInstance().sharereferences.getString("realVerify","").equalsIgnoreCase("1"))
    	{
    		// commit writes synchronously. Because the isGesture lookup defaults to true, a
    		// missing key counts as "gesture required", so on a first run that meets the other
    		// three conditions the flag is written as false.
    		LocalApplication.getInstance().sharereferences.edit().putBoolean("isGesture", false).commit();
    	}
    	
	// Only on devices with a navigation bar is the root layout padded for the system windows,
	// which keeps the bottom tabs clear of the on-screen keys.
	if(checkDeviceHasNavigationBar(MainActivity.this)){
  	 pop_main.setFitsSystemWindows(true);
  	   }

				// InvestFragFlag "1" opens the invest tab and "2" opens the person tab. Any other
				// non-empty value leaves every fragment hidden.
				flagCode=getIntent().getStringExtra("InvestFragFlag");
                transaction = getSupportFragmentManager()
                        .beginTransaction();
	                   if(!TextUtils.isEmpty(flagCode)){
	                       if(flagCode.equals("1")){
	                       	// In a new activity the fragment fields are null, so the
	                       	// add-and-commit path runs.
	                       	if (invest == null) {
	                       		invest = new InvestFrag();
	                       		transaction.add(R.id.fl_main, invest);
	                       		transaction.commit();
	                       	} else {
	                       		
	                       		transaction.show(invest);
	                       	}
	                           // Checks the RadioGroup child at index 1 so the radio state matches
	                           // the opened tab.
	                           rg_main.check(rg_main.getChildAt(1).getId());
	                       }else if(flagCode.equals("2")){
	                           hideFragment(transaction);
	                           if(person==null){
	                        	   person=new PersonFrag();
		                           transaction.add(R.id.fl_main,person);
		                           transaction.commit();
	                           }else{
	                        	   transaction.show(person);
	                           }
	                           rg_main.check(rg_main.getChildAt(2).getId());
	                       }
	                   }else{
	                       // With no flag the screen opens on the home tab, through the same path
	                       // a click uses.
	                       setSelection(0);
	               		  
	                   }

	 		

    	// The filter lists the four TO_* actions the receiver maps to tabs; onDestroy unregisters
    	// the receiver.
    	IntentFilter filter=new IntentFilter();
		filter.addAction(TO_INVEST);
		filter.addAction(TO_HOME);
		filter.addAction(TO_DISCOVER);
		filter.addAction(TO_PERSON);
		registerReceiver(receiver, filter);
		
		// Runs after setSelection(0), so sizing in that first selection uses the raw pixel
		// defaults.
		initDensityUtil();
    }

    private void initJpush() {
        //jpush部分
        String MyReceiverExtra_newMessage = preferences.getString("MyReceiverExtra_newMessage","");
        String MyReceiverExtra_newCoupons = preferences.getString("MyReceiverExtra_newCoupons","");
        String _uid = preferences.getString("uid","");
        // When the user is logged out, neither dot is changed.
        if(preferences.getBoolean("login",false)) {
            if(MyReceiverExtra_newMessage!=null && !MyReceiverExtra_newMessage.equals("")){
                // Parsing is skipped for an empty string, so with nothing stored no JSON parse is
                // attempted.
                JSONObject objMyReceiverExtra_newMessage = JSON.parseObject(MyReceiverExtra_newMessage);
                String jpush_uid = objMyReceiverExtra_newMessage.getString("uid");
                if(jpush_uid!=null&&jpush_uid.equals(_uid)){
                    imageview_dot.setVisibility(View.VISIBLE);
                }
            }
            if(MyReceiverExtra_newCoupons!=null&&!MyReceiverExtra_newCoupons.equals("")){
                JSONObject objMyReceiverExtra_newCoupons = JSON.parseObject(MyReceiverExtra_newCoupons);
                String jpush_uid = objMyReceiverExtra_newCoupons.getString("uid");
                if(jpush_uid!=null&&jpush_uid.equals(_uid)){
                    imageview_prize_redhot.setVisibility(View.VISIBLE);
                }
            }
        }
    }

	/**
	 * 消息事件总线订阅消息
	 */
	public void MainActivity(ActivityEvent event)
	{
		switch (event.getText())
		{
			case UrlConfig.EventBus_login_page://跳转到我的
				setSelection(3);
				break;
			case UrlConfig.EventBus_msg_dot://新消息红点
				imageview_dot.setVisibility(View.VISIBLE);
				break;
			case UrlConfig.EventBus_dot://新优惠券红点
				imageview_prize_redhot.setVisibility(View.VISIBLE);
				break;
			case UrlConfig.EventBus_hide_red_points:
				imageview_dot.setVisibility(View.GONE);
				break;
			case UrlConfig.EventBus_hide_red_points_discover:
				imageview_prize_redhot.setVisibility(View.GONE);
				break;
			case UrlConfig.EventBus_down_ok://新版本下载完成
				mHandler.sendEmptyMessage(UPDATE_DOWN_OK);
				break;
			default:

		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        //updataData为yes时重新拉取首页启动信息
        String updataData=intent.getStringExtra("updataData");
        // Only this extra is read here. setIntent is not called, so getIntent() elsewhere still
        // returns the intent that launched the activity.
        if(updataData!=null&&updataData.equals("yes")){
            homeStartUp();
        }
    }
	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		initJpush();
		LogM.LOGI("devuser", "devuser MainActivity homeview onReSUME ");
		LogM.LOGI("devuser", "devuser MainAct onResume");

		// rd_person is checked again on each resume. A logged-out user is sent back to
		// LoginActivity, and a logged-in one gets the person fragment added or shown.
		if(rd_person.isChecked()){
			transaction = getSupportFragmentManager().beginTransaction();
			hideFragment(transaction);
			// Every fragment has already been hidden, so while the login screen is up nothing is
			// committed as visible under it.
			if(!preferences.getBoolean("login",false)){
				 smooth = false;
				startActivity(new Intent(this, LoginActivity.class).putExtra("LoginOrRegis","1"));
			}else{
				if(person==null){
					person=new PersonFrag();
					transaction.add(R.id.fl_main,person);
				}else{
					transaction.show(person);
				}
			}
            // onResume can run while the activity's saved state is being restored, and a plain
            // commit after onSaveInstanceState would throw.
            transaction.commitAllowingStateLoss();//防止报错 state loss
		}
	}

	/**
	 * Hides each fragment that has been created and skips the null ones, so it is safe to call
	 * before any tab has been opened.
	 */
	private void hideFragment(android.support.v4.app.FragmentTransaction transaction) {
		if (home != null) {
			transaction.hide(home);
		}
		if (invest != null) {
			transaction.hide(invest);
		}
		if (person != null) {
			transaction.hide(person);
		}
		if (more != null) {
			transaction.hide(more);
		}
		if (login != null) {
			transaction.hide(login);
		}
	}



	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit the app. For example, a press at t shows the toast; a
		// second press at t+1500 gives 1500, which is not above 2000, so the app finishes. A
		// second press at t+2500 instead shows the toast again and restarts the window.
		long mNowTime = System.currentTimeMillis();
		if (mNowTime - mPressedTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mPressedTime = mNowTime;
		} else {
			finish();
			// Exits the whole process rather than only finishing this activity.
			System.exit(0);
		}
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and the EventBus subscriber that initParams registered, so
		// neither is delivered to a destroyed activity.
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
        // Both countdowns are cancelled so their onFinish cannot change views after destroy.
        timer.cancel();
        coupontimer.cancel();
	}
	
	private void NoticeViewHide(){
		rl_notice_view.setVisibility(View.GONE);
	}

    private void hideCouponLayout(){
        rl_gift_view.setVisibility(View.GONE);
    }

    /**
     * Every way of dismissing the ad goes through here (tapping the backdrop, the close icon or
     * the 6-second timeout), so each one records today's date and keeps the ad from showing again
     * that day.
     */
    private void hideActivityLayout(){
        rl_activity_view.setVisibility(View.GONE);
        saveDataTime();
    }
    private void showActivityView(){
    	// The 6-second countdown starts together with the ad, so the ad hides itself if the user
    	// does nothing.
    	this.timer.start();
        rl_activity_view.setVisibility(View.VISIBLE);
        // The placeholder is shown until imageUrl loads, and also stays when imageUrl is empty.
        Glide.with(this)
             .load(imageUrl)
             .placeholder(R.drawable.logo_default)
             .into(imageview_activity_view);
    }
    
    private void saveDataTime(){
    	// Saves only the day, with no time, so VIEW_ACTIVITY_OK's string comparison works at
    	// one-day granularity.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" );
    	String dateTime = sdf.format(new Date());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dateTime", dateTime);
        editor.commit();
    }
    
    private void initDensityUtil(){
    	 // Converts dp to pixels for this screen: a 31dp square for unselected server icons, and
    	 // 38 by 58 dp for the selected one.
    	 widthfoucus = testden(31);
    	 heightfoucus = testden(31);
    	 width = testden(38);
    	 height = testden(58);
    }
    
    private int testden(float dp){
    	// Delegates the conversion to DensityUtil.dip2px and logs the result.
    	int px=DensityUtil.dip2px(MainActivity.this, dp);
    	LogM.LOGI("devuser", "devuser testdan px = "+px);
    	return px;
    }
    private void setActivityImageView(){
    	// Draws the bar in its initial state after the startup response: home as selected, using
    	// the Opt URL at the selected size, and the other three as unselected. Only the home icon
    	// is resized here. Any empty URL falls back to its bundled drawable.
    	if(homeIconOptUrl!=null&&!homeIconOptUrl.equals("")){
    		ViewGroup.LayoutParams lp = imageview_home_icon.getLayoutParams();
        	lp.width=width;
        	lp.height=height;
        	imageview_home_icon.setLayoutParams(lp);
        	ImageFrame.with(MainActivity.this).displayImage(homeIconOptUrl,imageview_home_icon);
		}else{
			imageview_home_icon.setImageResource(R.drawable.ico_home_press);
		}
    	if(listIconUrl!=null&&!listIconUrl.equals("")){
    		ImageFrame.with(MainActivity.this).displayImage(listIconUrl,imageview_invest_icon);
		}else{
			imageview_invest_icon.setImageResource(R.drawable.ico_fund);
		}
    	if(wealIconUrl!=null&&!wealIconUrl.equals("")){
    		ImageFrame.with(MainActivity.this).displayImage(wealIconUrl,imageview_prize_icon);
		}else{
			imageview_prize_icon.setImageResource(R.drawable.ico_more);
		}
    	if(acctIconUrl!=null && !acctIconUrl.equals("")){
    		ImageFrame.with(MainActivity.this).displayImage(acctIconUrl,imagview_my_icon);
		}else{
			imagview_my_icon.setImageResource(R.drawable.ico_account);
		}
    	
    }
    private void clearImageViewBackground(){

    	// Resets all four tabs to their unselected look before setSelection highlights one. A
    	// server icon is shrunk to the unselected square and loaded from its plain URL; otherwise
    	// the plain drawable is set.
    	if(homeIconUrl!=null&&!homeIconUrl.equals("")){
    		LogM.LOGI("devuser", "devuser clearImageViewBackground homeIconUrl = "+homeIconUrl);
    		ViewGroup.LayoutParams lp1 = imageview_home_icon.getLayoutParams();
        	lp1.width=widthfoucus;
        	lp1.height=heightfoucus;
        	imageview_home_icon.setLayoutParams(lp1);
    		ImageFrame.with(MainActivity.this).displayImage(homeIconUrl,imageview_home_icon);
		}else{
			imageview_home_icon.setImageResource(R.drawable.ico_home);
		}
    	if(listIconUrl!=null&&!listIconUrl.equals("")){
    		ViewGroup.LayoutParams lp2 = imageview_invest_icon.getLayoutParams();
        	lp2.width=widthfoucus;
        	lp2.height=heightfoucus;
        	imageview_invest_icon.setLayoutParams(lp2);
    		ImageFrame.with(MainActivity.this).displayImage(listIconUrl,imageview_invest_icon);
		}else{
			imageview_invest_icon.setImageResource(R.drawable.ico_fund);
		}
    	if(wealIconUrl!=null&&!wealIconUrl.equals("")){
    		ViewGroup.LayoutParams lp3 = imageview_prize_icon.getLayoutParams();
        	lp3.width=widthfoucus;
        	lp3.height=heightfoucus;
        	imageview_prize_icon.setLayoutParams(lp3);
    		ImageFrame.with(MainActivity.this).displayImage(wealIconUrl,imageview_prize_icon);
		}else{
			imageview_prize_icon.setImageResource(R.drawable.ico_more);
		}
    	if(acctIconUrl!=null && !acctIconUrl.equals("")){
    		ViewGroup.LayoutParams lp4 = imagview_my_icon.getLayoutParams();
        	lp4.width=widthfoucus;
        	lp4.height=heightfoucus;
        	imagview_my_icon.setLayoutParams(lp4);
    		ImageFrame.with(MainActivity.this).displayImage(acctIconUrl,imagview_my_icon);
		}else{
			imagview_my_icon.setImageResource(R.drawable.ico_account);
		}
    	
    	// All four labels go grey; setSelection then turns the chosen label orange.
    	textview_home_text.setTextColor(Color.parseColor("#CCCCCC"));
    	textview_invest_text.setTextColor(Color.parseColor("#CCCCCC"));
    	textview_prize_text.setTextColor(Color.parseColor("#CCCCCC"));
    	textview_my_text.setTextColor(Color.parseColor("#CCCCCC"));
    	


    }
    /**
     * Applies the selected-tab look to one of 0 (home), 1 (invest), 2 (discover) or 3 (my), and
     * then shows that tab's fragment, creating it on first use. Any other index leaves all tabs
     * grey and all fragments hidden. The transaction is committed at the end on every path.
     */
    public void setSelection(int postion) {
        transaction = getSupportFragmentManager()
                .beginTransaction();
        // clearImageViewBackground and hideFragment run first so that exactly one tab ends up
        // highlighted and at most one fragment is visible.
        clearImageViewBackground();
		hideFragment(transaction);

		switch (postion) {
		// 首页
		case 0:
			
			if(homeIconOptUrl!=null&&!homeIconOptUrl.equals("")){
				ViewGroup.LayoutParams lp = imageview_home_icon.getLayoutParams();
	        	lp.width=width;
	        	lp.height=height;
	        	imageview_home_icon.setLayoutParams(lp);
	        	ImageFrame.with(MainActivity.this).displayImage(homeIconOptUrl,imageview_home_icon);
			}else{
				LogM.LOGI("devuser", "devuser icon home 首页 else");
				imageview_home_icon.setImageResource(R.drawable.ico_home_press);
			}

			textview_home_text.setTextColor(Color.parseColor("#F7733C"));
                // True only when smooth is false and the user is logged out. For example, after a
                // redirect to login sets smooth to false, the next switch to another tab while
                // still logged out sets it back to true.
                if (!(smooth | preferences.getBoolean("login",false))) {
                    smooth = true;
                }
			rbnum = 1;
            hideFragment(transaction);
			// Fragments are created once and kept; later selections only show them again, so each
			// tab keeps its state between switches.
			if (home == null) {
				home = new HomeFrag();
				transaction.add(R.id.fl_main, home);
			} else {
				
				transaction.show(home);
			}
			break;
		// 理财
		case 1:
			if(listIconOptUrl!=null&&!listIconOptUrl.equals("")){
				ViewGroup.LayoutParams lp = imageview_invest_icon.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.width=width;
	        	lp.height=height;
	        	imageview_invest_icon.setLayoutParams(lp);

                ll_bottom_layout.setBackgroundColor(Color.TRANSPARENT);
				
				LogM.LOGI("devuser", "devuser icon home 投资");
				ImageFrame.with(MainActivity.this).displayImage(listIconOptUrl,imageview_invest_icon);
			}else{
				LogM.LOGI("devuser", "devuser icon home 投资 else");
				imageview_invest_icon.setImageResource(R.drawable.ico_fund_press);
			}
			textview_invest_text.setTextColor(Color.parseColor("#F7733C"));
                if (!(smooth | preferences.getBoolean("login",false))) {
                    smooth = true;
                }
			rbnum = 2;
            hideFragment(transaction);
			if (invest == null) {
				invest = new InvestFrag();
				transaction.add(R.id.fl_main, invest);
			} else {
				transaction.show(invest);
			}
			break;
		// 福利
		case 2:
			if(wealIconOptUrl!=null && !wealIconOptUrl.equals("")){
				ViewGroup.LayoutParams lp = imageview_prize_icon.getLayoutParams();
        	    lp.width=width;
        	    lp.height=height;
        	    imageview_prize_icon.setLayoutParams(lp);
        	    LogM.LOGI("devuser", "devuser icon home 福利 ");
        	    ImageFrame.with(MainActivity.this).displayImage(wealIconOptUrl,imageview_prize_icon);
			}else{
				LogM.LOGI("devuser", "devuser icon home 福利 else");
				imageview_prize_icon.setImageResource(R.drawable.ico_more_press);
			}
			textview_prize_text.setTextColor(Color.parseColor("#F7733C"));
			
				if (!(smooth | preferences.getBoolean("login",false))) {
				    smooth = true;
				}

			rbnum = 3;
            hideFragment(transaction);
			if (more == null) {
				more = new DiscoverFragment();
				transaction.add(R.id.fl_main, more);
			} else {
				transaction.show(more);
			}
			break;
		// 我的
		case 3:
			
			if(acctIconOptUrl!=null&&!acctIconOptUrl.equals("")){
				ViewGroup.LayoutParams lp = imagview_my_icon.getLayoutParams();
        	    lp.width=width;
        	    lp.height=height;
        	    LogM.LOGI("devuser", "devuser icon home 我的");
        	    imagview_my_icon.setLayoutParams(lp);
        	    ImageFrame.with(MainActivity.this).displayImage(acctIconOptUrl,imagview_my_icon);
			}else{
				imagview_my_icon.setImageResource(R.drawable.ico_account_press);
			}
			textview_my_text.setTextColor(Color.parseColor("#F7733C"));
	
			// A logged-out user is sent to LoginActivity and no fragment is shown. The "my" icon
			// and label are still highlighted, and smooth is cleared.
			if (!preferences.getBoolean("login",false)) {

				smooth=false;
				startActivity(new Intent(this,
						LoginActivity.class));
			} else {

				rbnum = 4;
	            hideFragment(transaction);
				if (person == null) {
					person = new PersonFrag();
					transaction.add(R.id.fl_main, person);
				} else {
					transaction.show(person);
				}
			}

			break;
		default:
			break;
		}

        // setSelection can also be reached from the broadcast receiver and from EventBus, possibly
        // after state was saved.
        transaction.commitAllowingStateLoss();//防止报错 state loss
    }

    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_home:
			setSelection(0);
			break;
		case R.id.rl_invest:
			setSelection(1);

			break;

		case R.id.rl_prize:
			setSelection(2);
			break;
		case R.id.rl_my:
			setSelection(3);

			break;
		case R.id.rl_gift_view:
			hideCouponLayout();
        	break;
		case R.id.textview_home_more_click:
			// Opens the full coupon list and also closes the gift card.
			startActivity(new Intent(this, MyCouponActivity.class));

            hideCouponLayout();
			break;
		case R.id.imageview_home_close:
			rl_gift_view.setVisibility(View.GONE);
			break;

		case R.id.textview_layout_one_click:

			Intent intent = new Intent();
			// Goes through the TO_INVEST broadcast, which this activity's own receiver turns into
			// setSelection(1), rather than calling setSelection directly.
			intent.setAction(MainActivity.TO_INVEST);
            sendBroadcast(intent);

			// The static flags are reached through the activity stored in the application, which
			// is this instance.
			LocalApplication.getInstance().getMainActivity().isInvest = true;
	        LocalApplication.getInstance().getMainActivity().isInvestChecked = true;
	        hideCouponLayout();
			break;
        case R.id.textview_layout_two_click:
        	Intent intent_ = new Intent();
    		intent_.setAction(MainActivity.TO_INVEST);
            sendBroadcast(intent_);

   			LocalApplication.getInstance().getMainActivity().isInvest = true;
   	        LocalApplication.getInstance().getMainActivity().isInvestChecked = true;
   	        hideCouponLayout();
			break;
		case R.id.rl_activity_view:
			hideActivityLayout();
			break;
		case R.id.imageview_activity_view:
            // An empty or null url makes the tap do nothing. isChain "1" opens the url through an
            // ACTION_VIEW intent; any other value opens it in WebViewActivity with the ad title.
            if(url!=null&&!url.equals("")){
                if(isChain_activity!=null&&isChain_activity.equals("1")){
                    LogM.LOGI("devuser", "devuser ssssddd 外部链接");
                    Intent intent_url = new Intent();
                    intent_url.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent_url.setData(content_url);
                    startActivity(intent_url);
                }else{
                    LogM.LOGI("devuser", "devuser ssssddd 内部链接");
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", url).putExtra("TITLE", title));
                }
            }
			break;
		case R.id.imageview_activity_close:
			hideActivityLayout();
			break;
		case R.id.rl_notice_view:
			LogM.LOGI("devuser", "devuser AAA home onClick 1111 ");
			NoticeViewHide();
			break;
		case R.id.imageview_notice_close:
			NoticeViewHide();
			break;

		case R.id.textview_updata_cannel:
			// Cancelling stores this maxVersion. The next startup prompts for a normal update only
			// when the server's maxVersion compares higher than the stored one. The dialog is then
			// hidden and the coupon and ad messages are sent again, so the checks for a hidden
			// update dialog now pass.
			rl_system_update.setVisibility(View.GONE);
			LocalUserInfo.getInstance(this).setUserInfo("maxVersion", maxVersion);
			LocalUserInfo.getInstance(this).setUserInfo("minversion", version_renewal);
			mHandler.sendEmptyMessage(SHOW_VIEW);
			mHandler.sendEmptyMessage(VIEW_ACTIVITY_OK);
			break;
		case R.id.textview_updata_do:
			// The label doubles as a guard. Once the download has started the label shows the
			// in-progress text, so further taps start no second UpdateService until UPDATE_DOWN_OK
			// restores the label.
			if(!textview_updata_do.getText().equals("更新中...")){
				Intent update = new Intent(MainActivity.this, UpdateService.class).putExtra("update", linkUrl);
				startService(update);
				textview_updata_cannel.setVisibility(View.GONE);
				textview_updata_do.setText("更新中...");
				ToastMaker.showShortToast("已转至后台下载");
			}
			
			break;
		default:
			break;
		}

	}
	
	
	/*
	 * 首页活动信息接口
	 */
	private void homeStartUp() {

		// Sends uid, app version, MAC address, the analytics channel and a fixed channel "2". The
		// response is split into four optional sections: appUpdateInfo, couponInfo, adInfo and
		// indexIcon. Each section sets fields and sends an mHandler message. A failed request only
		// shows a network toast.
		OkHttpUtils
				.post()
				.url("https://wap.finance-app.example/app/startup.do")
                .addParams("uid", preferences.getString("uid",""))
                .addParam("version", UrlConfig.version)
				.addParam("mac", NetUtils
						.getAdresseMAC(MainActivity.this))
				.addParam("toFrom",
						AnalyticsConfig
								.getChannel(MainActivity.this))
				.addParam("channel", "2").build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("homefrag", "devuser homeFrag homeStartUp response = "+response);
						// Nothing is changed unless success is true; in that case every section is
						// read from map.
						if (obj.getBoolean("success")) {
							
							JSONObject objmap = obj.getJSONObject("map");

							//版本更新处理
							if(objmap.containsKey("appUpdateInfo")){
								// linkUrl is saved even when no dialog ends up being shown.
								JSONObject updata = objmap.getJSONObject("appUpdateInfo");
                                //新版本下载地址
                                linkUrl = updata.getString("linkUrl");
								//sysAppRenewal：版本信息，isForceUpdate为1时强制升级
								JSONObject sysAppRenewal = updata.getJSONObject("sysAppRenewal");
								// Without sysAppRenewal both bounds become "", so the check below
								// fails and no update message is sent.
								if(sysAppRenewal!=null){
									isForceUpdate = sysAppRenewal.getString("isForceUpdate");//是否强制升级的字段
			                        version_renewal = sysAppRenewal.getString("version");//升级的版本字段（1.2.3）
			                        maxVersion = sysAppRenewal.getString("releaseVersion");//最高的版本字段（1.2.3）
			                        content = sysAppRenewal.getString("content");//弹出升级框的默认的显示内容
								}else{
									maxVersion="";
									version_renewal="";
								}
		                        LogM.LOGI("devuser", "devuser version updata response enter 111");
		                        LogM.LOGI("devuser", "devuser version updata response maxVersion 111"+maxVersion);
		                        LogM.LOGI("devuser", "devuser version updata response version_renewal 111"+maxVersion);
								// Both bounds must be non-empty before any version comparison is
								// made.
								if(maxVersion!=null&&!maxVersion.equals("")&&version_renewal!=null&&!version_renewal.equals("")){
									LogM.LOGI("devuser", "devuser version updata response enter  最大版本，最小版本都有值 ");
									// Both compareVersion calls must return a positive value:
									// maxVersion against the local version, and the local version
									// against version_renewal.
									if(stringCut.compareVersion(maxVersion, LocalApplication.localVersion)>0
											&&stringCut.compareVersion(LocalApplication.localVersion,version_renewal)>0){//当前版本在区间之间才可以升级
										LogM.LOGI("devuser", "devuser version updata response enter 当前版本在  版本区间内");
										// sysAppRenewal is non-null at this point because
										// otherwise the bounds would be empty; the check that
										// decides here is whether isForceUpdate is present.
										if(sysAppRenewal!=null&&isForceUpdate!=null){
											LogM.LOGI("devuser", "devuser version updata response enter 是否强制升级字段 存在");
											if(isForceUpdate.equals("1")){
												LogM.LOGI("devuser", "devuser version updata response enter 这是强制升级");
												//弹出强制升级界面
												mHandler.sendEmptyMessage(FORCE_UPDATA);
											}else{
												LogM.LOGI("devuser", "devuser version updata response enter 这是普通升级");
												String save_maxVersion = LocalUserInfo.getInstance(MainActivity.this).getUserInfo("maxVersion");
												LocalUserInfo.getInstance(MainActivity.this).getUserInfo("minversion");
												LogM.LOGI("devuser", "devuser version updata response enter 这是普通升级 save_maxVersion = "+save_maxVersion);
												LogM.LOGI("devuser", "devuser version updata response enter 这是普通升级 stringCut.compareVersion(maxVersion,save_maxVersion) = "+stringCut.compareVersion(maxVersion,save_maxVersion));
												// For example, after the user cancels a prompt,
												// "maxVersion" holds that version. A later response
												// with the same maxVersion does not compare higher,
												// so no dialog is shown. A higher maxVersion does
												// compare higher, so the prompt returns.
												if(stringCut.compareVersion(maxVersion,save_maxVersion)>0){
													//非强制升级,并且比已取消的版本还要高，弹层升级提示框
													LogM.LOGI("devuser", "devuser version updata response enter 没有取消过普通升级，或者符合普通升级条件，弹层升级提示框");
													mHandler.sendEmptyMessage(NORMAL_UPDATA);
												}else{
													//非强制升级,且不高于已取消的版本，不再提示
													LogM.LOGI("devuser", "devuser version updata response enter 取消过当前版本的升级，不再提示升级");
												}
												
											}
										}else{//不存在升级字段，默认普通升级
											// Without the force flag the dialog is posted as a
											// normal update without checking the saved cancelled
											// version.
											LogM.LOGI("devuser", "devuser version updata response enter 是否强制升级字段 不存在  默认普通升级");
		                                	mHandler.sendEmptyMessage(NORMAL_UPDATA);
										}
	                                    
			                            
										
									}
								}

	                            
							}
							//优惠券信息处理
							if(objmap.containsKey("couponInfo")){
								JSONObject  couponInfo = objmap.getJSONObject("couponInfo");
	                            LogM.LOGI("devuser", "devuser couponInfo = "+couponInfo);
	                            // total can be null, and setHomeLayout then hides the "more"
	                            // arrow.
	                            couponRuleType = couponInfo.getString("couponRuleType");
	                            total = couponInfo.getInteger("total");
	                            JSONArray mlist = couponInfo.getJSONArray("list");
	                            // With a missing or empty list, neither the list nor the coupon
	                            // overlay is touched by this response.
	                            if(mlist!=null&&mlist.size()>0){
	                                mHomeActivityList=JSON.parseArray(mlist.toJSONString(), homeactivityBean.class);
	                                mHandler.sendEmptyMessage(SHOW_VIEW);
	                            }

							}
							//启动页活动信息处理
							if(objmap.containsKey("adInfo")){
								JSONObject adInfo = objmap.getJSONObject("adInfo");
								
								// These fields drive the ad overlay and its tap. Sending
								// VIEW_ACTIVITY_OK still goes through the once-per-day and
								// update-dialog checks.
								imageUrl = adInfo.getString("image");
								url = adInfo.getString("url");
								title = adInfo.getString("title");
                                isChain_activity =adInfo.getString("isChain");

								mHandler.sendEmptyMessage(VIEW_ACTIVITY_OK);
							}
							//底部操作图标名称信息处理
							if(objmap.containsKey("indexIcon")){
								JSONObject indexIcon = objmap.getJSONObject("indexIcon");
								// The Opt URLs feed the selected look and the plain URLs the
								// unselected look. After HOME_ICON, setActivityImageView draws the
								// bar once and later setSelection calls reuse these fields.
								homeIconUrl = indexIcon.getString("homeIconUrl");
								homeIconOptUrl = indexIcon.getString("homeIconOptUrl");
								listIconUrl = indexIcon.getString("listIconUrl");
								listIconOptUrl = indexIcon.getString("listIconOptUrl");
								wealIconUrl = indexIcon.getString("wealIconUrl");
								wealIconOptUrl = indexIcon.getString("wealIconOptUrl");
								acctIconUrl = indexIcon.getString("acctIconUrl");
								acctIconOptUrl = indexIcon.getString("acctIconOptUrl");
								
								// These four URLs are stored on the application for other screens
								// to read; this class only logs them.
								LocalApplication.getInstance().guideIconUrl=indexIcon.getString("guideIconUrl");//-指导
			            		LocalApplication.getInstance().introduceIconUrl=indexIcon.getString("introduceIconUrl");//-介绍
			            		LocalApplication.getInstance().signIconUrl=indexIcon.getString("signIconUrl");//-活动
			            		LocalApplication.getInstance().inviteIconUrl=indexIcon.getString("inviteIconUrl");//-邀请
								//设置底边圖標
								mHandler.sendEmptyMessage(HOME_ICON);
							}else{
								// Clearing every URL makes both the bar and any later setSelection
								// fall back to the bundled drawables.
								homeIconUrl = "";
								homeIconOptUrl = "";
								listIconUrl = "";
								listIconOptUrl = "";
								wealIconUrl = "";
								wealIconOptUrl = "";
								acctIconUrl = "";
								acctIconOptUrl = "";
								
								LocalApplication.getInstance().guideIconUrl="";
			            		LocalApplication.getInstance().introduceIconUrl="";
			            		LocalApplication.getInstance().signIconUrl="";
			            		LocalApplication.getInstance().inviteIconUrl="";
								mHandler.sendEmptyMessage(Home_INIT);
							}

                            LogM.LOGI("devuser", "devuser setImageview Main LocalApplication.getInstance().guideIconUrl"+LocalApplication.getInstance().guideIconUrl);
                            LogM.LOGI("devuser", "devuser setImageview Main LocalApplication.getInstance().introduceIconUrl"+LocalApplication.getInstance().introduceIconUrl);
                            LogM.LOGI("devuser", "devuser setImageview Main LocalApplication.getInstance().signIconUrl"+LocalApplication.getInstance().signIconUrl);
                            LogM.LOGI("devuser", "devuser setImageview Main LocalApplication.getInstance().inviteIconUrl"+LocalApplication.getInstance().inviteIconUrl);
						}
					}
					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("请检查网络!");
					}
				});

	}
	
	

	
	/**
	 * 6000 ms total with a tick about every 1000 ms. A tick only logs whole seconds left, for
	 * example 4980 / 1000 gives 4. onFinish hides the gift card.
	 */
	CountDownTimer coupontimer = new CountDownTimer(6000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			LogM.LOGI("devuser", "devuser home view mHandler 还剩"+millisUntilFinished / 1000+"秒");
		}
		@Override
		public void onFinish() {
			LogM.LOGI("devuser", "devuser home view mHandler 倒计时结束 隐藏view");
			hideCouponLayout();
		}
	};
	/**
	 * Same 6-second timing as coupontimer, but onFinish goes through hideActivityLayout, so a
	 * timeout also records today's date.
	 */
	CountDownTimer timer = new CountDownTimer(6000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			LogM.LOGI("devuser", "devuser home view mHandler 还剩"+millisUntilFinished / 1000+"秒");
		}

		@Override
		public void onFinish() {
			LogM.LOGI("devuser", "devuser home view mHandler 倒计时结束 隐藏view");

			hideActivityLayout();
		}
	};

	
    /**
     * Fills the gift card from mHomeActivityList, which must be non-empty (SHOW_VIEW checks this).
     * One coupon shows only the first card; two show both. couponRuleType "0", "5", "6" or "7"
     * picks the artwork and colours, and any other rule type leaves the previous artwork in place.
     */
    private void setHomeLayout(){
    	
    	rl_gift_view.setVisibility(View.VISIBLE);
    	int listSize = mHomeActivityList.size();
    	// With one coupon the close icon is lifted 220dp from the bottom; otherwise 110dp, to sit
    	// under the shorter or taller card stack.
    	if(listSize==1){
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int close_image_height = DisplayUtil.dip2px(MainActivity.this,220);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin=close_image_height;
            imageview_home_close.setLayoutParams(params);
    	}else{
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int close_image_height = DisplayUtil.dip2px(MainActivity.this,110);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin=close_image_height;
            imageview_home_close.setLayoutParams(params);
    	}

    	// For example, total 3 shows the "more" arrow, while total 2, 0 or null hides it.
    	if(total!=null&&total>2){
    		textview_home_more_click.setVisibility(View.VISIBLE);
    	}else{
    		textview_home_more_click.setVisibility(View.GONE);
    	}
    	
	

        // For each known rule type, a size of 1 or 2 picks the artwork and the second card's
        // visibility. Sizes above 2 change neither, so both keep whatever the previous call set.
        if(couponRuleType!=null&&couponRuleType.equals("0")){
        	if(listSize==1){
        		imageview_home.setImageResource(R.drawable.newuser_one);
            	rl_layout_two.setVisibility(View.GONE);
        	}else if(listSize==2){
        		imageview_home.setImageResource(R.drawable.newuser);
            	rl_layout_two.setVisibility(View.VISIBLE);
        	}
            layout_condition.setBackgroundResource(R.drawable.homeview_gray_icon);
            textview_home_more_click.setImageResource(R.drawable.home_more_wihte_icon);
            tv_wenan2.setTextColor(Color.parseColor("#ACAFBA"));
            tv_qixian.setTextColor(Color.parseColor("#ACAFBA"));
            tv_money.setTextColor(Color.parseColor("#FF0000"));
            textview_flag_name.setTextColor(Color.parseColor("#ACAFBA"));
            tv_time.setTextColor(Color.parseColor("#ACAFBA"));

            tv_wenan2_two.setTextColor(Color.parseColor("#ACAFBA"));
            tv_qixian_two.setTextColor(Color.parseColor("#ACAFBA"));
            tv_money_two.setTextColor(Color.parseColor("#FF0000"));
            textview_flag_name_two.setTextColor(Color.parseColor("#ACAFBA"));
            tv_time_two.setTextColor(Color.parseColor("#ACAFBA"));
        }else if(couponRuleType!=null&&couponRuleType.equals("5")){
        	if(listSize==1){
        		imageview_home.setImageResource(R.drawable.main_invest_icon_one);
            	rl_layout_two.setVisibility(View.GONE);
        	}else if(listSize==2){
        		imageview_home.setImageResource(R.drawable.main_invest_icon);
            	rl_layout_two.setVisibility(View.VISIBLE);
        	}
            layout_condition.setBackgroundResource(R.drawable.homeview_bg_icon);
            textview_home_more_click.setImageResource(R.drawable.home_more_icon);

       }else if(couponRuleType!=null&&couponRuleType.equals("6")){
    	   if(listSize==1){
       		imageview_home.setImageResource(R.drawable.birtday_icon_one);
           	rl_layout_two.setVisibility(View.GONE);
       	}else if(listSize==2){
       		imageview_home.setImageResource(R.drawable.birtday_icon);
           	rl_layout_two.setVisibility(View.VISIBLE);
       	}
           layout_condition.setBackgroundResource(R.drawable.homeview_bg_icon);
           textview_home_more_click.setImageResource(R.drawable.home_more_icon);
          

       }else if(couponRuleType!=null&&couponRuleType.equals("7")){
    	   if(listSize==1){
       		imageview_home.setImageResource(R.drawable.vip_icon_one);
           	rl_layout_two.setVisibility(View.GONE);
       	}else if(listSize==2){
       		imageview_home.setImageResource(R.drawable.vip_icon);
           	rl_layout_two.setVisibility(View.VISIBLE);
       	}
           layout_condition.setBackgroundResource(R.drawable.homeview_bg_icon);
           textview_home_more_click.setImageResource(R.drawable.home_more_icon); 
       }
        
        if(mHomeActivityList.get(0)!=null){
            if(mHomeActivityList.get(0).getMaxProductDeadline()!=null){
                // A maximum deadline above the minimum prints a range. For example, enableAmount
                // 100 with deadlines 30 and 90 gives "投资满100元,期限30--90天可用". A null maximum, or one
                // not above the minimum, prints only the minimum.
                if(mHomeActivityList.get(0).getMaxProductDeadline()>mHomeActivityList.get(0).getProductDeadline()){
                    tv_wenan2.setText("投资满"+mHomeActivityList.get(0).getEnableAmount()+"元,期限"+ mHomeActivityList.get(0).getProductDeadline()+"--"+mHomeActivityList.get(0).getMaxProductDeadline() +"天可用");
                }else{
                    tv_wenan2.setText("投资满"+mHomeActivityList.get(0).getEnableAmount()+"元,期限"+ mHomeActivityList.get(0).getProductDeadline() +"天可用");
                }
            }else{
            	 tv_wenan2.setText("投资满"+mHomeActivityList.get(0).getEnableAmount()+"元,期限"+ mHomeActivityList.get(0).getProductDeadline() +"天可用");
            }
           
            tv_money.setText(mHomeActivityList.get(0).getAmount() + "元");
            // Type "1" (red packet), "2" (rate coupon), "3" or "5" sets the card's label and date
            // range. Any other type leaves the label and date text from the previous call.
            if (mHomeActivityList.get(0).getType().equals("1")) {
                textview_flag_name.setText("投资红包");
                String startTime = "";
                String endTime = "";
                if (mHomeActivityList.get(0).getExpireDate() == null
                        || mHomeActivityList.get(0).getAddtime() == null) {

                } else {
                    // addtime and expireDate are parsed as long values and formatted by stringCut.
                    // If either is null, both stay "" and the line reads "使用日期：~".
                    startTime = stringCut.getDateYearToString2(Long
                            .parseLong(mHomeActivityList.get(0).getAddtime()));
                    endTime = stringCut
                            .getDateYearToString2(Long
                                    .parseLong(mHomeActivityList.get(0).getExpireDate()));

                }
                tv_time.setText("使用日期：" + startTime + "~" + endTime);
            } else if (mHomeActivityList.get(0).getType().equals("2")) {
                // For a rate coupon the amount text set above is replaced with the rate followed
                // by "%", but only when a rate is present.
                if (mHomeActivityList.get(0).getRaisedRates() != null) {
                    tv_money.setText(mHomeActivityList.get(0).getRaisedRates()
                            + "%");
                }

                textview_flag_name.setText("加息券");
                String startTime = "";
                String endTime = "";

                if (mHomeActivityList.get(0).getExpireDate() == null
                        || mHomeActivityList.get(0).getAddtime() == null) {

                } else {
                    startTime = stringCut.getDateYearToString2(Long
                            .parseLong(mHomeActivityList.get(0).getAddtime()));
                    endTime = stringCut
                            .getDateYearToString2(Long
                                    .parseLong(mHomeActivityList.get(0).getExpireDate()));

                }
                tv_time.setText("使用日期：" + startTime + "~" + endTime);
            } else if (mHomeActivityList.get(0).getType().equals("3")) {
                textview_flag_name.setText("体验金");

                String startTime = "";
                String endTime = "";
                if (mHomeActivityList.get(0).getExpireDate() == null
                        || mHomeActivityList.get(0).getAddtime() == null) {

                } else {
                    startTime = stringCut.getDateYearToString2(Long
                            .parseLong(mHomeActivityList.get(0).getAddtime()));
                    endTime = stringCut
                            .getDateYearToString2(Long
                                    .parseLong(mHomeActivityList.get(0).getExpireDate()));

                }
                tv_time.setText("使用日期：" + startTime + "~" + endTime);
            } else if (mHomeActivityList.get(0).getType().equals("5")) {
                textview_flag_name.setText("现金券");
                String startTime = "";
                String endTime = "";
                if (mHomeActivityList.get(0).getExpireDate() == null
                        || mHomeActivityList.get(0).getAddtime() == null) {

                } else {
                    startTime = stringCut.getDateYearToString2(Long
                            .parseLong(mHomeActivityList.get(0).getAddtime()));
                    endTime = stringCut
                            .getDateYearToString2(Long
                                    .parseLong(mHomeActivityList.get(0).getExpireDate()));

                }
                tv_time.setText("使用日期：" + startTime + "~" + endTime);

            }
        }
        // The second card is filled only when there are at least two entries; its label, deadline
        // and date rules are the same as the first card's.
        if(listSize>1&&mHomeActivityList.get(1)!=null){
            if(mHomeActivityList.get(1).getMaxProductDeadline()!=null){
                if(mHomeActivityList.get(1).getMaxProductDeadline()>mHomeActivityList.get(1).getProductDeadline()){
                    tv_wenan2_two.setText("投资满"+mHomeActivityList.get(1).getEnableAmount()+"元,期限"+ mHomeActivityList.get(1).getProductDeadline()+"--"+mHomeActivityList.get(1).getMaxProductDeadline() +"天可用");
                }else{
                    tv_wenan2_two.setText("投资满"+mHomeActivityList.get(1).getEnableAmount()+"元,期限"+ mHomeActivityList.get(1).getProductDeadline() +"天可用");
                }
            }else{
                tv_wenan2_two.setText("投资满"+mHomeActivityList.get(1).getEnableAmount()+"元,期限"+ mHomeActivityList.get(1).getProductDeadline() +"天可用");
            }

            
            tv_money_two.setText(mHomeActivityList.get(1).getAmount() + "元");
            if (mHomeActivityList.get(1).getType().equals("1")) {

                textview_flag_name_two.setText("投资红包");

                String startTime_two = "";
                String endTime_two = "";
                if (mHomeActivityList.get(1).getExpireDate() == null
                        || mHomeActivityList.get(1).getAddtime() == null) {

                } else {
                    startTime_two = stringCut.getDateYearToString2(Long
                            .parseLong(mHomeActivityList.get(1).getAddtime()));
                    endTime_two = stringCut
                            .getDateYearToString2(Long
                                    .parseLong(mHomeActivityList.get(1).getExpireDate()));

                }

                tv_time_two
                        .setText("使用日期：" + startTime_two + "~" + endTime_two);
            } else if (mHomeActivityList.get(1).getType().equals("2")) {
                textview_flag_name_two.setText("加息券");
                if (mHomeActivityList.get(1).getRaisedRates() != null) {
                    tv_money_two.setText(mHomeActivityList.get(1)
                            .getRaisedRates() + "%");
                }
                String startTime_two = "";
                String endTime_two = "";
                if (mHomeActivityList.get(1).getExpireDate() == null
                        || mHomeActivityList.get(1).getAddtime() == null) {

                } else {
                    startTime_two = stringCut.getDateYearToString2(Long
                            .parseLong(mHomeActivityList.get(1).getAddtime()));
                    endTime_two = stringCut
                            .getDateYearToString2(Long
                                    .parseLong(mHomeActivityList.get(1).getExpireDate()));

                }
                tv_time_two
                        .setText("使用日期：" + startTime_two + "~" + endTime_two);
            } else if (mHomeActivityList.get(1).getType().equals("3")) {

                textview_flag_name_two.setText("体验金");

                String startTime_two = "";
                String endTime_two = "";
                if (mHomeActivityList.get(1).getExpireDate() == null
                        || mHomeActivityList.get(1).getAddtime() == null) {

                } else {
                    startTime_two = stringCut.getDateYearToString2(Long
                            .parseLong(mHomeActivityList.get(1).getAddtime()));
                    endTime_two = stringCut
                            .getDateYearToString2(Long
                                    .parseLong(mHomeActivityList.get(1).getExpireDate()));

                }

                tv_time_two
                        .setText("使用日期：" + startTime_two + "~" + endTime_two);
            } else if (mHomeActivityList.get(1).getType().equals("5")) {

                textview_flag_name_two.setText("现金券");

                String startTime_two = "";
                String endTime_two = "";
                if (mHomeActivityList.get(1).getExpireDate() == null
                        || mHomeActivityList.get(1).getAddtime() == null) {

                } else {
                    startTime_two = stringCut.getDateYearToString2(Long
                            .parseLong(mHomeActivityList.get(1).getAddtime()));
                    endTime_two = stringCut
                            .getDateYearToString2(Long
                                    .parseLong(mHomeActivityList.get(1).getExpireDate()));

                }

                tv_time_two
                        .setText("使用日期：" + startTime_two + "~" + endTime_two);
            }
        }
    }
}
