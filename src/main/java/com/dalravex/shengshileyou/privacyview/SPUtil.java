/*
 * Stores and reads single values in the private share_data preferences file, choosing the typed
 * accessor from the runtime class of the value or of the default.
 */
package com.dalravex.shengshileyou.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences. get returns the type of its default value.
 */
public class SPUtil {

	private static final String FILE_NAME = "share_data";

	private static SharedPreferences sp(Context context)
	{
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value)
	{
		SharedPreferences.Editor editor = sp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Any other type is stored as text: an Integer 1 is saved as "1" and must be read back
			// with a String default, and null is saved as the string "null".
			editor.putString(key, String.valueOf(value));
		}
		// apply writes to disk in the background, but a get right after it already sees the new
		// value.
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultValue)
	{
		SharedPreferences sp = sp(context);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		// Any other default is cast to String, so an Integer default throws ClassCastException; a
		// key stored as another type also throws here.
		return sp.getString(key, (String) defaultValue);
	}
}
