/*
 * Collects device, telephony, display and network identifiers once, in the constructor, and
 * exposes them through plain getters as a fixed snapshot. Later values depend on earlier ones:
 * deviceId feeds the uuid fallback, and uuid and deviceId together feed the signature. The uuid is
 * kept in SharedPreferences so later instances on the same install reuse it.
 */
package com.cy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfo {
	private String phoneNumber;
	private String simSerial = "";
	private String deviceId = "";

	private String androidId = "";
	private String systemInfo = "";
	private String uuid = null;
	private String subscriberId = "";
	private String osVersion;
	private String model;
	private String screenSize;
	private String macAddress;
	private String ipAddress = "";
	private String signature  ="";

	public DeviceInfo(Context context) {
		loadDeviceInfo(context);
	}

	private void loadDeviceInfo(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// If the telephony calls throw, phoneNumber stays null instead of getting the "+0000"
			// placeholder, and the later telephony fields keep their earlier values.
			phoneNumber = manager.getLine1Number();
			if (TextUtils.isEmpty(phoneNumber)) {
				phoneNumber = "+0000";
			}
			deviceId = DeviceUtils.getDeviceId(context);
			// The TelephonyManager id is only a fallback, used when DeviceUtils.getDeviceId
			// returns null or empty.
			if(TextUtils.isEmpty(deviceId)){
				deviceId = manager.getDeviceId();
			}
			simSerial = manager.getSimSerialNumber();
			subscriberId = manager.getSubscriberId();
		} catch (Exception e) {
			// telephony information is optional
		}

		osVersion = Build.VERSION.RELEASE;
		model = "";
		try {
			// The model is URL-encoded before it goes into systemInfo; for example, release "10"
			// and model "Pixel 4" give "10@Pixel+4".
			model = URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		systemInfo = osVersion + "@" + model;

		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (uuid == null) {
			SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
			uuid = prefs.getString("device_id", null);
			if (uuid == null) {
				try {
					// When androidId equals this fixed constant it is not used as a seed; the uuid
					// then comes from deviceId, or is random if deviceId is null.
					if (!"9774d56d682e549c".equals(androidId)) {

						// nameUUIDFromBytes gives a name-based (MD5) UUID, so the same seed always
						// yields the same uuid.
						uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();

					} else {
						uuid = (deviceId != null) ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID
								.randomUUID().toString();
					}
				
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
			prefs.edit().putString("device_id", uuid).commit();
		}

		DisplayMetrics dm = new DisplayMetrics();
		// Only an Activity context fills the metrics; any other context leaves width and height at
		// 0, giving "0*0", while a 1080 by 1920 display gives "1080*1920".
		if (context instanceof Activity) {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		}

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		screenSize = width + "*" + height;
		try {
			macAddress = NetworkUtils.getMacAddress(context);
		} catch (Exception e) {
			e.printStackTrace();
			macAddress = "";
		}

		try {
			ipAddress = NetworkUtils.getIpAddress(context);
			// This shares one try with getIpAddress, so an exception there skips this line and
			// signature stays ""; a null deviceId is concatenated as the text "null".
			signature = HashUtils.hash(uuid+deviceId);
		} catch (Exception e) {
			// leave the defaults on failure
		}
		
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSimSerial() {
		return simSerial;
	}

	/**
	 * 获取设备ID
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * 获取手机uuid
	 */
	public String getUuid() {
		return uuid;
	}
	/**
	 * 系统信息
	 */
	public String getSystemInfo() {
		return systemInfo;
	}
	
	public String getOsVersion() {
		return osVersion;
	}

	public String getModel() {
		return model;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getSignature() {
		return signature;
	}
	
}
