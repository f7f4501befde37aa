package com.talmevio.charge;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for purchase status codes. INIT_FINISH passes its string to initShow, which does
 * nothing, and every other code falls through unhandled.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	public static final int BILL_FINISH = 10001;

	public static final int QUERY_FINISH = 10002;

	public static final int UNSUB_FINISH = 10003;

	private void initShow(String text) {
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case INIT_FINISH:
			initShow((String) msg.obj);
			break;
		default:
			break;
		}
	}

}
