/*
 * Sends one custom Umeng analytics event, posted to the UI thread by MainActivity.umAgentOnEvent.
 */
package com.talmevio.sogame;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class EventReporter implements Runnable
{
	EventReporter(MainActivity ma, HashMap params, String id)
	{
		activity = ma;
		mapParams = params;
		eventId = id;
	}

	final public void run()
	{
		// An empty map sends the event without attributes.
		if (mapParams.size() > 0)
			MobclickAgent.onEvent(activity, eventId, mapParams);
		else
			MobclickAgent.onEvent(activity, eventId);
	}
	
	final MainActivity activity;
	private final HashMap mapParams; 
	private final String eventId;
}
