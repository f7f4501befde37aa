package com.talmevio.library.report;

import org.json.JSONObject;

/**
 * The result of a report or a payment, with the data that came back.
 */
public interface ReportCallback {

	/**
	 * Runs on the Reporter thread, not the main thread; obj may be null.
	 */
	void onResult(boolean isSuccess, JSONObject obj);
}
