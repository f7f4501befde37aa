/*
 * Starts a payment on the UI thread for one charge type, either by calling the charge SDK directly
 * or by first showing a confirmation dialog whose answer a ChargeStepAdapter forwards. The stored
 * request values pass unchanged to callPay on either path.
 */
package com.talmevio.sogame;

import android.content.Intent;
import android.os.Bundle;

import com.talmevio.dialog.ChargeDialog;
import com.talmevio.library.report.ReportCallback;

class PayDispatchTask implements Runnable
{
	PayDispatchTask(MainActivity ma, boolean showDialog, String name, String strPoint, String title, String price, ReportCallback report)
	{
		activity = ma;
		this.showDialog = showDialog;
		chargeName = name;
		point = strPoint;
		goodName = title;
		price_ = price;
		callback = report;
	}
	
	final public void run()
	{
		// Without a dialog, the payment starts at once with the same values the dialog path would
		// use.
		if( !showDialog )
		{
			activity.callPay(chargeName, point, goodName, price_, callback);
		}
		else
		{
			ChargeDialog.setListener( new ChargeStepAdapter(this, chargeName, point, goodName, price_, callback));
			
			Intent it = new Intent(activity, ChargeDialog.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try{
				Bundle bundle = new Bundle();
				// price must be an integer string; a parse failure lands in the catch and reports
				// failure with analytics.
				bundle.putInt("price",  Integer.parseInt(price_));
				bundle.putString("goodname", goodName);
				it.putExtras(bundle);
				activity.startActivity(it);
			}catch(Exception e){
				activity.reportCharge(false, chargeName, null, true);							
				e.printStackTrace();
			}
		}
	}
	
	final MainActivity activity;
	
	private final boolean showDialog;
	private final String chargeName;
	private final String point;
	private final String goodName;
	private final String price_;
	private final ReportCallback callback;
}
