package com.ralremex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;
import com.ralremex.view.DialogMaker;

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

	@Override
	public void onButtonClicked(Dialog dialog, int position, Object tag) {
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object tag) {
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		super.onDestroy();
	}
}
