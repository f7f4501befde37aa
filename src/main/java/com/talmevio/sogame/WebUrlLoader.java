/*
 * Loads a URL into the activity's web view, falling back to the bundled asset page when no network
 * is available.
 */
package com.talmevio.sogame;

class WebUrlLoader implements Runnable
{
	WebUrlLoader(MainActivity ma, String strUrl)
	{
		activity = ma;
		url = strUrl;
	}

	final public void run()
	{
		if(!activity.isNetworkConnected(activity))
			activity.m_webView.loadUrl("file:///android_asset/web/index.html");
        else
        	activity.m_webView.loadUrl(url);
	}
	final MainActivity activity;
	private final String url;
}
