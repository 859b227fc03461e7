/*
 * Has no screen of its own. onCreate opens WebViewActivity with the guide URL and title, then
 * finishes, so pressing back on the web page skips this activity.
 */
package com.ralremex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralremex.urlConfig.UrlConfig;

/**
 * 新手指引：在应用内网页中打开指引页
 */
public class newhandSetting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", UrlConfig.XINSHOUZHIYIN).putExtra("TITLE", "新手指引"));
		finish();
	}
}
