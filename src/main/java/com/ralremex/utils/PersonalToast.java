/*
 * Shows short toasts through the Context passed to the constructor, held for the object's whole
 * life.
 */
package com.ralremex.utils;

import android.content.Context;
import android.widget.Toast;

public class PersonalToast {

	private final Context context;

	public PersonalToast(Context context) {
		this.context = context;
	}

	public void toastShow(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
