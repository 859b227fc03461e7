package com.ralremex.vault;

import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the vault and invite tests share: a later launch, members on the stand-in, investments through its invest endpoint. */
public class Members {
	public static Phone start() {
		// A later launch: no banner and no first-launch screens between the splash and the app.
		LocalApplication.isStaetBanner = false;
		LocalApplication.getInstance().sharereferences.edit().putBoolean("FirstLog", false).commit();
		return Phone.start();
	}

	public static Member register(Member referrer) {
		// 138 plus 10000000 to 99999998 gives an 11-digit number; it is random, so two
		// registrations could draw the same one.
		return Phone.backend().state.register("138" + (10000000 + new Random().nextInt(89999999)), "pw", "2", referrer);
	}

	/** A new member, logged in on the stand-in and in the app's preferences. */
	public static Member login(Member referrer) {
		Member m = register(referrer);
		LocalApplication.getInstance().sharereferences.edit().putBoolean("login", true).putString("uid", m.uid)
				.putString("phone", m.phone).putString("token", Phone.backend().state.login(m)).commit();
		return m;
	}

	/** The member (verified, with money and a trade password) invests; returns the stand-in's answer. */
	public static String invest(Member m, String pid, String amount, String couponId) throws IOException {
		if (Phone.backend().state.session(m.uid, null) == null) {
			Phone.backend().state.login(m);
		}
		m.realVerify = "1";
		m.tpwd = "t";
		m.balance = new BigDecimal("10000000");
		// An empty fid invests with no coupon.
		FormBody form = new FormBody.Builder().add("uid", m.uid).add("pid", pid).add("amount", amount).add("tpwd", "t").add("fid", couponId).build();
		return new OkHttpClient().newCall(new Request.Builder().url(Phone.backend().url() + "/product/invest.do").post(form).build())
				.execute().body().string();
	}
}
