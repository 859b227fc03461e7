/*
 * initParams reads the extras once, builds the final url and title, and configures the WebView.
 * share and back read their extras again from the intent at click time. url and title are kept in
 * fields because the banner share sends both. webUtils is kept so the diary share runs through the
 * same bridge object the page calls. The back icon and the hardware back key both go through back,
 * so they behave the same.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.utils.WebUtils;
import com.ralremex.view.BannerShare;
import com.ralremex.view.CustomShareBoard;

/**
 * 应用内网页：标题取 TITLE，加载 URL（带 PID 时在链接后加 pid 参数），页面的 JS 通过 WebUtils（名字 android）调起应用功能。
 * SHOW_SHARE="YES" 或 BANNER="banner" 时标题栏右侧可分享：理财日记（ManagDiary="YES"）同页面 JS 一样分享本人的日记链接，
 * 活动 banner 页用 BannerShare 分享本页，其他页面用邀请好友的 CustomShareBoard。
 * 返回键先在网页历史里后退，没有历史再关闭；从启动页 banner 进来的（Home）关闭时进入首页。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.title_righttextview)
	private TextView title_righttextview;
	@ViewInject(R.id.webview)
	private WebView webview;

	private String url;
	private String title;
	private WebUtils webUtils;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		CharSequence titleExtra = intent.getCharSequenceExtra("TITLE");
		// A missing title becomes empty, so setText and the share calls never get null.
		title = titleExtra == null ? "" : titleExtra.toString();
		url = intent.getStringExtra("URL");
		String pid = intent.getStringExtra("PID");
		if (!TextUtils.isEmpty(pid)) {
			// Picks the separator: nothing if the url ends with ? or &, & if it already has a
			// query, otherwise ?. Example: a/b?x=1 with pid 7 becomes a/b?x=1&pid=7, and a/b
			// becomes a/b?pid=7.
			url += (url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?") + "pid=" + pid;
		}
		title_centertextview.setText(title);
		title_leftimageview.setOnClickListener(this);
		// The share button stays hidden unless one of these two extras matches exactly.
		if ("YES".equals(intent.getStringExtra("SHOW_SHARE")) || "banner".equals(intent.getStringExtra("BANNER"))) {
			title_righttextview.setText("分享");
			title_righttextview.setVisibility(View.VISIBLE);
			title_righttextview.setOnClickListener(this);
		}
		WebSettings settings = webview.getSettings();
		// JavaScript must be on for pages to call the bridge registered below. DOM storage lets
		// pages use web storage.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webUtils = new WebUtils(this);
		webview.addJavascriptInterface(webUtils, "android");
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftimageview:
				back();
				break;
			case R.id.title_righttextview:
				share();
				break;
		}
	}

	private void share() {
		// The diary check comes first, so a diary page that also carries BANNER uses the diary
		// share.
		if ("YES".equals(getIntent().getStringExtra("ManagDiary"))) {
			webUtils.shareManagDiary();
		} else if ("banner".equals(getIntent().getStringExtra("BANNER"))) {
			BannerShare bannerShare = new BannerShare(this);
			bannerShare.urlParms(title, url, title);
			bannerShare.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		} else {
			CustomShareBoard shareBoard = new CustomShareBoard(this);
			shareBoard.setTitle(title);
			shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	private void back() {
		if (webview.canGoBack()) {
			webview.goBack();
			return;
		}
		// With Home set, MainActivity is started before this screen finishes.
		if (getIntent().getBooleanExtra("Home", false)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy, while the activity's view is still in place.
		webview.destroy();
		super.onDestroy();
	}
}
