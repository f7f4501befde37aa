/*
 * Opens the update dialog on the UI thread when callbackInit receives a non-empty update URL.
 */
package com.talmevio.sogame;

class UpdateDialogTask  implements Runnable
{
	UpdateDialogTask(MainActivity ma, String strUrl)
	{
		activity = ma;
		url = strUrl;
	}
	
	final public void run()
	{
		activity.showUpdateDialog(url);
	}
	
	final MainActivity activity;
	private final String url;
}
