package com.talmevio.library.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Sends reports to the maker's report server at the REPORT_URL meta-data: "new" at an install's
 * first start, "request" before a payment, "success" or "failed" after it.
 */
public class Reporter {

	private static final String TAG = "Reporter";

	/**
	 * Posts the fields and the package name as JSON, a null field as "", on a thread of its own
	 * named "Reporter", since Android forbids network on the main thread. Where a callback is
	 * given, it gets whether the server took the report, and the server's answer.
	 */
	public static void report(Context context, String status, String goodName, String msg,
			String orderID, String price, final ReportCallback callback) {
		final String url;
		final JSONObject report = new JSONObject();
		try {
			// With no meta-data at all this throws, so nothing is sent and the callback never
			// runs; a missing REPORT_URL key fails only later, on the thread.
			url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("REPORT_URL");
			report.put("status", status == null ? "" : status);
			report.put("goodName", goodName == null ? "" : goodName);
			report.put("msg", msg == null ? "" : msg);
			report.put("orderID", orderID == null ? "" : orderID);
			report.put("price", price == null ? "" : price);
			report.put("package", context.getPackageName());
		} catch (Exception e) {
			Log.e(TAG, "report " + status + " not sent", e);
			return;
		}

		new Thread(new Runnable() {
			public void run() {
				boolean isSuccess = false;
				JSONObject answer = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(report.toString().getBytes("UTF-8"));
					out.close();
					// The "\\A" delimiter makes next() return the whole body as one token; an
					// empty or non-JSON body throws and leaves answer null.
					answer = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8")
							.useDelimiter("\\A").next());
					// The code is checked only after the body parsed, so a 2xx answer other than
					// 200 leaves answer set while isSuccess stays false.
					isSuccess = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
				} catch (Exception e) {
					Log.e(TAG, "report failed: " + e);
				}
				// Called on this thread whether or not the post worked.
				if (callback != null) {
					callback.onResult(isSuccess, answer);
				}
			}
		}, "Reporter").start();
	}
}
