/*
 * Opens the member's diary in WebViewActivity and shares it from the title bar, then calls the
 * page bridge's ShareToFriend from a separate thread and shares the invite. Each share is
 * confirmed by its toast and by the text logged under UMShare.
 */
package com.ralremex.invite;

import android.webkit.WebView;

import com.ralremex.R;
import com.ralremex.activity.WebViewActivity;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;
import com.ralremex.utils.WebUtils;
import com.ralremex.vault.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageShareTest {

	/**
	 * Returns true when any UMShare log entry ends with the text, so the start of the shared
	 * message is not checked.
	 */
	private static boolean shared(String text) {
		boolean found = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMShare")) {
			found |= item.msg.endsWith(text);
		}
		return found;
	}

	@Test
	public void theDiaryAndAPagesInviteAreSharedFromTheInAppBrowser() throws InterruptedException {
		Phone phone = Members.start();
		Member m = Members.login(null);
		phone.run("tap rl_my");
		phone.run("tap ll_my_diary");
		assertTrue(phone.current() instanceof WebViewActivity);
		assertTrue(phone.run("tap title_righttextview").contains("-- popup"));
		assertTrue(phone.run("tap wechat_circle").contains("toast: WEIXIN_CIRCLE 分享成功啦"));
		assertTrue(shared("理财日记 https://wap.lender.example/managDiary?share=wechat&recommCode="));

		// the page calls in on the WebView's bridge thread, not on the main one
		Thread bridge = new Thread(((WebUtils) shadowOf((WebView) phone.current().findViewById(R.id.webview)).getJavascriptInterface("android"))::ShareToFriend);
		bridge.start();
		bridge.join();
		// The popup is expected on screen right after the call from the other thread has returned.
		assertTrue(phone.screen().contains("-- popup"));
		assertTrue(phone.run("tap qq").contains("toast: QQ 分享成功啦"));
		// The invite link carries the member's phone as recommCode.
		assertTrue(shared("邀请好友奖励50元红包和5元红包 https://wap.lending.example/landingpage?recommCode=" + m.phone));
	}
}
