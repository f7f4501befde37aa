/*
 * Stand-in for EasyNDK's bridge to the native game, which no registry serves. The native game is
 * not here, so each message meant for it is logged (tag "AndroidNDKHelper", text "<name> <json>"),
 * where runs and tests read what native code receives.
 */
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {

	private static Object receiver;

	public static void SetNDKReciever(Object ndkReceiver) {
		receiver = ndkReceiver;
	}

	public static void SendMessageWithParameters(String name, JSONObject parameters) {
		Log.i("AndroidNDKHelper", name + " " + parameters);
	}
}
