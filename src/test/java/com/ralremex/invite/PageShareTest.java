package com.ralremex.invite;

import com.ralremex.activity.WebViewActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.harness.Phone;
import com.ralremex.vault.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PageShareTest {

	private static boolean shared(String text) {
		boolean found = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMShare")) {
			found |= item.msg.endsWith(text);
		}
		return found;
	}

	@Test
	public void theDiaryIsSharedFromTheInAppBrowser() {
		Phone phone = Members.start();
		Members.login(null);
		phone.run("tap rl_my");
		phone.run("tap ll_my_diary");
		assertTrue(phone.current() instanceof WebViewActivity);
		assertTrue(phone.run("tap title_righttextview").contains("-- popup"));
		assertTrue(phone.run("tap wechat_circle").contains("toast: WEIXIN_CIRCLE 分享成功啦"));
		assertTrue(shared("理财日记 https://wap.lender.example/managDiary?share=wechat&w="
				+ LocalApplication.getInstance().sharereferences.getString("token", "") + "&recommCode="));
	}
}
