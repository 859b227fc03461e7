/*
 * Opens WebViewActivity directly with Robolectric from hand-built intents and checks how its
 * extras shape the loaded URL and the title bar, what the title bar's back arrow and share button
 * do, and how the bridge object registered as "android" acts on the app. Each test builds the
 * activity through open() and inspects the WebView, popups and started activities through
 * Robolectric shadows. Preferences in LocalApplication are committed before the activity is built
 * so that its setup already reads them.
 */
package com.ralremex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.utils.WebUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private WebViewActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume, so the page load and the
		// title are already in place when a test looks.
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	@Test
	public void agreementPageGetsTheProductIdAndBackWalksTheHistoryFirst() {
		WebViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("URL", "https://wap.lender.example/qy?").putExtra("TITLE", "星禾理财投资协议").putExtra("PID", "42"));
		WebView webView = activity.findViewById(R.id.webview);
		ShadowWebView web = shadowOf(webView);
		// The URL extra ends with "?", and the test expects the PID extra to be appended to it as
		// pid=42 with nothing else changed.
		assertEquals("https://wap.lender.example/qy?pid=42", web.getLastLoadedUrl());
		assertEquals("星禾理财投资协议", ((TextView) activity.findViewById(R.id.title_centertextview)).getText().toString());

		// Two pushed entries give the shadow WebView a back history, so the back arrow is expected
		// to step back once rather than close the screen.
		web.pushEntryToHistory("https://wap.lender.example/qy?pid=42#2");
		web.pushEntryToHistory("https://wap.lender.example/qy?pid=42#3");
		activity.findViewById(R.id.title_leftimageview).performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void splashBannerPageLoadsAsGivenAndClosesToTheHomeScreen() {
		WebViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("URL", "https://wap.lender.example/act?id=1").putExtra("TITLE", "活动").putExtra("PID", "")
				.putExtra("Home", true).putExtra("BANNER", "banner"));
		// With an empty PID and the Home and BANNER extras, the URL must load exactly as given,
		// and back must start MainActivity and finish this screen instead of walking the history.
		assertEquals("https://wap.lender.example/act?id=1", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
		activity.findViewById(R.id.title_leftimageview).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageScriptReachesTheAppThroughWebUtils() {
		// The login flag is committed false before the activity exists, so the bridge's toLottery
		// call is expected to open LoginActivity with LoginOrRegis "1" and finish the page.
		LocalApplication.getInstance().sharereferences.edit().putBoolean("login", false).commit();
		WebViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("URL", "https://wap.lender.example/CP117").putExtra("TITLE", "疯狂补刀"));
		// The test calls the bridge object directly, as page script would, instead of running
		// JavaScript.
		WebUtils bridge = (WebUtils) shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("android");
		bridge.toLottery();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("LoginOrRegis"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerPageIsSharedFromTheTitleBar() {
		WebViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("URL", "https://wap.lender.example/act?id=3").putExtra("TITLE", "活动").putExtra("BANNER", "banner"));
		activity.findViewById(R.id.title_righttextview).performClick();
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());
		board.getContentView().findViewById(R.id.wechat).performClick();
		// Runs the work the click posted to the main looper, so that the popup's dismissal and the
		// share toast are in place before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(board.isShowing());
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void diarySharesTheMembersOwnDiaryLink() {
		// token and recommCodes are set first; the diary link checked below is expected to carry
		// recommCode=R77 taken from these preferences.
		LocalApplication.getInstance().sharereferences.edit().putString("token", "tk9").putString("recommCodes", "R77").commit();
		WebViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("URL", "https://wap.lender.example/managDiary?").putExtra("SHOW_SHARE", "YES")
				.putExtra("ManagDiary", "YES").putExtra("TITLE", "理财日记"));
		activity.findViewById(R.id.title_righttextview).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat_circle).performClick();
		boolean shared = false;
		// The shared text is read back from log lines tagged UMShare; any one entry ending with
		// the expected title and link is enough.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMShare")) {
			shared |= item.msg.endsWith("理财日记 https://wap.lender.example/managDiary?share=wechat&recommCode=R77");
		}
		assertTrue(shared);
	}
}
