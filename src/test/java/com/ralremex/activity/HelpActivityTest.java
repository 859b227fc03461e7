package com.ralremex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralremex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void questionRowsOpenTheirHelpPagesInTheBrowserAndCallDialsTheService() {
		helpActivity help = Robolectric.buildActivity(helpActivity.class).setup().get();
		int[] rows = {R.id.textview_one, R.id.textview_two, R.id.textview_three, R.id.textview_help_four,
				R.id.textview_help_five, R.id.textview_help_six, R.id.textview_help_serven, R.id.textview_qa_more};
		for (int i = 0; i < rows.length; i++) {
			help.findViewById(rows[i]).performClick();
			Intent next = shadowOf(help).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
			WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
			assertEquals("帮助中心", ((TextView) page.findViewById(R.id.title_centertextview)).getText().toString());
			assertEquals("https://wap.lender.example/more?" + (i < 7 ? "QA=" + i : ""),
					shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		}
		help.findViewById(R.id.textview_call).performClick();
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-555-0100", dial.getDataString());
	}
}
