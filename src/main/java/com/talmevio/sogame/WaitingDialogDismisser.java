/*
 * Hides the shared waiting dialog if it exists and is showing; stopWaiting posts it.
 */
package com.talmevio.sogame;

class WaitingDialogDismisser implements Runnable
{
	WaitingDialogDismisser(MainActivity ma)
	{
		activity = ma;
	}
	
	final public void run()
	{
	    if( activity.mProgressDialog != null && activity.mProgressDialog.isShowing() )
	    	activity.mProgressDialog.dismiss();
	}
	
	final MainActivity activity;
}
