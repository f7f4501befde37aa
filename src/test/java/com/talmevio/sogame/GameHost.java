package com.talmevio.sogame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import reportserver.ReportServer;

/**
 * The start. Robolectric hosts the app: MainActivity is created as Android would (create, start,
 * resume), with the report server stand-in beside it. Then this plays the native game's part: each
 * line "<method> <json>" of standard input calls that public method of the activity with the JSON,
 * as native code does through AndroidNDKHelper. For the player, "click <view id>" presses a view
 * of the foremost screen that the app opened, and "back" presses Back there. The log goes to
 * standard output ("AndroidNDKHelper" lines are what native code receives), with each activity
 * that the app asks to start; the app's own screens are opened and their views printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost
{
	@Test
	public void run() throws Exception
	{
		// Sends the app's log to standard output, where the native messages appear.
		ShadowLog.stream = System.out;
		HttpServer reportServer = startReportServer(System.out);
		List<Activity> screens = new ArrayList<Activity>();
		screens.add(start().get());
		settle();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			// The limit of 2 keeps the JSON whole even when it holds spaces; a blank line gives an
			// empty words[0] and does nothing.
			String[] words = line.trim().split(" ", 2);
			try
			{
				// The front screen is the last one not finishing, or the newest if all are;
				// finished screens stay in the list.
				Activity front = screens.get(screens.size() - 1);
				for (Activity screen : screens)
					if (!screen.isFinishing())
						front = screen;
				// Method calls always go to MainActivity, the first screen, whichever screen is in
				// front; a missing argument becomes {}.
				if ("click".equals(words[0]))
					front.findViewById(front.getResources().getIdentifier(words[1], "id", front.getPackageName())).performClick();
				else if ("back".equals(words[0]))
				{
					front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				}
				else if (!words[0].isEmpty())
					call((MainActivity) screens.get(0), words[0], words.length > 1 ? words[1] : "{}");
				settle();
				// Drains every activity the step asked to start; only intents naming a component
				// are opened, others such as ACTION_VIEW are just printed.
				for (Intent intent = nextStarted(); intent != null; intent = nextStarted())
				{
					System.out.println("start " + intent + " " + intent.getExtras());
					if (intent.getComponent() != null)
						screens.add(open(intent));
				}
				// Moves the main looper's clock on 500 ms, so tasks posted that far ahead run
				// before the next line is read.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			}
			catch (Exception e)
			{
				// A failing line is logged and the loop goes on with the next one.
				Log.e("GameHost", line, e);
			}
		}
		reportServer.stop(0);
	}

	/** Starts the report server stand-in at the app's REPORT_URL; it prints the reports to out. */
	static HttpServer startReportServer(PrintStream out) throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		// Reads the same meta-data as Reporter, so the app's reports reach this server.
		return ReportServer.start(app.getPackageManager().getApplicationInfo(app.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("REPORT_URL"), out);
	}

	/** Creates MainActivity as Android does: create, start, resume. */
	static ActivityController<MainActivity> start()
	{
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Calls the activity's public method by name with the JSON, as native code does, and settles. */
	static void call(MainActivity activity, String method, String json) throws Exception
	{
		// The method must be public and take exactly one JSONObject; an exception it throws
		// arrives wrapped in InvocationTargetException.
		MainActivity.class.getMethod(method, JSONObject.class).invoke(activity, new JSONObject(json));
		settle();
	}

	/** Runs what the main looper has due, then waits for the reports on their way. */
	static void settle() throws InterruptedException
	{
		// idle() runs only tasks already due; the joins then wait up to 20 s for each report
		// thread, found by the name Reporter gives it.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if ("Reporter".equals(thread.getName()))
				thread.join(20000);
	}

	static Intent nextStarted()
	{
		// Each call takes one intent off the queue; null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens a screen of this app that it asked to start, as Android would, and prints its views. */
	static Activity open(Intent intent) throws Exception
	{
		// setup() runs create, start and resume with the app's own intent, so the screen sees its
		// extras.
		Activity screen = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		StringBuilder views = new StringBuilder(screen.getClass().getSimpleName() + " shows:");
		describe(screen.findViewById(android.R.id.content), views);
		System.out.println(views);
		return screen;
	}

	private static void describe(View view, StringBuilder views)
	{
		// Views without an id, and the content frame itself, are walked but not named.
		if (view.getId() != View.NO_ID && view.getId() != android.R.id.content)
		{
			views.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
			if (view instanceof TextView)
				views.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
				describe(((ViewGroup) view).getChildAt(i), views);
	}

	/** What native code has received, "<name> <json>" each. */
	static List<String> nativeMessages()
	{
		List<String> messages = new ArrayList<String>();
		// Messages come in the order logged; ShadowLog.clear() empties them.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidNDKHelper"))
			messages.add(item.msg);
		return messages;
	}
}
