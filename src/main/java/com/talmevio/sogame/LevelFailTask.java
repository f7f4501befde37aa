/*
 * Reports a failed game level to Umeng game analytics; MainActivity.umGameLevelFail posts it to
 * the UI thread.
 */
package com.talmevio.sogame;

import com.umeng.analytics.game.UMGameAgent;

class LevelFailTask implements Runnable
{
	LevelFailTask(MainActivity ma, String strLevel)
	{
		activity = ma;
		levelName = strLevel;
	}
	
	final public void run()
	{
		UMGameAgent.failLevel(levelName);
	}
	
	final MainActivity activity;
	private final String levelName;
}
