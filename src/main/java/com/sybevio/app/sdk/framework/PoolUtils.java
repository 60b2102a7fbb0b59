/*
 * Small static helpers that read application manifest meta-data and the telephony device id. Each
 * returns a fallback instead of throwing.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class PoolUtils {

	public static boolean isLandscape = false;

	/** The application meta-data value as text (a numeric value is kept as a number); null when absent. */
	public static String getManifestMeta(Context context, String name) {
		if (context == null) {
			return null;
		}
		try {
			Bundle meta = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = meta == null ? null : meta.get(name);
			// Bundle.get keeps the stored type, so integer meta-data 123 comes back as "123" and a
			// boolean comes back as "true".
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			PoolSdkLog.logError("read meta-data " + name + " error", e);
			return null;
		}
	}

	/** The device id, "" when the system refuses it or has none. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id != null ? id : "";
		} catch (Exception e) {
			return "";
		}
	}
}
