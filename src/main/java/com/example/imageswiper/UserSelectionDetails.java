/*
 * Keeps string values under keys in one private preferences file; getData gives null for a key
 * that was never set.
 */
package com.example.imageswiper;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSelectionDetails {
	private static final String PREFS_NAME = "UserSelectionDetails";

	public static void setData(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes at once, so a getData that follows, as in the next activity, sees the
		// value.
		editor.commit();
	}

	public static String getData(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
	}
}
