/*
 * Shows the shared indeterminate waiting dialog kept on MainActivity and posted by showWaiting;
 * the dismisser hides the same instance.
 */
package com.talmevio.sogame;

import android.app.ProgressDialog;

class WaitingDialogShower implements Runnable
{
	WaitingDialogShower(MainActivity ma, String strMsg)
	{
		activity = ma;
		message = strMsg;
	}
	
	final public void run()
	{
		// The message is set only when the dialog is first created, so later calls reuse the
		// dialog with its earlier text.
		if( activity.mProgressDialog == null )
		{
			activity.mProgressDialog = new ProgressDialog(activity);
	        activity.mProgressDialog.setIndeterminate(true); 
	        activity.mProgressDialog.setMessage(message);
		}
		
	    if( !activity.mProgressDialog.isShowing() )
	    	activity.mProgressDialog.show();
	}
	
	final MainActivity activity;
	private final String message;
}
