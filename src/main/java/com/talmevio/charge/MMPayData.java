/*
 * Holds the purchase SDK singleton and its listener. The constructor sets app credentials from
 * chargeData's mmpay object and starts SDK init. The SDK reports back through IAPListener, whose
 * handler sets mInitFinished on INIT_FINISH. pay looks up a product by key under mmpay.chargeInfo
 * and places an order only once that flag is set.
 */
package com.talmevio.charge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmevio.library.report.ReportCallback;

import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

class MMPayData {

	private static final String TAG = "ChargeMMPay";

	public Purchase mPurchase;
	public IAPListener mListener;

	/**
	 * This flag is written only by the handler below, which binds to the looper of the thread that
	 * builds this object, and pay refuses orders while it is false.
	 */
	boolean mInitFinished = false;

	public MMPayData(Context context, JSONObject chargeData) {
		super();
		init(context, chargeData);
	}

	private void init(Context context, JSONObject chargeData) {

		Log.i(TAG, "mm init");

		mListener = new IAPListener(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case IAPHandler.INIT_FINISH:
					mInitFinished = true;
					Log.i(TAG, "INIT_FINISH");
					break;
				case IAPHandler.BILL_FINISH:
					Log.i(TAG, "BILL_FINISH");
					break;
				default:
					Log.i(TAG, "INIT_ERROR " + msg.what);
					break;
				}
			}
		});

		mPurchase = Purchase.getInstance();

		// A missing mmpay, appID or appKey is only logged, and SDK init still runs without app
		// info.
		try {
			JSONObject mmPayData = chargeData.getJSONObject("mmpay");
			String appId = mmPayData.getString("appID");
			String appKey = mmPayData.getString("appKey");
			Log.i(TAG, "setAppInfo " + appId);
			mPurchase.setAppInfo(appId, appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			mPurchase.init(context, mListener);
			Log.i(TAG, "init called");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void pay(Context context, String chargeKey, JSONObject chargeData,
			ReportCallback cb) {

		try {
			JSONObject chargeTable = chargeData.getJSONObject("mmpay")
					.getJSONObject("chargeInfo");

			JSONObject chargeKeyObj = chargeTable.getJSONObject(chargeKey);

			String goodName = chargeKeyObj.getString("goodName");
			String price = chargeKeyObj.getString("price");
			String chargeID = chargeKeyObj.getString("chargeID");

			JSONObject chargeResultData = new JSONObject();
			chargeResultData.put("price", price);
			chargeResultData.put("goodName", goodName);

			// The lookup runs before this check, so a bad key fails through JSONException even
			// before init ends. Both paths report false with an empty object.
			if (!mInitFinished) {
				Log.e(TAG, "mm init not finished");
				cb.onResult(false, new JSONObject());
				return;
			}

			// The listener holds one callback at a time, so a second pay before billing finishes
			// replaces the first callback and its params.
			mListener.setChargePayCallback(cb, chargeResultData);
			mPurchase.order(context, chargeID, 1, "helloworld", false,
					mListener);
		} catch (JSONException e) {
			e.printStackTrace();
			cb.onResult(false, new JSONObject());
			return;
		}

	}

}
