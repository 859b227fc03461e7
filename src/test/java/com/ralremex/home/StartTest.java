/*
 * Drives the app from its launcher through the Phone harness, whose run commands (tap, swipe,
 * wait, back) return the screen as text. It checks the first-run guide, the splash screen's
 * banner, and what the splash does when the user leaves before its requests answer. Each test
 * steers the backend from Phone.backend() by replacing path handlers with on() or by editing its
 * catalogue. The last test blocks handlers on latches and uses answered() to wait until the app's
 * requests have drained, then asserts that no further screen was started.
 */
package com.ralremex.home;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.ralremex.activity.MainActivity;
import com.ralremex.activity.WebViewActivity;
import com.ralremex.activity.WellcomeAct;
import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Backend;
import com.ralremex.harness.Phone;
import com.zhy.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsGuideThenHomeTabWithProductsAndBanners() {
		Phone phone = Phone.start();
		// The log's first screen is WellcomeAct; the guide (LogAct) follows, and its first page
		// has no bt_in.
		assertTrue(phone.log(), phone.log().startsWith("== WellcomeAct\n"));
		String s = phone.screen();
		assertTrue(s, s.startsWith("== LogAct") && !s.contains("bt_in"));
		// bt_in only appears on the page reached by the third swipe.
		phone.run("swipe vp_wellcome");
		phone.run("swipe vp_wellcome");
		assertTrue(phone.run("swipe vp_wellcome").contains("bt_in: 立即体验"));
		s = phone.run("tap bt_in");
		assertTrue(s, s.contains("== MainActivity > HomeFrag"));
		assertTrue(s, s.contains("tv_home_name: 新手专享 7天") && s.contains("tv_banner_title: 注册送红包"));
		assertTrue(s, s.contains("公告"));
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
		// Marking the first banner as a link (isChain "1") makes the same tap leave the app with a
		// VIEW intent instead of opening WebViewActivity.
		Phone.backend().state.catalogue.banners.get(0).put("isChain", "1");
		Home.bannerShown(phone);
		String s = phone.run("tap webview");
		assertTrue(s, s.contains("leaves the app: Intent { act=android.intent.action.VIEW dat=https://wap.lender.example/..."));
	}

	@Test
	public void splashWithoutItsBannerOrLeftEarlyGoesOnOrStaysGone() throws InterruptedException {
		Phone phone = Home.start();
		// A banner without location must not crash the tap and must not move the app off the
		// splash.
		Phone.backend().state.catalogue.banners.get(0).remove("location");
		Home.bannerShown(phone);
		String s = phone.run("tap webview");
		assertTrue(s, !s.contains("crash") && phone.current() instanceof WellcomeAct);
		// A failing banner request must not stop the splash: after 4100 ms of waiting the tabs are
		// showing.
		Phone.backend().on("/index/startBanner.do", r -> Backend.fail("9999", "系统错误"));
		phone.relaunch();
		phone.run("wait 4100");
		assertTrue(phone.current() instanceof MainActivity);

		// Back on the splash before its banner request answers (first launch), or before the later launch's home request does
		LocalApplication.getInstance().sharereferences.edit().putBoolean("FirstLog", true).commit();
		// Back is pressed while the banner request is still held, and the 8 seconds of idling
		// after the answer cover any delayed start, so a null next activity means the splash that
		// was left started nothing.
		CountDownLatch banner = held("/index/startBanner.do", Backend.fail("9999", "系统错误"));
		ActivityController<WellcomeAct> splash = Robolectric.buildActivity(WellcomeAct.class).setup();
		back(splash.get());
		banner.countDown();
		answered();
		shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		LocalApplication.getInstance().sharereferences.edit().putBoolean("FirstLog", false).commit();
		// Here the 8 seconds of idling run first and back is pressed only afterwards, while the
		// home request is still held; releasing it must not start a screen either.
		CountDownLatch home = held("/index/homepage.do", Backend.ok(new JSONObject()));
		splash = Robolectric.buildActivity(WellcomeAct.class).setup();
		answered();
		shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
		back(splash.get());
		home.countDown();
		answered();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	/** The stand-in answers on that path only once the latch is open. */
	private static CountDownLatch held(String path, JSONObject answer) {
		// The handler blocks in await until the caller counts the returned latch down; an
		// interrupt is rethrown as an IllegalStateException.
		CountDownLatch open = new CountDownLatch(1);
		Phone.backend().on(path, r -> {
			try {
				open.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return answer;
		});
		return open;
	}

	private static void back(Activity activity) {
		// Both halves of the key press are sent, since an Activity acts on back when the key comes
		// up after a tracked down event.
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Lets the app's requests be answered. */
	private static void answered() throws InterruptedException {
		// Each pass sleeps 5 ms and then runs queued main-looper work, so callbacks from answered
		// requests are delivered; the loop runs at least once and ends when OkHttpUtils.waiting is
		// empty.
		do {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!OkHttpUtils.waiting.isEmpty());
	}
}
