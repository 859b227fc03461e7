/*
 * Logs at info level. String.valueOf turns a null message into the text "null".
 */
package com.ralremex.utils;

import android.util.Log;

public class LogM {

	public static void LOGI(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
