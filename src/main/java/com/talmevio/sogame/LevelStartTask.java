/*
 * Reports a started game level to Umeng game analytics; MainActivity.umGameLevelStart posts it to
 * the UI thread.
 */
package com.talmevio.sogame;

import com.umeng.analytics.game.UMGameAgent;

class LevelStartTask implements Runnable
{
	LevelStartTask(MainActivity ma, String strLevel)
	{
		activity = ma;
		levelName = strLevel;
	}
	
	final public void run()
	{
		UMGameAgent.startLevel(levelName);
	}
	
	final MainActivity activity;
	final private String levelName;
}
