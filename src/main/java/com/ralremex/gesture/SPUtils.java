/*
 * Reads and writes one private SharedPreferences file. put picks the typed setter from the runtime
 * class of the value. get picks the typed getter from the class of the default. A key must
 * therefore be read with a default of the same type it was written with.
 */
package com.ralremex.gesture;

import android.content.Context;
import android.content.SharedPreferences;

/** The gesture lock's own store (uid, gesturePsd, loginshoushi), typed by the value or default given. */
public class SPUtils {

	public static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Anything that is not a Boolean, Integer, Float or Long is stored as its toString
			// text. A null value goes to putString as null, which removes the key.
			editor.putString(key, object == null ? null : object.toString());
		}
		// commit writes before returning, so a following get sees the value.
		editor.commit();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = prefs(context);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A String or null default reads a string. Any other default type fails this cast.
		return sp.getString(key, (String) defaultObject);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
}
