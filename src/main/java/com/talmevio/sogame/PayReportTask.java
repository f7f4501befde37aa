/*
 * Records a successful purchase in Umeng game analytics; reportCharge builds it with the price
 * already divided by 100, so "600" arrives as 6.0.
 */
package com.talmevio.sogame;

import com.umeng.analytics.game.UMGameAgent;

class PayReportTask implements Runnable
{
	PayReportTask(MainActivity ma, double dActualPrice, String title)
	{
		activity = ma;
		amount = dActualPrice;
		goodName = title;
	}
	
	final public void run()
	{
		UMGameAgent.pay(amount, goodName, 1, amount, 0);
	}
	
	final MainActivity activity;
	private final double amount;
	private final String goodName;
}
