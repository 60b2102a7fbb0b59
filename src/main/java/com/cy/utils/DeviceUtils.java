/*
 * Reads the device's IMEI and turns every case where it cannot be read into an empty string rather
 * than null or an exception.
 */
package com.cy.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {

	/**
	 * The IMEI on API 26 and up; "" below that, without a telephony service, or when the
	 * permission is refused.
	 */
	public static String getDeviceId(Context context) {
		// getImei exists only from API 26, so older systems return before it is touched.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return "";
		}
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager == null) {
			return "";
		}
		try {
			String imei = manager.getImei();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}
}
