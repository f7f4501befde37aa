/*
 * Receives the confirm-or-cancel choice from the charge confirmation dialog and turns it into
 * either a payment call or a failure result for the stored request.
 */
package com.talmevio.sogame;

import com.talmevio.dialog.ChargeListener;
import com.talmevio.library.report.ReportCallback;

class ChargeStepAdapter implements ChargeListener
{
	ChargeStepAdapter(final PayDispatchTask dispatch, final String name, final String strPoint, final String title, final String price, ReportCallback report)
	{
		owner = dispatch;
		chargeName = name;
		point = strPoint;
		goodName = title;
		price_ = price;
		callback = report;
	}
	
	final public void onConfirm()
	{
		owner.activity.callPay(chargeName, point, goodName, price_, callback);
	}
	
	/**
	 * Cancelling sends failure to native code but skips analytics reporting and does not try
	 * another charge type.
	 */
	final public void onCancel()
	{
		owner.activity.reportCharge(false, chargeName, null, false);
	}
	
	final PayDispatchTask owner;
	
	private final String chargeName;
	private final String point;
	private final String goodName;
	private final String price_;
	private final ReportCallback callback;	
}
