/*
 * Entry point for carrier billing. init builds the single shared MMPayData, onPause and onResume
 * pass Activity lifecycle events to MobileAgent, and pay hands orders to that shared instance.
 */
package com.talmevio.charge;

import android.content.Context;
import android.os.Handler;

import com.chinaMobile.MobileAgent;
import com.talmevio.library.report.ReportCallback;

import org.json.JSONObject;

public class ChargeMMPay {

	private static final String TAG = "ChargeMMPay";

	/**
	 * Stays null until the task posted by init runs, so pay must not be called before then.
	 */
	static MMPayData mMMPayData;

	public static void init(final Context context, final JSONObject chargeData) {

		Handler handler = new Handler(context.getMainLooper());

		// Posting to the main looper makes init return at once, and it lets MMPayData's Handler
		// bind to the main thread.
		handler.post(new Runnable() {
			public void run() {
				mMMPayData = new MMPayData(context, chargeData);
			}
		});

	}

	/**
	 * 当用户退出某 Activity 时调用此方法
	 * 
	 * @param context
	 *            当前Activity的上下文
	 */
	public static void onPause(Context context) {
		MobileAgent.onPause(context);
	}

	/**
	 * 当用户进入 某 Activity 时调用此方法
	 * 
	 * @param context
	 *            当前Activity的上下文
	 */
	public static void onResume(Context context) {
		MobileAgent.onResume(context);
	}

	public static void pay(Context context, String chargeKey,
			JSONObject chargeData, ReportCallback callback) {
		mMMPayData.pay(context, chargeKey, chargeData, callback);
	}
}
