/*
 * Base for the app's activities. onCreate sets the layout, injects the annotated views, then calls
 * initParams, so subclasses may use those fields there. One wait dialog and one alert dialog are
 * tracked; a showing one is dismissed before a new one is made, and both are dismissed in
 * onDestroy. post wraps a form POST with shared parameters, keeps the wait dialog up until a
 * response or an error, and passes the success map to an Answer. The dialog callbacks are empty so
 * that subclasses can override them.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.ralremex.view.DialogMaker;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.builder.PostFormBuilder;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

/** Sets the layout of getLayoutId(), injects the @ViewInject views, then runs initParams(). */
public abstract class BaseActivity extends FragmentActivity implements DialogMaker.DialogCallBack {

	protected Context mContext;
	private Dialog waitDialog;
	private Dialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(getLayoutId());
		// Injection must come after setContentView, because the views are looked up in that
		// layout, and before initParams, which uses them.
		ViewUtils.inject(this);
		initParams();
	}

	protected abstract int getLayoutId();

	protected abstract void initParams();

	public Dialog showWaitDialog(String msg, boolean isCanCancelabel, Object tag) {
		dismissDialog();
		waitDialog = DialogMaker.showCommenWaitDialog(this, msg, this, isCanCancelabel, tag);
		return waitDialog;
	}

	public void dismissDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the field no longer points at the old
		// dialog.
		waitDialog = null;
	}

	public Dialog showAlertDialog(String title, String msg, String[] btns, boolean isCanCancelabel,
			boolean isDismissAfterClickBtn, Object tag) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog = DialogMaker.showCommonAlertDialog(this, title, msg, btns, this, isCanCancelabel,
				isDismissAfterClickBtn, tag);
		return alertDialog;
	}

	/** What a post does with the map of a successful answer. */
	protected interface Answer {
		void onSuccess(JSONObject map);
	}

	/**
	 * Posts the member's uid, version, channel and the given name/value pairs behind the wait dialog;
	 * a failure shows the re-login dialog (9998) or the server's message.
	 */
	protected void post(String url, final Answer answer, String... params) {
		showWaitDialog("加载中...", false, "");
		PostFormBuilder builder = OkHttpUtils.post().url(url)
				.addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2");
		// params is read as name/value pairs: ("amount", "10") adds amount=10. With an odd count,
		// params[i + 1] throws ArrayIndexOutOfBoundsException before anything is sent.
		for (int i = 0; i < params.length; i += 2) {
			builder.addParams(params[i], params[i + 1]);
		}
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				// The wait dialog is closed before the answer runs, so a dialog that the answer
				// opens itself is not closed by this line.
				dismissDialog();
				JSONObject obj = JSON.parseObject(response);
				if (obj.getBoolean("success")) {
					answer.onSuccess(obj.getJSONObject("map"));
				} else if ("9998".equals(obj.getString("errorCode"))) {
					new show_Dialog_IsLogin(BaseActivity.this).show_Is_Login();
				} else {
					ToastMaker.showShortToast(obj.getString("errorMsg"));
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				dismissDialog();
				ToastMaker.showShortToast("请检查网络");
			}
		});
	}

	@Override
	public void onButtonClicked(Dialog dialog, int position, Object tag) {
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object tag) {
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are closed here so that neither outlives the activity's window.
		dismissDialog();
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		super.onDestroy();
	}
}
