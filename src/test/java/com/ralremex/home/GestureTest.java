/*
 * Drives the gesture-lock flow through the Phone harness. A logged-in member sets a pattern from
 * the account settings by drawing it twice. The pattern is then demanded on the next launch, and
 * again before the start banner's web page opens. Each Gestures.draw returns the screen text, and
 * the asserts search it for prompts and toasts.
 */
package com.ralremex.home;

import android.content.Context;

import com.ralremex.activity.MainActivity;
import com.ralremex.activity.UserInfoAct;
import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Member;
import com.ralremex.gesture.SPUtils;
import com.ralremex.harness.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	@Test
	public void patternSetInAccountSettingsByDrawingItTwiceIsAskedAtTheNextStartAndBeforeTheBannersPage() throws InterruptedException {
		Phone phone = Home.start();
		Member m = Home.login();
		Context c = RuntimeEnvironment.getApplication();
		// Stores the member's uid through SPUtils as well as in the prefs Home.login writes,
		// before the settings screens open.
		SPUtils.put(c, "uid", m.uid);
		phone.run("tap rl_my");
		phone.run("tap ll_settings");
		assertTrue(phone.run("tap rl_gesture").contains("tv_gesture_tip: 请绘制手势密码"));
		assertTrue(Gestures.draw(phone, 1, 2).contains("至少连接4个点"));
		assertTrue(Gestures.draw(phone, 1, 2, 3, 6).contains("请再次绘制手势密码"));
		assertTrue(Gestures.draw(phone, 1, 2, 3, 5).contains("与第一次绘制不一致"));
		// After the mismatch this drawing's result goes unchecked; the identical drawing that
		// follows is the one that reports success.
		Gestures.draw(phone, 1, 2, 3, 6, 9);
		assertTrue(Gestures.draw(phone, 1, 2, 3, 6, 9).contains("toast: 手势密码设置成功"));
		assertTrue(phone.current() instanceof UserInfoAct);
		assertTrue(LocalApplication.getInstance().sharereferences.getBoolean("loginshoushi", false));

		Home.again(phone);
		assertEquals("wellcome", phone.current().getIntent().getStringExtra("flag"));
		assertTrue(Gestures.draw(phone, 1, 2, 3, 5).contains("手势密码错误"));
		Gestures.draw(phone, 1, 2, 3, 6, 9);
		assertTrue(phone.current() instanceof MainActivity);

		Home.bannerShown(phone);
		phone.run("tap webview");
		assertEquals("come", phone.current().getIntent().getStringExtra("flag"));
		Gestures.draw(phone, 1, 2, 3, 6, 9);
		assertEquals("https://wap.lender.example/GYWM?", phone.current().getIntent().getStringExtra("URL"));
	}
}
