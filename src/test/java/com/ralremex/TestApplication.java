package com.ralremex;

import android.content.pm.PackageInfo;

import com.facebook.soloader.SoLoader;
import com.ralremex.application.LocalApplication;

import static org.robolectric.Shadows.shadowOf;

/** The app under Robolectric: Fresco's native loader has no library folder there; the phone has WeChat and QQ. */
public class TestApplication extends LocalApplication {

	@Override
	public void onCreate() {
		// Must come before super.onCreate so the native loader runs in test mode.
		SoLoader.setInTestMode();
		super.onCreate();
		// Installed through Robolectric's shadow so package-manager lookups find them.
		for (String app : new String[] {"com.tencent.mm", "com.tencent.mobileqq"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(getPackageManager()).installPackage(info);
		}
	}
}
