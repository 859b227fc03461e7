package com.ralremex.home;

import com.ralremex.activity.MainActivity;
import com.ralremex.activity.WebViewActivity;
import com.ralremex.harness.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsGuideThenHomeTabWithProductsAndBanners() {
		Phone phone = Phone.start();
		// A fresh start begins at WellcomeAct, then shows the LogAct guide, whose button appears
		// only on its last page.
		assertTrue(phone.log(), phone.log().startsWith("== WellcomeAct\n"));
		String s = phone.screen();
		assertTrue(s, s.startsWith("== LogAct") && !s.contains("bt_in"));
		// Three swipes reach the last guide page, where bt_in appears.
		phone.run("swipe vp_wellcome");
		phone.run("swipe vp_wellcome");
		assertTrue(phone.run("swipe vp_wellcome").contains("bt_in: 立即体验"));
		s = phone.run("tap bt_in");
		assertTrue(s, s.contains("== MainActivity > HomeFrag"));
		assertTrue(s, s.contains("tv_home_name: 新手专享 7天") && s.contains("tv_banner_title: 注册送红包"));
		assertTrue(s, s.contains("公告"));
		// A later launch that skips the guide lands on MainActivity.
		assertTrue(Home.start().current() instanceof MainActivity);
	}

	@Test
	public void splashSkipGoesToTheTabsItsBannerOnceShownOpensItsPageOrTheBrowserForALink() throws InterruptedException {
		Phone phone = Home.start();
		phone.relaunch();
		assertTrue(phone.run("tap button").contains("== MainActivity"));
		Home.bannerShown(phone);
		phone.run("tap webview");
		assertTrue(phone.current() instanceof WebViewActivity);
		assertEquals("https://wap.lender.example/GYWM?", phone.current().getIntent().getStringExtra("URL"));
		assertEquals("欢迎使用", phone.current().getIntent().getStringExtra("TITLE"));
		// isChain "1" turns the banner into a link opened outside the app instead of in
		// WebViewActivity.
		Phone.backend().state.catalogue.banners.get(0).put("isChain", "1");
		Home.bannerShown(phone);
		String s = phone.run("tap webview");
		assertTrue(s, s.contains("leaves the app: Intent { act=android.intent.action.VIEW dat=https://wap.lender.example/..."));
	}
}
