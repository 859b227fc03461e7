/*
 * Shows a short toast on the LocalApplication instance, so callers pass no Context.
 */
package com.ralremex.view;

import android.widget.Toast;

import com.ralremex.application.LocalApplication;

public class ToastMaker {

	public static void showShortToast(String msg) {
		Toast.makeText(LocalApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
