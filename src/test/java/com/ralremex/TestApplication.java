package com.ralremex;

import com.facebook.soloader.SoLoader;
import com.ralremex.application.LocalApplication;

/** The app under Robolectric: Fresco's native loader has no library folder there. */
public class TestApplication extends LocalApplication {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
