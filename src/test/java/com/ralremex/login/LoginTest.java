/*
 * Tests the login, registration and password screens against the harness backend. Each test starts
 * on the login page, reached through the guide and rl_my, with one member registered. Helpers run
 * several harness lines and join their output, check that the last line raised a given toast, and
 * read TextViews and the app's preferences. Table-driven tests walk each field check in the order
 * the screens apply it, typing every field on each row so that values from the previous row cannot
 * carry over.
 */
package com.ralremex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.activity.ForgetPswActivity;
import com.ralremex.activity.FourPartAct;
import com.ralremex.activity.GestureEditActivity;
import com.ralremex.activity.LoginActivity;
import com.ralremex.activity.MainActivity;
import com.ralremex.activity.RestPswActivity;
import com.ralremex.activity.WebViewActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;
import com.ralremex.home.Gestures;
import com.ralremex.utils.SecurityUtils;
import com.ralremex.utils.show_Dialog_IsLogin;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private static final String PHONE = "13912340001";
	private static final String PSW = "ab12cd34";
	private Phone phone;
	private Member member;

	/** Launcher, guide, home; 我的 while logged out opens the log-in page. A member is on the server. */
	@Before
	public void openLogin() throws Exception {
		// Statics outlive one test's app: EventBus's subscribers (PersonFrag never unregisters), the re-login dialog's flag.
		clear(EventBus.class, "defaultInstance", null);
		// Setting EventBus's default instance to null makes the next getDefault build a fresh bus
		// with no subscribers left from earlier tests.
		clear(show_Dialog_IsLogin.class, "showing", false);
		phone = Phone.start();
		member = Phone.backend().state.register(PHONE, SecurityUtils.MD5AndSHA256(PSW), "", null);
		// Three swipes page through the guide to its last page, where bt_in enters the app; rl_my
		// while logged out then opens LoginActivity.
		run("swipe vp_wellcome", "swipe vp_wellcome", "swipe vp_wellcome", "tap bt_in", "tap rl_my");
		assertTrue(phone.current() instanceof LoginActivity);
	}

	private static void clear(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(phone.run(line));
		}
		return out.toString();
	}

	/** Runs the lines; the last one shows this toast. */
	private void toast(String text, String... lines) {
		String out = run(lines);
		// The harness output shows each line after '> ', so the check is cut down to the last
		// line's output; if that text is absent, lastIndexOf gives -1 and substring throws.
		String last = out.substring(out.lastIndexOf("> " + lines[lines.length - 1]));
		// The trailing newline makes the toast match its whole text, not just the start of a
		// longer toast.
		assertTrue(out, last.contains("toast: " + text + "\n"));
	}

	private String text(int id) {
		return ((TextView) phone.current().findViewById(id)).getText().toString();
	}

	private SharedPreferences prefs() {
		return LocalApplication.getInstance().sharereferences;
	}

	private void logIn(String password) {
		run("type et_login_phone " + PHONE, "type et_login_psw " + password, "tap bt_login");
	}

	@Test
	public void logInKeepsTheSessionAndShowsMyTabOnTheOneMainActivity() {
		toast("账号或密码错误", "type et_login_phone " + PHONE, "type et_login_psw ab12cd99", "tap bt_login");
		assertTrue(phone.current() instanceof LoginActivity);

		logIn(PSW);
		assertTrue(phone.current() instanceof MainActivity);
		assertTrue(phone.screen().contains("PersonFrag"));
		assertTrue(prefs().getBoolean("login", false));
		assertEquals(member.uid, prefs().getString("uid", ""));
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("no second MainActivity on the stack", 1, am.getRunningTasks(1).get(0).numActivities);
	}

	@Test
	public void verifiedMemberIsOfferedTheGestureLock() {
		// realVerify is set on the member record before login; a verified member gets the gesture
		// offer, and the pattern is drawn twice to set it.
		member.realVerify = "1";
		logIn(PSW);
		assertTrue(phone.screen().contains("是否立即设置手势密码"));
		run("tap 立即设置");
		assertTrue(phone.current() instanceof GestureEditActivity);
		Gestures.draw(phone, 1, 2, 3, 6, 9);
		Gestures.draw(phone, 1, 2, 3, 6, 9);
		assertTrue(phone.current() instanceof MainActivity);
		assertTrue(phone.screen().contains("PersonFrag"));
	}

	@Test
	public void registrationCodeCountsDownSixtySeconds() {
		toast("验证码已发送至您尾号0002的手机上，请注意查收。",
				"swipe viewpage_login_resgin", "type phone_login_regis_num 13912340002", "tap tv_register_getcode");
		assertEquals("重新发送(60s)", text(R.id.tv_register_getcode));
		assertFalse(phone.current().findViewById(R.id.tv_register_getcode).isEnabled());
		// wait moves the phone's clock in milliseconds, so 60000 runs the whole countdown and
		// restores the original label.
		run("wait 60000");
		assertEquals("发送验证码", text(R.id.tv_register_getcode));
	}

	@Test
	public void registerThenRealNameStep() {
		// The referrer is the setup member's phone, which is why the new member's referrer is that
		// member.
		toast("您已注册成功", "swipe viewpage_login_resgin", "type phone_login_regis_num 13912340003", "tap tv_register_getcode",
				"sms 13912340003 code_register_et", "type et_register_psw " + PSW, "type et_register_referrer " + PHONE, "tap bt_register");
		Activity a = phone.current();
		assertTrue(a instanceof FourPartAct);
		assertEquals("zhuce", a.getIntent().getStringExtra("flag"));
		Member m = Phone.backend().state.byPhone("13912340003");
		assertEquals(member, m.referrer);
		assertEquals(m.uid, prefs().getString("uid", ""));
	}

	@Test
	public void agreementOpensInTheBrowser() {
		run("swipe viewpage_login_resgin", "tap tv_register_agreement_user");
		assertTrue(phone.current() instanceof WebViewActivity);
		assertEquals("https://wap.lender.example/zc?", phone.current().getIntent().getStringExtra("URL"));
	}

	@Test
	public void forgottenPasswordIsResetBySmsThenLogsIn() {
		// An unregistered number is refused at the get-code step; the registered one then goes
		// through code, new password and submit, returning to LoginActivity.
		toast("该手机号码没有注册过！", "tap bt_forgetPsw", "type forget_phone_num 13912349999", "tap forget_tv_getcode");
		assertTrue(phone.current() instanceof ForgetPswActivity);
		toast("登录密码设置成功", "type forget_phone_num " + PHONE, "tap forget_tv_getcode", "sms " + PHONE + " forget_code_et",
				"type forget_et_psw xy34zw78", "tap bt_forget_psw");
		assertTrue(phone.current() instanceof LoginActivity);
		logIn("xy34zw78");
		assertTrue(phone.current() instanceof MainActivity);
	}

	@Test
	public void tradePasswordIsSetThenOfferedForReset() {
		logIn(PSW);
		run("tap fragment_my_account_setting", "tap rl_tradepsw");
		assertTrue(phone.current() instanceof RestPswActivity);
		assertEquals("设置交易密码", text(R.id.textview_login_regis_title));
		toast("交易密码设置成功", "tap tv_getcode", "sms " + PHONE + " code_et", "type et_login_psw 123456", "tap bt_login");
		assertEquals(SecurityUtils.MD5AndSHA256("123456"), member.tpwd);
		assertEquals("1", prefs().getString("tpwdFlag", ""));
		run("tap rl_tradepsw");
		assertEquals("重置交易密码", text(R.id.textview_login_regis_title));
	}

	@Test
	public void loginPasswordIsChangedFromSettings() {
		logIn(PSW);
		run("tap fragment_my_account_setting", "tap rl_loginpsw");
		assertEquals("重置登录密码", text(R.id.textview_login_regis_title));
		toast("登录密码重置成功", "tap tv_getcode", "sms " + PHONE + " code_et", "type et_login_psw Zq8kPw3x", "tap bt_login");
		// The backend keeps the MD5AndSHA256 hash, so the new password is compared in that form.
		assertEquals(SecurityUtils.MD5AndSHA256("Zq8kPw3x"), member.password);
	}

	@Test
	public void expiredSessionAsksToLogInAgain() {
		logIn(PSW);
		run("tap fragment_my_account_setting", "tap rl_tradepsw");
		Phone.backend().reset();
		assertTrue(run("tap tv_getcode").contains("您的账号已在其他地方登录"));
		// The defaults true and x make these asserts fail if the keys are missing, so they prove
		// the session values were written as cleared.
		assertFalse(prefs().getBoolean("login", true));
		assertEquals("", prefs().getString("uid", "x"));
		run("tap 重新登录");
		assertTrue(phone.current() instanceof LoginActivity);
	}

	/** Each check of the log-in and register pages, in the order the code makes them. */
	@Test
	public void logInAndRegisterChecks() {
		// Each row is phone, password and expected toast: an empty phone, 7 digits, 11 digits not
		// starting with 1, then a good phone with no password.
		String[][] login = {{"", "x", "请输入手机号"}, {"1391234", "x", "请输入正确的手机号码"},
				{"23912340001", "x", "请输入规则的手机号"}, {PHONE, "", "请输入登录密码"}};
		for (String[] c : login) {
			toast(c[2], "type et_login_phone " + c[0], "type et_login_psw " + c[1], "tap bt_login");
		}
		toast("请先输入手机号", "swipe viewpage_login_resgin", "tap tv_register_getcode");
		toast("请输入 11 位手机号", "type phone_login_regis_num 1391234", "tap tv_register_getcode");
		toast("该手机号码已注册", "type phone_login_regis_num " + PHONE, "tap tv_register_getcode");

		// A letters-only password fails the letters-and-digits rule; PSW is then typed so the rows
		// below reach their own checks.
		toast("请输入8-18位数字和字母组合的登录密码", "type et_register_psw abcdefgh", "tap bt_register");
		run("type et_register_psw " + PSW);
		// Each row is phone, code and referrer with its toast; the last row has a 7-digit
		// referrer, which is rejected only once phone and code pass.
		String[][] reg = {{"", "", "", "请先输入手机号"}, {"1391234", "", "", "请输入 11 位手机号"},
				{"23912340005", "", "", "请输入规则的手机号"}, {"13912340005", "", "", "请输入 请输入验证码"},
				{"13912340005", "1234", "2391234", "请输入正确的推荐人手机号码"}};
		for (String[] c : reg) {
			toast(c[3], "type phone_login_regis_num " + c[0], "type code_register_et " + c[1], "type et_register_referrer " + c[2], "tap bt_register");
		}
		// image_register_sure is tapped to uncheck the agreement, giving its toast; the next line
		// taps it again before the strength tests.
		toast("请阅读并同意注册协议", "type et_register_referrer", "tap image_register_sure", "tap bt_register");
		run("tap image_register_sure", "type et_register_psw abcd1234");
		// abcd1234 rates 弱 and is refused as weak; Ab12cd34 rates 强 and lets the register tap
		// reach the server, which rejects the 1234 code typed by the last row.
		assertEquals("弱", text(R.id.textview_psw_sten));
		toast("您的密码安全度较低请重新输入", "tap bt_register");
		run("type et_register_psw Ab12cd34");
		assertEquals("强", text(R.id.textview_psw_sten));
		toast("验证码错误", "tap bt_register");
	}

	/** The forgotten, trade and log-in password screens' checks, in order, and the server's code check. */
	@Test
	public void passwordScreensChecks() {
		run("tap bt_forgetPsw");
		// Rows are phone, new password, code and toast; the last row passes every format check and
		// fails only on strength.
		String[][] forget = {{"", "", "", "请输入手机号码"}, {"1391234", "", "", "请输入 11 位手机号"},
				{PHONE, "", "", "请输入登录密码"}, {PHONE, "abcdefgh", "", "请输入8-18位数字和字母组合的登录密码"},
				{PHONE, PSW, "", "请输入短信验证码"}, {PHONE, "abcd1234", "1234", "您的密码安全度较低请重新输入"}};
		for (String[] c : forget) {
			toast(c[3], "type forget_phone_num " + c[0], "type forget_et_psw " + c[1], "type forget_code_et " + c[2], "tap bt_forget_psw");
		}
		run("back");
		logIn(PSW);
		run("tap fragment_my_account_setting", "tap rl_tradepsw");
		// Code 12 fails its length check, and 123 fails the 6-digit rule; 1234 with 123456 passes
		// the screen and is rejected by the backend's code check.
		String[][] trade = {{"12", "", "请输入正确的验证码"}, {"1234", "123", "请输入6位交易密码"}, {"1234", "123456", "验证码错误"}};
		for (String[] c : trade) {
			toast(c[2], "type code_et " + c[0], "type et_login_psw " + c[1], "tap bt_login");
		}
		run("back", "tap rl_loginpsw");
		// A 4-character password and a letters-only one give the same length-and-mix toast;
		// abcd1234 then passes that check and fails on strength.
		for (String psw : new String[] {"ab12", "abcdefgh"}) {
			toast("请输入8-18位数字和字母组合的登录密码", "type code_et 1234", "type et_login_psw " + psw, "tap bt_login");
		}
		toast("您的密码安全度较低请重新输入", "type et_login_psw abcd1234", "tap bt_login");
	}
}
