package com.talmevio.sogame;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Places the web view over the game at x, y with size w by h, in pixels; the first call creates
 * the panel.
 */
class LayoutWebViewTask implements Runnable
{
	LayoutWebViewTask(MainActivity ma, int x, int y, int w, int h)
	{
		activity = ma;
		left = x;
		top = y;
		width = w;
		height = h;
	}

	/**
	 * Touches views, so it must run on the UI thread.
	 */
	final public void run()
	{
		// Only the first call builds the panel; later calls only move and resize the existing web
		// view.
		if( activity.m_webLayout == null )
		{
			activity.m_webLayout = new LinearLayout(activity);
			activity.m_webView = new WebView(activity);
			activity.m_webLayout.addView(activity.m_webView);
			activity.addContentView(activity.m_webLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Margins inside the full-screen layout place the view: x=10, y=20 puts its top-left
		// corner 10 px right and 20 px down.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.leftMargin = left;
		params.topMargin = top;
		activity.m_webView.setLayoutParams(params);
	}

	final MainActivity activity;
	private final int left;
	private final int top;
	private final int width;
	private final int height;
}
