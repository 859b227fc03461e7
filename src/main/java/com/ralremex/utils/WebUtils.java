/*
 * Turns JavaScript calls from a web page into native screen changes, dialing, and share popups.
 * Page script invokes the annotated methods. Most of them read the "login" flag from the
 * application's shared preferences, start either the target activity or LoginActivity, and then
 * finish the hosting activity so the page closes. The invest-list methods also send a "toInvest"
 * broadcast and set two flags on the main activity held by LocalApplication. The share methods hop
 * onto the UI thread before showing a popup anchored to the bottom of the window, because bridge
 * calls arrive on a background thread.
 */
package com.ralremex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ralremex.activity.Detail_New_ActFirst;
import com.ralremex.activity.InviteFriendsActivity;
import com.ralremex.activity.LoginActivity;
import com.ralremex.activity.MainActivity;
import com.ralremex.activity.MyCouponActivity;
import com.ralremex.activity.discover.LotteryActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.view.BannerShare;
import com.ralremex.view.CustomShareBoard;

import java.util.List;

public class WebUtils {
	/**
	 * Hosting activity: every method launches screens from it, and most finish it afterwards.
	 */
	private Activity context;
	/**
	 * Cached from LocalApplication at construction; only postShare_ManagDiary reads it, while the
	 * navigation methods query the application's preferences directly.
	 */
	private SharedPreferences preferences;
	public WebUtils(Activity context) {
		this.context = context;
		preferences = LocalApplication.getInstance().sharereferences;
	}
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void dial(String phoneNumber ){
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent=new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel", phoneNumber, null));
		context.startActivity(intent);
	}
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void toLottery() {
		LogM.LOGI("lihua", "lihua h5 !!!!!");
		// The flag defaults to false, so a missing value is treated as logged out and leads to
		// LoginActivity.
		if (LocalApplication.getInstance().sharereferences.getBoolean("login", false)) {
			Intent intent=new Intent(context,LotteryActivity.class);
			intent.putExtra("do", "do");
			context.startActivity(intent);
		} else {
			Intent intent_=new Intent(context, LoginActivity.class);
			intent_.putExtra("LoginOrRegis", "1");
			context.startActivity(intent_);
			context.overridePendingTransition(-1, -1);
		}
		// Runs on both branches, so the page closes whether the user goes to the lottery or to
		// login.
		context.finish();
	}
	
	/**
	 *  h5页面跳转到邀请好友界面
	*/
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void goToInvestActivity() {
		LogM.LOGI("lihua", "lihua h5 goToInvestActivity !!!!!");
		if (LocalApplication.getInstance().sharereferences.getBoolean("login", false)) {
			context.startActivity(new Intent(context, InviteFriendsActivity.class));
		} else {
			context.startActivity(new Intent(context, LoginActivity.class).putExtra("LoginOrRegis", "1"));
			context.overridePendingTransition(-1, -1);
		}
		context.finish();
	}
	
	/**去领取，跳转到产品详情*/
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void ToGet() {
		LogM.LOGI("lihua", "lihua h5 ToGet !!!!!");
		// Logged-in users open the product detail screen with pid "1"; others get LoginActivity
		// with LoginOrRegis "2" and isForget false.
		if (LocalApplication.getInstance().sharereferences.getBoolean("login", false)) {
			context.startActivity(new Intent(context, Detail_New_ActFirst.class).putExtra("pid", "1"));
		} else {
			context.startActivity(new Intent(context, LoginActivity.class).putExtra("LoginOrRegis", "2").putExtra("isForget", false));
			context.overridePendingTransition(-1, -1);
		}
		context.finish();
	}
	
