/*
 * Reports a finished game level to Umeng game analytics; MainActivity.umGameLevelFinish posts it
 * to the UI thread.
 */
package com.talmevio.sogame;

import com.umeng.analytics.game.UMGameAgent;

class LevelFinishTask implements Runnable
{
	LevelFinishTask(MainActivity ma, String strLevel)
	{
		activity = ma;
		levelName = strLevel;
	}

	final public void run()
	{
		UMGameAgent.finishLevel(levelName);
	}

	final MainActivity activity;
	private final String levelName;
}
