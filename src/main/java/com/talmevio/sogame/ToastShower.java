/*
 * Shows a short toast with the given text; showTip posts it to the main looper.
 */
package com.talmevio.sogame;

import android.widget.Toast;

class ToastShower implements Runnable
{
	ToastShower(MainActivity ma, String str)
	{
		activity = ma;
		text = str;
	}

	final public void run()
	{
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	final MainActivity activity;
	final private String text;
}
