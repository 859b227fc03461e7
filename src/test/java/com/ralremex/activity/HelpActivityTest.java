/*
 * Logs a member in by writing the backend session and the login, uid and phone preferences
 * directly, then opens help from the 我的 tab. Each of the eight rows must open a 帮助中心 web page, and
 * the call row must leave the app with a DIAL intent.
 */
package com.ralremex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void helpRowsFromMyAccountOpenTheirPagesAndCallDialsTheService() {
		// FirstLog is written as false before Phone.start(), so the launch already reads it.
		LocalApplication.getInstance().sharereferences.edit().putBoolean("FirstLog", false).commit();
		Phone phone = Phone.start();
		Member m = Phone.backend().state.register("13912345678", "pw", "2", null);
		Phone.backend().state.login(m);
		LocalApplication.getInstance().sharereferences.edit().putBoolean("login", true)
				.putString("uid", m.uid).putString("phone", "13912345678").commit();
		phone.run("tap rl_my");
		phone.run("tap ll_help");
		assertTrue(phone.current() instanceof helpActivity);
		String[] rows = {"textview_one", "textview_two", "textview_three", "textview_help_four",
				"textview_help_five", "textview_help_six", "textview_help_serven", "textview_qa_more"};
		for (int i = 0; i < rows.length; i++) {
			assertTrue(phone.run("tap " + rows[i]).contains("title_centertextview: 帮助中心"));
			// Rows 0 to 6 load the more page with QA=0 through QA=6, and the eighth row,
			// textview_qa_more, loads it with an empty query.
			assertEquals("https://wap.lender.example/more?" + (i < 7 ? "QA=" + i : ""),
					shadowOf((WebView) phone.current().findViewById(R.id.webview)).getLastLoadedUrl());
			phone.run("back");
		}
		assertTrue(phone.run("tap textview_call").contains("(leaves the app: Intent { act=android.intent.action.DIAL dat=tel:"));
	}
}
