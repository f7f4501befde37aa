package com.talmevio.sogame;

/**
 * Loads the url, or defaultUrl when no network is available; m_webView must already exist.
 */
class SetWebViewTask implements Runnable
{
	SetWebViewTask(MainActivity ma, String strUrl, String strDefaultUrl)
	{
		activity = ma;
		url = strUrl;
		defaultUrl = strDefaultUrl;
	}

	final public void run()
	{
		// Without an earlier layoutWebView, m_webView is null and loadUrl throws
		// NullPointerException.
		if(!activity.isNetworkConnected(activity))
			activity.m_webView.loadUrl(defaultUrl);
		else
			activity.m_webView.loadUrl(url);
	}

	final MainActivity activity;
	private final String url;
	private final String defaultUrl;
}
