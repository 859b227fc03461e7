package com.ralremex.home;

import android.view.View;

import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;

import java.util.Random;

/** What the part's tests share: a member logged in on the stand-in and in the app's preferences, later launches. */
class Home {
	static Member login() {
		// 10000000 plus a number from 0 to 89999998 keeps eight digits after "139", an
		// eleven-digit number.
		String phone = "139" + (10000000 + new Random().nextInt(89999999));
		Member m = Phone.backend().state.register(phone, "pw", "2", null);
		String token = Phone.backend().state.login(m);
		// The session must exist on the backend and in the preferences, where the app reads login,
		// uid and token.
		LocalApplication.getInstance().sharereferences.edit().putBoolean("login", true)
				.putString("uid", m.uid).putString("token", token).putString("phone", phone).commit();
		return m;
	}

	/** A later launch, in a new process (the start banner not yet shown): the guide was seen. */
	static Phone start() {
		// Clearing isStaetBanner lets the start banner show again, as in a new process.
		LocalApplication.isStaetBanner = false;
		LocalApplication.getInstance().sharereferences.edit().putBoolean("FirstLog", false).commit();
		return Phone.start();
	}

	/** The app started again while the stand-in keeps its state: the splash runs its course. */
	static void again(Phone phone) {
		phone.relaunch();
		// Long enough for the splash to finish and hand over to the next screen.
		phone.run("wait 7100");
	}

	/** Starts the app again and waits until its splash shows the start banner. */
	static void bannerShown(Phone phone) throws InterruptedException {
		phone.relaunch();
		View banner = phone.current().findViewById(R.id.fl_ad);
		// Gives up after 20 rounds and returns without failing. The caller then acts on whatever
		// is shown.
		for (int t = 0; t < 20 && banner.getVisibility() != View.VISIBLE; t++) {
			Thread.sleep(100); // the banner's picture loads on the image loader's own threads, in real time
			phone.run("wait 300");
		}
	}
}
