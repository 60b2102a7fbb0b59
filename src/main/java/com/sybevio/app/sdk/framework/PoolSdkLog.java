/*
 * Sends SDK messages to Android's log under the single tag poolsdk, at info or error level,
 * optionally with a stack trace.
 */
package com.sybevio.app.sdk.framework;

import android.util.Log;

public class PoolSdkLog {

	private static final String TAG = "poolsdk";

	public static void logInfo(String msg) {
		Log.i(TAG, msg);
	}

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}

	public static void logError(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
