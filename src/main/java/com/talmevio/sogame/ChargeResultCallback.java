/*
 * Handles a charge SDK's result for one charge type: success is reported with analytics, and
 * failure falls through to the next configured type.
 */
package com.talmevio.sogame;

import com.talmevio.library.report.ReportCallback;

import org.json.JSONObject;

class ChargeResultCallback implements ReportCallback
{
	ChargeResultCallback(MainActivity ma, String name, int i, String strPoint)
	{
		activity = ma;
		chargeName = name;
		index = i;
		point = strPoint;
	}
	
	final public void onResult(boolean isSuccess, JSONObject obj)
	{
		if (isSuccess)
		{
			activity.reportCharge(true, chargeName, obj, true);
		}
		else if ((index + 1) < activity.mArrayChargeType.length)
		{
			activity.chargePayInternal(index + 1, point, false);
		}
		else
		{
			activity.reportCharge(false, chargeName, obj, true);
		}
	}
	
	final MainActivity activity;
	private final String chargeName;
	private final int index; 
	private final String point;
}
