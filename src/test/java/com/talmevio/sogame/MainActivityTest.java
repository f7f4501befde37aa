package com.talmevio.sogame;

import static com.talmevio.sogame.GameHost.call;
import static com.talmevio.sogame.GameHost.nativeMessages;
import static com.talmevio.sogame.GameHost.nextStarted;
import static com.talmevio.sogame.GameHost.open;
import static com.talmevio.sogame.GameHost.settle;
import static com.talmevio.sogame.GameHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talmevio.dialog.ViewIds;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the shell does for the native game, through MainActivity as the start creates it, called as
 * the native game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * One charge type, mmpay, with one charge point keyed "1". chargePay's price field picks the
	 * point by that key, so "1" buys 金币 at "600" and "9" finds no point.
	 */
	static final String CHARGE_DATA = "{\"mmpay\":{\"className\":\"com.talmevio.charge.ChargeMMPay\","
			+ "\"appID\":\"300000000000\",\"appKey\":\"KEY\",\"chargeInfo\":{\"1\":"
			+ "{\"goodName\":\"金币\",\"price\":\"600\",\"chargeID\":\"30000000000001\"}}}}";

	/**
	 * Gathers the server's output, one "report <json>" line per report, which count and the report
	 * assertions search.
	 */
	private final ByteArrayOutputStream reports = new ByteArrayOutputStream();
	private HttpServer reportServer;

	@Before
	public void startReportServer() throws Exception
	{
		// Bound anew before each test on REPORT_URL's address, so it is stopped after each test
		// for the next one to bind again.
		reportServer = GameHost.startReportServer(new PrintStream(reports, true, "UTF-8"));
	}

	@After
	public void stopReportServer()
	{
		reportServer.stop(0);
		// Without this reset, a test's setPaid(true) would make later tests' orders succeed.
		Purchase.getInstance().setPaid(false);
	}

	private static String init(String chargeType, String update) throws Exception
	{
		// chargeData goes in as text holding JSON, not as a nested object.
		return new JSONObject().put("chargeData", CHARGE_DATA).put("chargeType", chargeType)
				.put("update", update).toString();
	}

	/**
	 * Drops the reports and messages from start and init, so counts and lastMessage see only what
	 * follows.
	 */
	private MainActivity startWithCharge(String chargeType, String update) throws Exception
	{
		MainActivity activity = start().get();
		call(activity, "callbackInit", init(chargeType, update));
		reports.reset();
		ShadowLog.clear();
		return activity;
	}

	/**
	 * Matching the name plus a space keeps a name from matching a longer one that begins with it.
	 * Returns null when no message has that name.
	 */
	private static JSONObject lastMessage(String name) throws Exception
	{
		JSONObject last = null;
		for (String message : nativeMessages())
			if (message.startsWith(name + " "))
				last = new JSONObject(message.substring(name.length() + 1));
		return last;
	}

	/**
	 * Limit -1 keeps trailing empty pieces, so n matches give n + 1 pieces. For two request
	 * reports the split yields 3 and count returns 2.
	 */
	private int count(String status) throws Exception
	{
		return reports.toString("UTF-8").split("\"status\":\"" + status + "\"", -1).length - 1;
	}

	@Test
	public void firstStartReportsNewAndTellsNative() throws Exception
	{
		start();
		settle();
		assertEquals(1, count("new"));
		JSONObject onCreate = lastMessage("onCreate");
		assertEquals("com.talmevio.sogame", onCreate.getString("package"));
		assertEquals("official", onCreate.getString("channel"));
		assertEquals("0000000000", onCreate.getString("mmchannel"));
		assertEquals("sogame", onCreate.getString("appname"));
		assertEquals("1.0", onCreate.getString("appver"));
		assertTrue(reports.toString("UTF-8").contains("\"package\":\"com.talmevio.sogame\""));

		// The second start finds the first-start flag already stored, so no second "new" report is
		// expected, and two native messages in all.
		start();
		settle();
		assertEquals(1, count("new"));
		assertEquals(2, nativeMessages().size());
	}

	@Test
	public void emptyChargeTypeFallsBackToPaySdkAndUpdateOpensTip() throws Exception
	{
		MainActivity activity = start().get();
		// An empty chargeType still allows a pay, as the later chargePay shows. A non-empty update
		// starts the TipDialog with that URL as openurl.
		call(activity, "callbackInit", init("", "http://127.0.0.1/new.apk"));
		Intent tip = nextStarted();
		assertEquals("com.talmevio.dialog.TipDialog", tip.getComponent().getClassName());
		assertEquals(3, tip.getIntExtra("type", 0));
		assertEquals(2, tip.getIntExtra("intent", 0));
		assertEquals("http://127.0.0.1/new.apk", tip.getStringExtra("openurl"));

		call(activity, "chargePay", "{\"price\":\"1\",\"dialog\":\"0\"}");
		assertEquals("未付费", lastMessage("chargeCallback").getString("msg"));
	}

	@Test
	public void updateTipConfirmOpensUrlAndBackDoesNothing() throws Exception
	{
		startWithCharge("mmpay", "http://127.0.0.1/new.apk");
		Activity tip = open(nextStarted());
		assertEquals("游戏版本已更新，安装新版本获得更好游戏体验！",
				((TextView) tip.findViewById(ViewIds.text_tip)).getText().toString());

		// Back is sent as a down and up pair, as a real key press would be.
		tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(tip.isFinishing());

		tip.findViewById(ViewIds.btn_orange).performClick();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/new.apk", view.getDataString());
		// The exit waits 500 ms on the main looper; running it would end the test JVM.
		assertEquals(SystemClock.uptimeMillis() + 500,
				shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
		assertFalse(tip.isFinishing());
	}

	@Test
	public void payAnswersNativeAndReports() throws Exception
	{
		MainActivity activity = startWithCharge("mmpay", "");
		// The unpaid stub order gives result "0". The failed report carries the point's price
		// "600", not the "1" the game passed.
		call(activity, "chargePay", "{\"price\":\"1\",\"dialog\":\"0\"}");
		JSONObject result = lastMessage("chargeCallback");
		assertEquals("0", result.getString("result"));
		assertEquals("未付费", result.getString("msg"));
		String sent = reports.toString("UTF-8");
		assertTrue(sent.contains("\"status\":\"request\",\"goodName\":\"金币\""));
		assertTrue(sent.contains("\"status\":\"failed\",\"goodName\":\"金币\",\"msg\":\"未付费\",\"orderID\":\"\",\"price\":\"600\""));

		// From here orders finish paid, giving result "1" and one success report.
		Purchase.getInstance().setPaid(true);
		call(activity, "chargePay", "{\"price\":\"1\",\"dialog\":\"0\"}");
		result = lastMessage("chargeCallback");
		assertEquals("1", result.getString("result"));
		assertEquals("订购成功", result.getString("msg"));
		assertEquals(1, count("success"));
	}

	@Test
	public void failedPayTriesTheNextChargeType() throws Exception
	{
		// Two charge types joined by "|": after the first fails, the second is tried. The test
		// expects two request reports, but only one failed report and one native answer.
		MainActivity activity = startWithCharge("mmpay|mmpay", "");
		call(activity, "chargePay", "{\"price\":\"1\",\"dialog\":\"0\"}");
		assertEquals(2, count("request"));
		assertEquals(1, count("failed"));
		assertEquals(1, nativeMessages().size());
	}

	@Test
	public void payWithoutChargeTypesOrWithUnknownPointAnswersFailure() throws Exception
	{
		MainActivity activity = start().get();
		call(activity, "chargePay", "{\"price\":\"1\",\"dialog\":\"0\"}");
		assertEquals("0", lastMessage("chargeCallback").getString("result"));

		call(activity, "callbackInit", init("mmpay", ""));
		// Clearing the log keeps lastMessage from finding the earlier failure, so the next
		// assertion shows that the unknown point "9" is answered too.
		ShadowLog.clear();
		call(activity, "chargePay", "{\"price\":\"9\",\"dialog\":\"0\"}");
		assertEquals("0", lastMessage("chargeCallback").getString("result"));
	}

	@Test
	public void payWithConfirmation() throws Exception
	{
		MainActivity activity = startWithCharge("mmpay", "");
		// With dialog "1", a ChargeDialog asks first and shows the price "600" as 6元.
		call(activity, "chargePay", "{\"price\":\"1\",\"dialog\":\"1\"}");
		Activity charge = open(nextStarted());
		assertEquals("共需支付话费：6元", ((TextView) charge.findViewById(ViewIds.text_price)).getText().toString());
		assertEquals("金币", ((TextView) charge.findViewById(ViewIds.text_goodname)).getText().toString());

		// Closing does not pay. It starts a second screen: its orange button reopens the
		// ChargeDialog, and its gray button gives up with 客户端异常 and sends no report.
		charge.findViewById(ViewIds.image_close).performClick();
		Activity charge2 = open(nextStarted());
		charge2.findViewById(ViewIds.btn_orange).performClick();
		assertEquals("com.talmevio.dialog.ChargeDialog", nextStarted().getComponent().getClassName());
		charge2.findViewById(ViewIds.btn_gray).performClick();
		settle();
		JSONObject result = lastMessage("chargeCallback");
		assertEquals("0", result.getString("result"));
		assertEquals("客户端异常", result.getString("msg"));
		assertEquals("", reports.toString("UTF-8"));

		// Confirming on the first dialog goes on to the order, after exactly one request report.
		charge.findViewById(ViewIds.btn_orange).performClick();
		settle();
		assertEquals("未付费", lastMessage("chargeCallback").getString("msg"));
		assertEquals(1, count("request"));
	}

	@Test
	public void pauseAndResumeReachChargeClasses() throws Exception
	{
		ActivityController<MainActivity> controller = start();
		// Runs before the pause so that MobileAgent logs onPause, then onResume.
		call(controller.get(), "callbackInit", init("mmpay", ""));
		controller.pause().resume();
		List<ShadowLog.LogItem> agent = ShadowLog.getLogsForTag("MobileAgent");
		assertEquals(2, agent.size());
		assertTrue(agent.get(0).msg.startsWith("onPause"));
		assertTrue(agent.get(1).msg.startsWith("onResume"));
	}

	@Test
	public void showTipToasts() throws Exception
	{
		call(start().get(), "showTip", "{\"tip\":\"你好\"}");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void waitingShowsDefaultTextUntilStopped() throws Exception
	{
		MainActivity activity = start().get();
		// An empty msg gets the default text.
		call(activity, "showWaiting", "{\"msg\":\"\"}");
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertEquals("请稍候...", shadowOf(waiting).getMessage().toString());
		call(activity, "stopWaiting", "{}");
		assertFalse(waiting.isShowing());
	}

	@Test
	public void webPanelShowsUrlOrOfflinePageAndGoesAway() throws Exception
	{
		MainActivity activity = start().get();
		// x and y become the web view's left and top margins, and w and h its size.
		call(activity, "layoutWebView", "{\"x\":10,\"y\":20,\"w\":300,\"h\":200}");
		call(activity, "setWebView", "{\"url\":\"http://127.0.0.1/a.html\",\"defaultUrl\":\"file:///android_asset/web/index.html\"}");
		LinearLayout.LayoutParams place = (LinearLayout.LayoutParams) activity.m_webView.getLayoutParams();
		assertEquals(10, place.leftMargin);
		assertEquals(20, place.topMargin);
		assertEquals(300, place.width);
		assertEquals(200, place.height);
		assertTrue(activity.m_webView.isAttachedToWindow());
		assertEquals("http://127.0.0.1/a.html", shadowOf(activity.m_webView).getLastLoadedUrl());

		// With no active network, updateURL loads the defaultUrl kept from setWebView instead of
		// its own url.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		call(activity, "updateURL", "{\"url\":\"http://127.0.0.1/b.html\"}");
		assertEquals("file:///android_asset/web/index.html", shadowOf(activity.m_webView).getLastLoadedUrl());

		// Kept because removeWebView sets m_webLayout to null; the test then checks that the panel
		// has lost its parent.
		LinearLayout panel = activity.m_webLayout;
		call(activity, "removeWebView", "{}");
		assertNull(panel.getParent());
		assertNull(activity.m_webView);
	}
}
