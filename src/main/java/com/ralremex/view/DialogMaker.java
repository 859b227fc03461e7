/*
 * Builds and shows dialogs in the dialog_common style: an alert with a title, a message and a row
 * of buttons, or a wait dialog with a message. Both go through setCancel, which reports back-key
 * cancels to the callback along with the caller's tag. Both return the shown dialog for the caller
 * to dismiss.
 */
package com.ralremex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralremex.R;

public class DialogMaker {

	public interface DialogCallBack {
		void onButtonClicked(Dialog dialog, int position, Object tag);

		void onCancelDialog(Dialog dialog, Object tag);
	}

	public static Dialog showCommonAlertDialog(Context context, String title, String msg, String[] btns,
			final DialogCallBack callBack, boolean isCanCancelabel, final boolean isDismissAfterClickBtn,
			final Object tag) {
		final Dialog dialog = new Dialog(context, R.style.dialog_common);
		dialog.setContentView(R.layout.dialog_common_alert);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		titleView.setText(title);
		// A null or empty title hides the title view.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(msg);
		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.dialog_buttons);
		int count = btns == null ? 0 : btns.length;
		for (int i = 0; i < count; i++) {
			final int position = i;
			Button button = new Button(context);
			button.setText(btns[i]);
			button.setTextColor(context.getResources().getColor(R.color.orange));
			// Backgrounds follow position: a lone button gets the single style, and with three
			// buttons they are left, middle and right.
			button.setBackgroundResource(count == 1 ? R.drawable.alert_single_btn_selector
					: i == 0 ? R.drawable.alert_left_btn_selector
					: i == count - 1 ? R.drawable.alert_right_btn_selector : R.drawable.alert_mid_btn_selector);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissal comes before the callback, and position is the button's index in
					// btns.
					if (isDismissAfterClickBtn) {
						dialog.dismiss();
					}
					if (callBack != null) {
						callBack.onButtonClicked(dialog, position, tag);
					}
				}
			});
			// Width 0 with weight 1 gives every button an equal share of the row.
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		setCancel(dialog, callBack, isCanCancelabel, tag);
		dialog.show();
		return dialog;
	}

	public static Dialog showCommenWaitDialog(Context context, String msg, DialogCallBack callBack,
			boolean isCanCancelabel, Object tag) {
		Dialog dialog = new Dialog(context, R.style.dialog_common);
		// There are no buttons, so this dialog closes through dismiss() on the returned dialog or,
		// if cancelable, the back key.
		dialog.setContentView(R.layout.dialog_common_wait);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(msg);
		setCancel(dialog, callBack, isCanCancelabel, tag);
		dialog.show();
		return dialog;
	}

	private static void setCancel(final Dialog dialog, final DialogCallBack callBack, boolean cancelable,
			final Object tag) {
		dialog.setCancelable(cancelable);
		// Outside touches don't cancel. onCancel runs for back-key cancels and cancel(), not for
		// dismiss(), so button clicks don't report a cancel.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (callBack != null) {
					callBack.onCancelDialog(dialog, tag);
				}
			}
		});
	}
}
