/*
 * Holds app-wide state for the process. onCreate records the instance as the singleton, reads the
 * version name, opens two preference files, reads the analytics channel and starts both image
 * libraries. Other code reads and writes the public and static fields directly, so a value set on
 * one screen is seen by every other screen until the process ends.
 */
package com.ralremex.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralremex.activity.MainActivity;
import com.umeng.analytics.AnalyticsConfig;

public class LocalApplication extends Application {

	private static LocalApplication instance;

	/** versionName of the app, read by UrlConfig.version */
	public static String localVersion = "";
	/** 启动广告已处理 */
	public static boolean isStaetBanner = false;
	public static String isCapitalUsed = "";
	/** 本次投资所用加息券 / 现金券 */
	public static double isJiaxi;
	public static double isXianjin;

	public SharedPreferences sharereferences;
	public SharedPreferences shareStartBanner;
	public String channelName;
	public String guideIconUrl = "";
	public String introduceIconUrl = "";
	public String signIconUrl = "";
	public String inviteIconUrl = "";
	public int memberPoints;
	/** 当前打开的产品详情 */
	public Activity mDetail_Piaoju_ActFirst;
	/**
	 * A strong reference to the main screen, set and read only through the accessors below.
	 */
	private MainActivity mainActivity;

	public void setmDetail_Piaoju_ActFirst(Activity mDetail_Piaoju_ActFirst) {
		this.mDetail_Piaoju_ActFirst = mDetail_Piaoju_ActFirst;
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static LocalApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// If the package cannot be found, the version falls back to an empty string instead of
		// failing start-up.
		try {
			localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			localVersion = "";
		}
		sharereferences = getSharedPreferences("sharereferences", Context.MODE_PRIVATE);
		shareStartBanner = getSharedPreferences("shareStartBanner", Context.MODE_PRIVATE);
		channelName = AnalyticsConfig.getChannel(this);
		// ImageLoader must be initialised before anything displays through it, and Fresco before
		// any drawee view is inflated. Application.onCreate runs before any activity, so both are
		// ready for every screen.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Fresco.initialize(this);
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}
}
