/*
 * Each public report method builds a field map on the caller's thread, stamping the time, the
 * installation id and the channel, then queues one postForm call on a single daemon thread, so
 * events reach the server in the order they were reported. init must run first: without a context
 * the device id is "" and reportOpen does not record the first start. The other getters read the
 * app version, network type, build and screen facts for the game.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Posts the game's events to serverurl + "/report": eventType, eventTime, deviceId, gamechannelid and
 * the event's own fields. Events go out in order on one background thread; a failure is only logged.
 */
public class PoolReport {

	private static final String PREFS = "poolsdk_report";
	private static final String KEY_STARTED = "firstStartDone";

	/**
	 * With one thread, a slow or timed-out post delays every event queued behind it; the daemon
	 * flag keeps the thread from holding the process open.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "poolsdk-report");
			t.setDaemon(true);
			return t;
		}
	});

	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static boolean isFirstStart(Context ctx) {
		// Returns true until reportOpen has stored the flag, so it stays true on every call before
		// the first open report.
		return !ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_STARTED, false);
	}

	public static void reportOpen() {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			// apply writes in the background, but the in-memory preferences change at once, so
			// isFirstStart is false right afterwards.
			prefs.edit().putBoolean(KEY_STARTED, true).apply();
		}
		report("open", null);
	}

	public static void reportOpenSDK() {
		report("openSDK", null);
	}

	public static void reportEventWithEventType(String eventType) {
		report(eventType, null);
	}

	public static void reportEnterGame(String roleId, String roleName, int level, String serverId, String serverName) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("roleId", roleId);
		fields.put("roleName", roleName);
		fields.put("roleLevel", String.valueOf(level));
		fields.put("serverId", serverId);
		fields.put("serverName", serverName);
		report("enterGame", fields);
	}

	public static void reportChat(String content, String type, String characterId, String characterName,
			int characterLevel, String serverId, String serverName) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("content", content);
		fields.put("type", type);
		fields.put("characterId", characterId);
		fields.put("characterName", characterName);
		fields.put("characterLevel", String.valueOf(characterLevel));
		fields.put("serverId", serverId);
		fields.put("serverName", serverName);
		report("chat", fields);
	}

	private static void report(String eventType, Map<String, String> eventFields) {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("eventType", eventType);
		fields.put("eventTime", DeviceUtil.getNowDate());
		// Reading or creating the id touches a file on the calling thread before anything is
		// queued.
		fields.put("deviceId", context != null ? Installation.reportDeviceId(context) : "");
		fields.put("gamechannelid", PoolSdkConfig.getConfigByKey("gamechannelid"));
		if (eventFields != null) {
			// Event fields go in last, so a field sharing a base field's name replaces its value
			// but keeps its place.
			fields.putAll(eventFields);
		}
		// The url is read at report time, so a later change to serverurl affects only later
		// events.
		final String url = PoolSdkConfig.getConfigByKey("serverurl") + "/report";
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					PoolHttp.postForm(url, fields);
				} catch (Exception e) {
					PoolSdkLog.logError("report " + fields.get("eventType") + " failed", e);
				}
			}
		});
	}

	/** The app's versionName, "" when unknown. */
	public static String getVersion() {
		try {
			// Before init, context is null and the NullPointerException lands in the catch, giving
			// "".
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetNetworkType() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "NONE";
			}
			// Any connected network other than Wi-Fi, ethernet included, is reported as "MOBILE".
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
		} catch (Exception e) {
			return "NONE";
		}
	}

	public static String getBuildInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getBuildInfo2() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getPhoneResolution() {
		// Gives a value such as "1080*2340", or "" before init.
		return context == null ? "" : DeviceUtil.getScreenSize(context);
	}
}
