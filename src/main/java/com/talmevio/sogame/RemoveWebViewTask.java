package com.talmevio.sogame;

import android.view.ViewGroup;

/**
 * Takes the web panel off the screen; a later layoutWebView makes a new one.
 */
class RemoveWebViewTask implements Runnable
{
	RemoveWebViewTask(MainActivity ma)
	{
		activity = ma;
	}

	final public void run()
	{
		// With no panel this only clears the fields, so a repeated call changes nothing.
		if( activity.m_webLayout != null )
		{
			((ViewGroup) activity.m_webLayout.getParent()).removeView(activity.m_webLayout);
			// Destroyed after it is detached; the view must not be used after this.
			activity.m_webView.destroy();
		}
		activity.m_webLayout = null;
		activity.m_webView = null;
	}

	final MainActivity activity;
}
