/*
 * Stand-in for the MM carrier billing SDK, which no registry serves. No carrier is reached: every
 * order finishes unpaid, unless a test's own call to setPaid(true) switches it to paid.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

	static final int INIT_OK = 100;
	static final int ORDER_OK = 102;
	static final int ORDER_UNPAID = 401;

	private static final Purchase instance = new Purchase();

	private String appId;
	private boolean paid = false;

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case ORDER_UNPAID:
			return "未付费";
		default:
			return "未知结果 " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, int count, String userData, boolean once,
			OnPurchaseListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("appId", appId);
		info.put("payCode", payCode);
		listener.onBillingFinish(paid ? ORDER_OK : ORDER_UNPAID, info);
	}

	/** For tests only: whether the following orders finish paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
