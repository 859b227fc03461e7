/*
 * Exercises MainActivity's tabs and the start-up extras around them. These are tab switching by
 * tap and broadcast, the start banner popup, and the update prompt with its background download.
 * They also include the daily activity ad, the new-coupon popup, the tab icons loaded from the
 * server, and the red dots set by push messages. Where work runs on the image loader's or the
 * download's own threads, tests poll with short real sleeps, because the harness's wait moves only
 * the phone's clock.
 */
package com.ralremex.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.ralremex.R;
import com.ralremex.activity.LoginActivity;
import com.ralremex.activity.MainActivity;
import com.ralremex.activity.MyCouponActivity;
import com.ralremex.activity.WebViewActivity;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;
import com.ralremex.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Test
	public void tabsSwitchByTapAndBroadcastMyAsksForLogInBackAsksAgain() {
		Phone phone = Home.start();
		assertTrue(phone.run("tap rl_invest").contains("== MainActivity > InvestFrag"));
		// Closes the start banner popup that the products tab opens, so the next tab tap reaches
		// the tab bar.
		phone.run("tap iv_close");
		assertTrue(phone.run("tap rl_prize").contains("== MainActivity > DiscoverFragment"));
		phone.run("tap rl_my");
		// While logged out, rl_my opens LoginActivity instead of a fragment, and back returns to
		// the home fragment.
		assertTrue(phone.current() instanceof LoginActivity);
		phone.run("back");
		assertTrue(phone.screen().contains("== MainActivity > HomeFrag"));
		phone.current().sendBroadcast(new Intent(MainActivity.TO_INVEST));
		assertTrue(phone.run("wait 1").contains("== MainActivity > InvestFrag"));
		assertTrue(phone.run("back").contains("toast: 再按一次退出程序"));
	}

	@Test
	public void startBannerPopupShowsOnTheProductsTab() {
		Phone phone = Home.start();
		assertTrue(phone.run("tap rl_invest").contains("-- popup"));
		phone.run("tap iv_content");
		assertEquals("新手专享加息", phone.current().getIntent().getStringExtra("TITLE"));
	}

	@Test
	public void updatePromptOnceTheReleaseIsAboveTheAppsVersionAndItsFileDownloadsInTheBackground() throws Exception {
		assertFalse(Home.start().screen().contains("textview_updata_do"));
		// The property is set only around this start and cleared at once, so no later start in the
		// same JVM sees it.
		System.setProperty("server.release", "1.1.0");
		Phone phone = Home.start();
		System.clearProperty("server.release");
		String s = phone.screen();
		assertTrue(s, s.contains("textview_updata_content: 修复已知问题，优化投资体验") && s.contains("textview_updata_cannel"));
		s = phone.run("tap textview_updata_do");
		assertTrue(s, s.contains("textview_updata_do: 更新中...") && s.contains("toast: 已转至后台下载"));
		// Robolectric records started services without running them, so the test takes the
		// recorded intent and drives UpdateService itself: first create, then onStartCommand with
		// flags 0 and start id 1.
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		// Polls up to 100 times, each time a 50 ms real sleep plus a 100 ms phone wait, until the
		// button reads 立即更新 again.
		for (int t = 0; t < 100 && !s.contains("textview_updata_do: 立即更新"); t++) {
			Thread.sleep(50); // the download runs on its own thread, in real time
			s = phone.run("wait 100");
		}
		assertTrue(s, s.contains("textview_updata_do: 立即更新"));
		// The downloaded file lands as update.apk in the cache directory, holding the content
		// served for release 1.1.0.
		assertEquals("release 1.1.0\n", new String(Files.readAllBytes(new File(phone.current().getCacheDir(), "update.apk").toPath())));
	}

	@Test
	public void activityAdOncePerDayThenTheMembersNewCouponsOnce() {
		Phone phone = Home.start();
		assertTrue(phone.screen().contains("imageview_activity_view"));
		phone.run("tap imageview_activity_view");
		assertTrue(phone.current() instanceof WebViewActivity);
		phone.run("back");
		phone.run("tap imageview_activity_close");
		// Logging in after closing the ad and then relaunching shows the member's new-coupon
		// popup, and the ad does not show a second time.
		Home.login();
		Home.again(phone);
		String s = phone.screen();
		assertTrue(s, s.contains("textview_flag_name: 投资红包") && s.contains("textview_flag_name_two: 加息券"));
		assertFalse(s, s.contains("imageview_activity_view"));
		s = phone.run("tap textview_layout_one_click");
		assertTrue(s, s.contains("> InvestFrag") && !s.contains("textview_flag_name"));
		Home.again(phone);
		assertFalse(phone.screen().contains("textview_flag_name"));
	}

	@Test
	public void moreThanTwoNewCouponsOfferMoreWhichOpensTheCouponVault() {
		Phone phone = Home.start();
		phone.run("tap imageview_activity_close");
		Member m = Home.login();
		// Adds one more coupon, a copy of the first with id more; copying through a new
		// LinkedHashMap leaves the first coupon itself unchanged.
		m.coupons.add(new JSONObject(new LinkedHashMap<>(m.coupons.get(0))).fluentPut("id", "more"));
		Home.again(phone);
		phone.run("tap textview_home_more_click");
		assertTrue(phone.current() instanceof MyCouponActivity);
	}

	@Test
	public void tabIconsAreThePicturesTheServerNamesSelectedOnesForTheTabShown() throws InterruptedException {
		Phone phone = Home.start();
		String pictures = Phone.backend().url() + "/images/";
		// Before any tap the home tab is selected, so its icon is the selected picture and the
		// products icon is the plain one; after switching tabs the two swap.
		assertTrue(shows(phone, R.id.imageview_invest_icon, pictures + "tab_list.png"));
		assertTrue(shows(phone, R.id.imageview_home_icon, pictures + "tab_home_selected.png"));
		phone.run("tap rl_invest");
		phone.run("tap iv_close");
		assertTrue(shows(phone, R.id.imageview_invest_icon, pictures + "tab_list_selected.png"));
		assertTrue(shows(phone, R.id.imageview_home_icon, pictures + "tab_home.png"));
	}

	/** Whether the icon comes to show the picture at url (loaded on the image loader's own threads, in real time). */
	private static boolean shows(Phone phone, int id, String url) throws InterruptedException {
		MemoryCache pictures = ImageLoader.getInstance().getMemoryCache();
		// Up to 100 rounds, about 5 s of real sleep. Each round looks for a memory-cache key that
		// begins with the url plus an underscore and whose bitmap is the very object the ImageView
		// draws.
		for (int t = 0; t < 100; t++) {
			Drawable shown = ((ImageView) phone.current().findViewById(id)).getDrawable();
			for (String key : pictures.keys()) {
				if (key.startsWith(url + "_") && shown instanceof BitmapDrawable && pictures.get(key) == ((BitmapDrawable) shown).getBitmap()) {
					return true;
				}
			}
			Thread.sleep(50);
			phone.run("wait 1");
		}
		return false;
	}

	@Test
	public void pushForTheLoggedInMemberShowsTheRedDots() {
		Phone phone = Home.start();
		String uid = Home.login().uid;
		Home.again(phone);
		View coupons = phone.current().findViewById(R.id.imageview_prize_redhot), messages = phone.current().findViewById(R.id.imageview_dot);
		// A push whose uid is 0 rather than the member's leaves the coupon dot hidden; the
		// member's own uid shows it.
		push(phone, "newCoupons", "0");
		assertEquals(View.GONE, coupons.getVisibility());
		push(phone, "newCoupons", uid);
		assertEquals(View.VISIBLE, coupons.getVisibility());
		push(phone, "newMessage", uid);
		assertEquals(View.VISIBLE, messages.getVisibility());
	}

	private static void push(Phone phone, String type, String uid) {
		// The extra is a JSON object with type and uid, built by string concatenation; the short
		// wait lets the receiver update the views before the caller checks them.
		phone.current().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
				.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"" + type + "\",\"uid\":\"" + uid + "\"}"));
		phone.run("wait 1");
	}
}
