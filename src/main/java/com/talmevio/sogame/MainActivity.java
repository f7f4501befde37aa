/*
 * Hosts the Cocos2d-x game and bridges it to Android services: native code sends JSON messages to
 * the public handlers here, and results go back through
 * AndroidNDKHelper.SendMessageWithParameters. Payments need callbackInit first, which stores the
 * charge configuration and the ordered list of charge types. chargePay then walks that list
 * through PayDispatchTask, callPay and ChargeResultCallback, and reportCharge sends the outcome.
 * Each charge SDK class is named by className in its configuration and driven through static
 * methods by reflection. UI work is posted to the main thread through small Runnable classes that
 * share this activity's fields.
 */
package com.talmevio.sogame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.talmevio.dialog.TipDialog;
import com.talmevio.library.report.Reporter;
import com.talmevio.library.report.ReportCallback;
import com.talmevio.library.util.DeviceInfo;
import com.talmevio.library.util.LaunchStateHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends Cocos2dxActivity{
	private static final String TAG = " MainActivity";
	private static final String CHANNEL_FILE = "mmiap.xml";
	/**
	 * Parsed charge configuration keyed by charge type name. Each entry holds className and
	 * chargeInfo, which maps a point id to goodName and price. It stays null until callbackInit
	 * runs.
	 */
	private JSONObject mChargeData = null;
	private native int jniCheckAPP(Context context);
	WebView m_webView;
	LinearLayout m_webLayout;
	static {
        System.loadLibrary("game");
    }
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jniCheckAPP(this);
		// Registers this activity as the receiver of messages from native code.
		AndroidNDKHelper.SetNDKReciever(this);
		UmengUpdateAgent.update(getApplicationContext());
		
		// The install report named new is sent once, because the first-launch flag is cleared
		// before it.
		if (LaunchStateHelper.isFirstLaunch(this))
		{
			LaunchStateHelper.setFirstLaunch(this, false);
			Reporter.report(this, "new", null, null, null, null, null);
		}
		
		UMGameAgent.init(this);
		JSONObject obj = new JSONObject();
		// Any exception stops filling the object, but the partial object is still sent to native
		// code below.
		try
		{
			DeviceInfo.init(this);
			String umengChan = getMetaValue(this, "UMENG_CHANNEL");
			String mmiapChan = loadChannelID(this);
			obj.put("imei", DeviceInfo.getInstance().getImei());
			obj.put("imsi", DeviceInfo.getInstance().getImsi());
			obj.put("package", getPackageName());
			obj.put("channel", umengChan);
			// mmchannel is added only when the bundled channel file has a channel element.
			if (mmiapChan != null)
				obj.put("mmchannel", mmiapChan);
			int egameChan = getMetaValueInt(this, "EGAME_CHANNEL");
			if (egameChan != -1)
				obj.put("egamechannel", "" + egameChan);
			// sound is sent only when the optional charge library says music is disabled.
			if (!isSoundOn())
				obj.put("sound", "0");
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
			obj.put("appver", version == null ? "" : version );
			obj.put("appvercode", "" + versionCode);
			obj.put("appname", packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AndroidNDKHelper.SendMessageWithParameters("onCreate", obj);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause to Umeng and to each configured charge SDK.
		pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resume();
	}
	
	/**
	 * Logs the request to Umeng and the report service, then invokes the static pay(Context,
	 * String, JSONObject, ReportCallback) of the class configured for chargeName; the SDK answers
	 * through callback. The two try blocks are separate, so an analytics failure does not stop the
	 * payment.
	 */
	final void callPay(String chargeName, String point, String title, String price, ReportCallback callback)
	{
		try {
			HashMap<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("chargeType", chargeName);
			mapParams.put("goodName", title);
			MobclickAgent.onEvent(this, "pay_request", mapParams);
			Reporter.report(this, "request", title, null, null, price, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
			Class<?> chargeClass = Class.forName(mChargeData.getJSONObject(chargeName).getString("className"));
			Method mtdPay = chargeClass.getMethod("pay", Context.class, String.class, JSONObject.class, ReportCallback.class);
			// Static call with a null receiver. It passes the whole configuration, not only this
			// type's entry.
			mtdPay.invoke(null, this, point, mChargeData, callback);
		}catch(Exception e){
			Log.e(TAG, "callPay error");
			reportCharge(false, chargeName, null, true);
			e.printStackTrace();
		}
	}
	
	/**
	 * Charge type names in fallback order, made by splitting chargeType on |, so a|b gives [a, b].
	 * Null until callbackInit runs.
	 */
	String[] mArrayChargeType = null;
	/**
	 * Prepares one payment attempt at index: looks up goodName and price for point in that type's
	 * chargeInfo and posts a PayDispatchTask to the UI thread. ChargeResultCallback calls back
	 * here with index + 1 after a failure.
	 */
	final void chargePayInternal(int index, String point, boolean showDialog)
	{
		// Past the end of the list, failure goes to native code without analytics.
		if(index >= mArrayChargeType.length) {
			reportCharge(false, "", null, false);
			return;
		}
		String chargeName =  mArrayChargeType[index];
		try{
			// on failure the next charge type in the list is tried
			ReportCallback callback = new ChargeResultCallback(this, chargeName, index, point);
			JSONObject jsonChargeInfo = mChargeData.getJSONObject(chargeName).getJSONObject("chargeInfo");
			JSONObject jsonObj = jsonChargeInfo.getJSONObject(point);
			String title = jsonObj.getString("goodName");
			String price = jsonObj.getString("price");
			runOnUiThread(new PayDispatchTask(this, showDialog, chargeName, point, title, price, callback));
		}catch(Exception e){
			reportCharge(false, chargeName, null, false);							
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a string from the application's manifest meta-data, giving null for null arguments,
	 * missing meta-data or a missing key.
	 */
	private static String getMetaValue(Context ctx, String metaKey) {
        Bundle metaData = null;
        String value = null;
        if (ctx == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                value = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return value;
    }
	
	/**
	 * Integer counterpart of getMetaValue; it returns 0 for null arguments, missing meta-data or a
	 * missing key, since Bundle.getInt defaults to 0.
	 */
	private static int getMetaValueInt(Context ctx, String metaKey) {
        Bundle metaData = null;
        int value = 0;
        if (ctx == null || metaKey == null) {
            return 0;
        }
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                value = metaData.getInt(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) { }
        return value;
    }
    
    /**
     * Reads a classpath resource as one string, with line breaks dropped because lines are
     * appended without separators. Returns null if the resource is absent or reading fails.
     */
    private static String getResFileContent(Context ctx, String fileName)
    {
		ClassLoader loader = ctx.getClass().getClassLoader();  
		InputStream stream = loader.getResourceAsStream(fileName);  
		BufferedReader br = null;
		String data = null;
		if (stream != null) {
			StringBuilder sb = new StringBuilder();
			br = new BufferedReader(new InputStreamReader(stream));
			try {
				String line;
				while((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();
				data = sb.toString();
			} catch (IOException e) {
			}
		}
		return data;
    }
    
    /**
     * Returns the text of the last channel element in the channel resource, or null when the file
     * is absent, cannot be parsed or has no such element.
     */
    private static String loadChannelID(Context ctx)
    {
    	String resultChannel = null;
		String data =  getResFileContent(ctx, CHANNEL_FILE);
		if (data != null)
		{
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = factory.newPullParser();
				ByteArrayInputStream inputStream = new ByteArrayInputStream(data.getBytes());
				xmlPullParser.setInput(inputStream, "utf-8");
				int eventType = xmlPullParser.getEventType();
				String channel = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							String tagName = xmlPullParser.getName();
							if ("channel".equals(tagName)) {
								channel = xmlPullParser.nextText();
							}
							break;
					}
					eventType = xmlPullParser.next();
				}
				resultChannel = channel;
				return resultChannel;
			} catch (XmlPullParserException e) {
			} catch (IOException e) {
			}
		}
		return resultChannel;
    }
	
	/**
	 * True only when a context is given and the active network reports itself available;
	 * WebUrlLoader uses it to choose the offline page.
	 */
	final boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
	
	/**
	 * Sends the payment result to native code as result 1 or 0 plus a message. When doreport is
	 * set, it also sends status, item, order and price to the report service and a pay_success or
	 * pay_failed Umeng event.
	 */
	final void reportCharge(boolean isSuccess, String chargeName, JSONObject result, boolean doreport)
	{
		String actualPrice = null, msg = null, orderID = null, realTitle = null;
		
		if (result != null)
		{
			// Fields are read in order and the first missing key stops the rest, so a result
			// without price leaves all four empty.
			try {
				actualPrice = result.getString("price");
				msg = result.getString("msg");
				orderID = result.getString("orderID");
				realTitle = result.getString("goodName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else
		{
			// Without a result object, a fixed message matching the outcome is used.
			msg = isSuccess ? "支付成功" : "客户端异常";
		}
		
		if (actualPrice == null) actualPrice = "";
		if (msg == null) msg = "";
		if (orderID == null) orderID = "";
		if (realTitle == null) realTitle = "";

		JSONObject resultObj = new JSONObject();
		try{
			resultObj.put("result", isSuccess ? "1" : "0");
			resultObj.put("msg", msg);
		}catch( JSONException e ){
			e.printStackTrace();
		}
		AndroidNDKHelper.SendMessageWithParameters("chargeCallback", resultObj);
		
		if (doreport)
		{
			String status;
			String event;
			
			if (isSuccess)
			{
				status = "success";
				event = "pay_success";
				// price is in hundredths, so "600" becomes 6.0 for the game analytics payment
				// record.
				double dActualPrice = (double)(Integer.parseInt(actualPrice)) / 100;
				runOnUiThread(new PayReportTask(this, dActualPrice, realTitle));
			}
			else
			{
				status = "failed";
				event = "pay_failed";
			}
			Reporter.report(this, status, realTitle, msg, orderID, actualPrice, null);
			HashMap<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("chargeType", chargeName);
			mapParams.put("goodName", realTitle);
			mapParams.put("reason", msg);
			MobclickAgent.onEvent(this, event, mapParams);
		}
	}
	
	/**
	 * Opens TipDialog as a new task with the update text and the URL to open.
	 */
	final void showUpdateDialog(String url)
	{
		Log.i(TAG, "showUpdateDialog "+url);
		Intent it = new Intent(MainActivity.this, TipDialog.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try{
			Bundle bundle = new Bundle();
			bundle.putString("tiptext", "游戏版本已更新，安装新版本获得更好游戏体验！");
			bundle.putString("openurl", url);
			bundle.putInt("type", 3);
			bundle.putInt("intent", 2);
	
			it.putExtras(bundle);
			startActivity(it);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared by WaitingDialogShower and WaitingDialogDismisser, and created lazily on the main
	 * thread.
	 */
	ProgressDialog mProgressDialog = null;
	
	/**
	 * Hands exit to the first configured charge class that exposes a static exitGame(Context) and
	 * stops there. Only when none does is the activity finished and the process ended.
	 */
	public void exitGame(JSONObject obj)
	{
		for(int i = 0; i < mArrayChargeType.length; ++i)
		{
			try{
				Class<?> chargeClass = Class.forName(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"));
				if( chargeClass != null ){
					Method quit = chargeClass.getMethod("exitGame", Context.class);
					if( quit != null )
					{
						quit.invoke(null, this);
						return;
					}
				}
			}catch(Exception e){
				
			}
		}
		
		finish();
		System.exit(0);
	}

	/**
	 * Stores the charge configuration sent by the game. chargeData is parsed as JSON, and
	 * chargeType lists types separated by |, falling back to the PAY_SDK manifest value when
	 * empty. Each type's class gets its static init(Context, JSONObject) called, and a type whose
	 * class or init is missing is skipped.
	 */
	public void callbackInit(JSONObject obj) {
		try{
			Log.i(TAG, "callbackInit");
			String name = getMetaValue(this, "PAY_SDK");
			String configData = obj.getString("chargeData").trim();
			String chargeType = obj.getString("chargeType").trim();
			if("".equals(chargeType))
				chargeType = name;
			String updateUrl = obj.getString("update");
			mChargeData = new JSONObject(configData);
			mArrayChargeType = chargeType.split("\\|");

			for( int i = 0; i < mArrayChargeType.length; ++i )
			{
				try{
					Class<?> chargeClass = Class.forName(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"));
					if( chargeClass != null ){
						Method init = chargeClass.getMethod("init", Context.class, JSONObject.class);
						if( init != null )
						{
							init.invoke(null, this, mChargeData);
							Log.i(TAG, "callbackInit "+mArrayChargeType[i]);
						}
					}
				}catch(Exception e){}
			}
			// "".endsWith(updateUrl) is true only for an empty URL, so the update dialog opens for
			// any non-empty one.
			if( !"".endsWith(updateUrl) )//有更新
			{
				runOnUiThread(new UpdateDialogTask(this, updateUrl));
			}
		}catch(Exception e){
			Log.e(TAG, "callbackInit error");
			e.printStackTrace();			
		}
	}
	
	/**
	 * Umeng receives the pause on every call, but charge SDKs only after callbackInit has set the
	 * type list. Each type whose class has a static onPause(Context) gets it, and others are
	 * skipped.
	 */
	public void pause() {
		UMGameAgent.onPause(this);
		if( mArrayChargeType == null )
			return;
		for(int i = 0; i < mArrayChargeType.length; ++i)
		{
			try{
				Class<?> chargeClass = Class.forName(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"));
				if( chargeClass != null ){
					Method mtdOnPause = chargeClass.getMethod("onPause", Context.class);
					if( mtdOnPause != null )
					{
						mtdOnPause.invoke(null, this);
					}
				}
			}catch(Exception e){
			}
		}
	}
	
	/**
	 * Mirrors pause for resume, calling each configured class's static onResume(Context).
	 */
	public void resume(){
		UMGameAgent.onResume(this);
		if( mArrayChargeType == null )
			return;
		for(int i = 0; i < mArrayChargeType.length; ++i)
		{
			try{
				Class<?> chargeClass = Class.forName(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"));
				if( chargeClass != null ){
					Method mtdOnResume = chargeClass.getMethod("onResume", Context.class);
					if( mtdOnResume != null )
					{
						mtdOnResume.invoke(null,  this);
					}
				}
			}catch(Exception e){				
			}
		}
	}
	
	/**
	 * Entry point for a purchase: price holds the point id used in chargeInfo, and dialog equal to
	 * 1 shows the confirmation dialog first. With no configured types, failure is reported at once
	 * with analytics.
	 */
	public void chargePay(JSONObject obj)
	{
		if( mArrayChargeType != null && mArrayChargeType.length > 0 )
		{
			try{
				String point = obj.getString("price");
				String showDialog = obj.getString("dialog");
				Log.i(TAG, "chargePay "+showDialog);
				chargePayInternal(0, point, Integer.parseInt(showDialog) == 1);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else{
			reportCharge(false, "", null, true);
		}
	}

	/**
	 * Posts a toast with the tip text to the main thread.
	 */
	public void showTip(JSONObject obj) {
		try{
			String tip = obj.getString("tip");
			new Handler(getMainLooper()).post(new ToastShower(this, tip));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Shows the waiting dialog with msg, or a default text when msg is missing or empty.
	 */
	public void showWaiting(JSONObject obj)
	{
		String msg = null;
		try {
			msg = obj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( msg == null || "".equals(msg) )
			msg = "请稍候...";
		new Handler(getMainLooper()).post(new WaitingDialogShower(this, msg));
	}
	public void stopWaiting(JSONObject obj)
	{
		new Handler(getMainLooper()).post(new WaitingDialogDismisser(this));
	}
	
	/**
	 * Posts a web view load; a missing url key leaves the empty string, which WebUrlLoader passes
	 * to loadUrl when online.
	 */
	public void updateURL(JSONObject obj)
	{
		String url = "";
		try {
			url = obj.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		runOnUiThread(new WebUrlLoader(this, url));
	}
	
	/**
	 * Asks the optional ChargeAndPay class for its static isMusicEnabled; any failure, including
	 * the class being absent, counts as sound on.
	 */
	public boolean isSoundOn()
	{
		try{
			Class<?> chargeClass = Class.forName("com.talmevio.charge.ChargeAndPay");
			if( chargeClass == null )
				return true;
			Method mtdIsMusicEnabled = chargeClass.getMethod("isMusicEnabled");
			if( mtdIsMusicEnabled == null )
				return true;
			return (boolean)mtdIsMusicEnabled.invoke(null);
		}catch(Exception e){			
		}
		return true;
	}
	
	/**
	 * As in exitGame, only the first configured class with a static showMore(Context) is called,
	 * and if none has it nothing happens.
	 */
	public void showMore(JSONObject obj)
	{
		for(int i = 0; i < mArrayChargeType.length; ++i)
		{
			try{
				Class<?> chargeClass = Class.forName(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"));
				if( chargeClass != null ){
					Method mtdShowMore = chargeClass.getMethod("showMore", Context.class);
					if( mtdShowMore != null )
					{
						mtdShowMore.invoke(null, this);
						return;
					}
				}
			}catch(Exception e){				
			}
		}
	}
	
	/**
	 * Reads position and size and posts the layout to the UI thread; a missing key aborts without
	 * posting.
	 */
	public void layoutWebView(JSONObject obj)
	{
		try {			
			int x = obj.getInt("x");
			int y = obj.getInt("y");
			int w = obj.getInt("w");
			int h = obj.getInt("h");
			runOnUiThread(new LayoutWebViewTask(this, x, y, w, h));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void removeWebView(JSONObject obj)
	{
		runOnUiThread(new RemoveWebViewTask(this));
	}
	
	/**
	 * Both url and defaultUrl are required, and a missing one means nothing is posted.
	 */
	public void setWebView(JSONObject obj)
	{
		try {
			String url = obj.getString("url");
			String defaultUrl = obj.getString("defaultUrl");
			runOnUiThread(new SetWebViewTask(this, url, defaultUrl));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns every key except eventID into a string attribute, so {eventID: buy, item: sword} sends
	 * event buy with {item: sword}.
	 */
	public void umAgentOnEvent(JSONObject obj)
	{
		try{
			String eventID = obj.getString("eventID");
			Iterator<String> iter = obj.keys();
			HashMap<String, String> mapParams = new HashMap<String, String>();
			while( iter.hasNext() )
			{
				String key = iter.next();
				if( "eventID".equals(key))
					continue;
				mapParams.put(key, obj.getString(key));
			}
			runOnUiThread(new EventReporter(this, mapParams, eventID));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Level start, finish and fail each read level and post the matching Umeng task to the UI
	 * thread.
	 */
	public void umGameLevelStart(JSONObject obj)
	{
		try{
			String level = obj.getString("level");
			runOnUiThread(new LevelStartTask(this, level));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void umGameLevelFinish(JSONObject obj)
	{
		try{
			String level = obj.getString("level");
			runOnUiThread(new LevelFinishTask(this, level));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void umGameLevelFail(JSONObject obj)
	{
		try{
			String level = obj.getString("level");
			runOnUiThread(new LevelFailTask(this, level));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
