/*
 * Keeps one process-wide snapshot of the device's IMEI and IMSI. init reads both from
 * TelephonyManager and replaces the shared instance. getInstance returns null until init has run.
 */
package com.talmevio.library.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's IMEI and IMSI, read from TelephonyManager by init.
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	/**
	 * Fixed when the object is built; a later init builds a new object instead of changing these.
	 */
	private final String imei;
	private final String imsi;

	private DeviceInfo(String imei, String imsi) {
		this.imei = imei;
		this.imsi = imsi;
	}

	public static void init(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		instance = new DeviceInfo(tm.getDeviceId(), tm.getSubscriberId());
	}

	public static DeviceInfo getInstance() {
		return instance;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}
}
