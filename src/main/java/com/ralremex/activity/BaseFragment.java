/*
 * Fragment version of the base activity. onCreateView inflates the layout without attaching it,
 * injects the annotated views from that root, runs initParams, and keeps the root for
 * getAttachedRootView. The wait and alert dialogs are built on the host activity and follow the
 * same replace-before-show rule. Only the wait dialog is dismissed in onDestroyView.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.ralremex.view.DialogMaker;

/** Inflates getLayoutId(), injects the @ViewInject views, then runs initParams(). */
public abstract class BaseFragment extends Fragment implements DialogMaker.DialogCallBack {

	protected Context mContext;
	private View rootView;
	private Dialog waitDialog;
	private Dialog alertDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mContext is assigned only here, so it stays null until the view is created.
		mContext = getActivity();
		// false lets the container attach the returned view itself; attaching it here as well
		// would add it twice.
		rootView = inflater.inflate(getLayoutId(), container, false);
		ViewUtils.inject(this, rootView);
		initParams();
		return rootView;
	}

	protected abstract int getLayoutId();

	protected abstract void initParams();

	public View getAttachedRootView() {
		return rootView;
	}

	public Dialog showWaitDialog(String msg, boolean isCanCancelabel, Object tag) {
		dismissDialog();
		// A dialog needs the host activity as its context, so this must run while the fragment is
		// attached.
		waitDialog = DialogMaker.showCommenWaitDialog(getActivity(), msg, this, isCanCancelabel, tag);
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
		alertDialog = DialogMaker.showCommonAlertDialog(getActivity(), title, msg, btns, this, isCanCancelabel,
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
	public void onDestroyView() {
		dismissDialog();
		super.onDestroyView();
	}
}
