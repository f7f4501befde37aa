/*
 * Stand-in for China Mobile's statistics agent, which no registry serves: it logs each pause and
 * resume it is told of (tag "MobileAgent") instead of sending them to China Mobile.
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {

	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		Log.i("MobileAgent", "onResume " + context.getClass().getName());
	}
}