	/***
	* h5 跳转微信
	*/
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void goToWechat() {
		LogM.LOGI("lihua", "lihua h5 goToWechat !!!!!");
		// The launcher component is started only after isWeixinAvilible finds its package, so
		// startActivity is not pointed at a component that is missing.
		if (isWeixinAvilible(context)) {
			Intent intent = new Intent();
	        ComponentName cmp = new ComponentName("com.tencent.mm", 
	        		"com.tencent.mm.ui.LauncherUI");
	        intent.setAction(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        // The flag starts the other app's launcher activity in its own task rather than on top
	        // of this one.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setComponent(cmp);
	        context.startActivity(intent);
		} else {
			// Nothing is finished here, so the page stays visible behind the toast.
			Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
		}
       
       
	}
	 /*** h5页面跳转到现金屋*/
	 @JavascriptInterface
	@SuppressLint("JavascriptInterface")
	 public void GoToCashHouse(){
		 LogM.LOGI("lihua", "lihua h5 GoToCashHouse !!!!!");
		if (LocalApplication.getInstance().sharereferences.getBoolean("login", false)) {
			context.startActivity(new Intent(context, MyCouponActivity.class));
		} else {
			context.startActivity(new Intent(context, LoginActivity.class).putExtra("LoginOrRegis", "2").putExtra("isForget", false));
			context.overridePendingTransition(-1, -1);
		}
		context.finish();
	 }
	 
	 /***
	 * h5跳转到登录注册界面
	 */
	 @JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void goToLoginActivity() {
		 LogM.LOGI("lihua", "lihua webutils goToLoginActivity !!!!!");
		 // Login is shown only to logged-out users, but finish runs either way, so a logged-in
		 // user simply returns to the previous screen.
		 if (!LocalApplication.getInstance().sharereferences.getBoolean("login", false)) {
			 context.startActivity(new Intent(context, LoginActivity.class).putExtra("LoginOrRegis", "1"));
			 context.overridePendingTransition(-1, -1);
			}
		 context.finish();
	}
	
	/**
	 * 登录后进入我要投资界面
	 */
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	 public void goToRegister(){
		 LogM.LOGI("lihua", "lihua webutils goToRegister !!!!!");
		 if (LocalApplication.getInstance().sharereferences.getBoolean("login", false)) {
			 // Logged in: the "toInvest" broadcast and the two flags on the main activity switch
			 // it to its invest view.
			 Intent intent=new Intent();
				intent.setAction("toInvest");
				context.sendBroadcast(intent);
				LocalApplication.getInstance().getMainActivity().isInvest=true;
				LocalApplication.getInstance().getMainActivity().isInvestChecked=true;
				context.finish();
			}else {
				context.startActivity(new Intent(context,LoginActivity.class).putExtra("LoginOrRegis", "2").putExtra("isForget", false));
				context.overridePendingTransition(-1, -1);
		}
		
		context.finish();
	 }
	/**
	 * 分享给好友
	 */
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	 public void ShareToFriend(){
		 LogM.LOGI("lihua", "lihua webutils ShareToFriend !!!!!");
		// The share board is a popup tied to the window, so it must be built on the UI thread, not
		// on the bridge thread that calls this method.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				postShare();
			}
		});
	}

	/**
	 * h5跳转到投资标的列表界面
	 */
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
 public void goToInvestList() {
		 LogM.LOGI("lihua", "lihua webutils goToInvestList");
		// No login check here: MainActivity is started first, and the broadcast and flags then
		// steer it to the invest list.
		Intent intent_main = new Intent();
		intent_main.setClass(context, MainActivity.class);
		context.startActivity(intent_main);

		Intent intent=new Intent();
		intent.setAction("toInvest");
		context.sendBroadcast(intent);
		LocalApplication.getInstance().getMainActivity().isInvest=true;
		LocalApplication.getInstance().getMainActivity().isInvestChecked=true;
		context.finish();
	}
	/**
	 * h5跳转到投资标的列表界面 ,如果已经登录，则直接跳转投资界面 如果未登录，则跳转到登录界面
	 */
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void goToInvestListLogin() {
		LogM.LOGI("lihua", "lihua webutils goToInvestList");
		// The same sequence as goToInvestList, but only when logged in.
		if (LocalApplication.getInstance().sharereferences.getBoolean("login", false)) {
			Intent intent_main = new Intent();
			intent_main.setClass(context, MainActivity.class);
			context.startActivity(intent_main);

			Intent intent = new Intent();
			intent.setAction("toInvest");
			context.sendBroadcast(intent);
			LocalApplication.getInstance().getMainActivity().isInvest = true;
			LocalApplication.getInstance().getMainActivity().isInvestChecked = true;
			context.finish();
		} else {
			// finish is called only in the logged-in branch, so here the page stays under
			// LoginActivity.
			context.startActivity(new Intent(context, LoginActivity.class).putExtra("LoginOrRegis", "1"));
			context.overridePendingTransition(-1, -1);
		}
	}

	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void goToHomePage() {
		 LogM.LOGI("lihua", "lihua webutils goToHomePage");
			Intent intent=new Intent();
			// Broadcasts "toHome" for a receiver to act on, then closes the page without starting
			// any activity.
			intent.setAction("toHome");
			context.sendBroadcast(intent);
			context.finish();
	}

	/**
	 * 微信分享理财日记
	 */
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void shareManagDiary() {
		LogM.LOGI("lihua", "lihua webutils goToHomePage");
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				postShare_ManagDiary();
			}
		});
	}

	/**
	 * 此方法用于微信分享理财日记
	 */

	private void postShare_ManagDiary() {
		BannerShare Customshareboard = new BannerShare(context);
		// If "recommCodes" is not stored, the default empty string leaves the last query parameter
		// empty.
		String url = "https://wap.lender.example/managDiary?share=wechat&recommCode=" + preferences.getString("recommCodes", "");
		LogM.LOGI("lihua","lihua postShare_ManagDiary");
		// urlParms receives a title, the link, and a description before the board is shown.
		Customshareboard.urlParms("理财日记", url, "鹭小姐的理财日记在这里，那你的呢？");
		Customshareboard.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/***
	 * 此方法用于微信分享
	 *
	 */
	private void postShare() {
		CustomShareBoard Customshareboard = new CustomShareBoard(context);
		// The title is set before showAtLocation so the popup opens with it.
		Customshareboard.setTitle("邀请好友奖励50元红包和5元红包");
		Customshareboard.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	
	 /** 判断 用户是否安装微信客户端 */  
    public static boolean isWeixinAvilible(Context context) {  
        // Fetches every installed package's info (flags 0 asks for no extra detail) and compares
        // each name in turn. It returns true on the first match and false when there is none or
        // the list is null.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager  
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息  
        if (pinfo != null) {  
            for (int i = 0; i < pinfo.size(); i++) {  
                String pn = pinfo.get(i).packageName;  
                if (pn.equals("com.tencent.mm")) {  
                    return true;  
                }  
            }  
        }  
  
        return false;  
    }   
}
