/*
 * Checks the home page against the harness backend. List rows, the notice flipper and the shortcut
 * tiles open their screens, and a pull-down reload picks up changed catalogue data. Sign-in and
 * invite need a login, and a backend reset brings up the re-login message. Each test starts from
 * Home.start and reads its results from intent extras or from the screen text the harness returns.
 */
package com.ralremex.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.ralremex.R;
import com.ralremex.activity.Detail_New_ActFirst;
import com.ralremex.activity.Detail_Piaoju_ActFirst;
import com.ralremex.activity.InviteFriendsActivity;
import com.ralremex.activity.LoginActivity;
import com.ralremex.activity.SignNewActivity;
import com.ralremex.harness.Phone;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragTest {

	@Test
	public void productsNoticesAndShortcutsOpenTheirScreensOfflineNoticeOnReturn() {
		Phone phone = Home.start();
		// The trailing number picks a row of lv_invest: row 0 opens the regular detail screen with
		// pid 101, and row 2 opens the other detail screen with ptype 2.
		phone.run("tap lv_invest 0");
		assertTrue(phone.current() instanceof Detail_New_ActFirst);
		assertEquals("101", phone.current().getIntent().getStringExtra("pid"));
		phone.run("back");
		phone.run("tap lv_invest 2");
		assertEquals("2", phone.current().getIntent().getStringExtra("ptype"));
		assertTrue(phone.current() instanceof Detail_Piaoju_ActFirst);
		phone.run("back");
		((ViewFlipper) phone.current().findViewById(R.id.flipper)).getCurrentView().performClick();
		phone.run("wait 1");
		assertEquals("https://wap.lender.example/notice?id=1", phone.current().getIntent().getStringExtra("URL"));
		phone.run("back");
		phone.run("tap ll_freshman");
		assertEquals("新手指引", phone.current().getIntent().getStringExtra("TITLE"));
		phone.run("back");
		phone.run("tap fl_banner");
		assertEquals("注册送红包", phone.current().getIntent().getStringExtra("TITLE"));
		// Marks both the mobile and wifi networks disconnected in Robolectric's shadow
		// connectivity manager, so going back to the home page shows the offline notice in tv_net.
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			net.setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, false, State.DISCONNECTED));
		}
		assertTrue(phone.run("back").contains("tv_net: 网络不可用，请检查网络设置"));
	}

	@Test
	public void pullingTheHomePageDownReloadsIt() {
		Phone phone = Home.start();
		// The first product's name changes only after the page has loaded, so the new name can
		// appear only if the pull reloads the list.
		Phone.backend().state.catalogue.products.get(0).put("fullName", "新手专享 7天 加息");
		PtrFrameLayout page = phone.current().findViewById(R.id.ptr_home);
		// its scroller asks the clock again at once, and the phone's clock moves only with wait: it closes at once here
		page.setDurationToClose(0);
		page.setDurationToCloseHeader(0);
		// Every event reuses this one timestamp. The pull runs from y 100 to 700 in 20-pixel
		// steps, 30 moves in all, and the test expects that distance to start the refresh.
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 700; y += 20) {
			page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 700, 0));
		// Read without a wait: with both close durations at zero, the reloaded list is expected on
		// screen right after the release.
		String s = phone.screen();
		assertTrue(s, s.contains("tv_home_name: 新手专享 7天 加息"));
	}

	@Test
	public void signInAndInviteAskForLogInFirst() {
		Phone phone = Home.start();
		phone.run("tap ll_yaoqing");
		assertTrue(phone.current() instanceof LoginActivity);
		assertEquals("1", phone.current().getIntent().getStringExtra("LoginOrRegis"));
		phone.run("back");
		phone.run("tap ll_sign_in");
		assertTrue(phone.current() instanceof LoginActivity);
		phone.run("back");
		// Home.login only writes the session into the prefs and the backend, with no relaunch, so
		// the same taps now reach the sign-in and invite screens.
		Home.login();
		phone.run("tap ll_sign_in");
		assertTrue(phone.current() instanceof SignNewActivity);
		phone.run("back");
		phone.run("tap ll_yaoqing");
		assertTrue(phone.current() instanceof InviteFriendsActivity);
	}

	@Test
	public void endedSessionAsksToLogInAgain() {
		Phone phone = Home.start();
		Home.login();
		// The backend is reset after the login; switching to the products tab and back to home
		// then shows the logged-in-elsewhere message.
		Phone.backend().reset();
		phone.run("tap rl_invest");
		String s = phone.run("tap rl_home");
		assertTrue(s, s.contains("您的账号已在其他地方登录"));
	}
}
