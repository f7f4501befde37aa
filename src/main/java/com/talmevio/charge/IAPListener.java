package com.talmevio.charge;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmevio.library.report.ReportCallback;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives purchase SDK callbacks and turns a billing result into a ReportCallback call.
 * setChargePayCallback must run before onBillingFinish, because that method writes msg and orderID
 * into the stored params and passes them to the stored callback. onInitFinish sends an INIT_FINISH
 * message, carrying the SDK's reason text, to the handler given at construction.
 */
public class IAPListener implements OnPurchaseListener {

	private static final String TAG = "IAPListener";

	private Handler iapHandler = null;

	private ReportCallback chargePayCallback;
	private JSONObject chargePayParams;

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int code, HashMap info) {
		Log.d(TAG, "billing finish, status code = " + code);
		iapHandler.obtainMessage(IAPHandler.BILL_FINISH);
		// Codes 102, 104 and 1001 count as success, and any other code is a failure that uses
		// Purchase.getReason(code) as msg. For example, code 102 leads to onResult(true, ...) with
		// the success text.
		if (code != 102 && code != 104 && code != 1001) {

			try {
				chargePayParams.put("msg", Purchase.getReason(code));
				// orderID is the empty string in both branches.
				chargePayParams.put("orderID", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			chargePayCallback.onResult(false, chargePayParams);
		} else {

			try {
				chargePayParams.put("msg", "订购成功");
				chargePayParams.put("orderID", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			chargePayCallback.onResult(true, chargePayParams);
		}
	}

	public IAPListener(Handler h) {
		this.iapHandler = h;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		msg.obj = "初始化结果：" + Purchase.getReason(code);
		msg.sendToTarget();
	}

	public void setChargePayCallback(ReportCallback chargePayCallback,
			JSONObject chargePayParams) {
		this.chargePayCallback = chargePayCallback;
		this.chargePayParams = chargePayParams;
	}

	@Override
	public void onQueryFinish(int code, HashMap info) {
	}

	@Override
	public void onUnsubscribeFinish(int code) {
	}

}
