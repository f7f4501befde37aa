package com.talmevio.library.util;

import android.content.Context;

/**
 * Whether this is the install's first start, kept in SharedPreferences; true until set.
 */
public class LaunchStateHelper {

	private static final String PREFS = "launch_state";
	private static final String KEY_FIRST_LAUNCH = "first_launch";

	public static boolean isFirstLaunch(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getBoolean(KEY_FIRST_LAUNCH, true);
	}

	/**
	 * commit() writes on the calling thread before returning; its success result is ignored.
	 */
	public static void setFirstLaunch(Context context, boolean firstLaunch) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_FIRST_LAUNCH, firstLaunch).commit();
	}
}
