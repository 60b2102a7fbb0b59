/*
 * Static readers of device, network, memory and storage facts. Each one wraps its system call so
 * that a missing service, an absent permission or a null value becomes "" or 0 instead of an
 * exception. Telephony and memory lookups go through the private telephony and memoryInfo helpers,
 * and text turns null strings into "". formatFileSize and getNowDate produce display text;
 * getNowDate also supplies PoolReport's eventTime.
 */
package com.sybevio.app.sdk.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Device facts for getPlatformInfo; each gives "" or 0 when it cannot be read. */
public class DeviceUtil {

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getProvidersName(Context context) {
		try {
			// telephony returns null on a device without that service; the NullPointerException
			// falls into the catch and gives "".
			return text(telephony(context).getSimOperatorName());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Same pattern: a null manager or null connection info ends in the catch, and a null
			// address becomes "" through text.
			return text(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	/** The first non-loopback IPv4 address. */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Unlike the other readers, this one logs its failure before returning "".
			PoolSdkLog.logError("local ip error", e);
		}
		return "";
	}

	public static String getSimSerialNumber(Context context) {
		try {
			return text(telephony(context).getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidID(Context context) {
		try {
			return text(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getScreenSize(Context context) {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Width comes first, so a screen 1080 pixels wide and 2340 high gives "1080*2340".
			return dm.widthPixels + "*" + dm.heightPixels;
		} catch (Exception e) {
			return "";
		}
	}

	public static long getTotalMemorySize(Context context) {
		try {
			// Both memory values are in bytes, read from a MemoryInfo that is filled fresh on
			// every call.
			return memoryInfo(context).totalMem;
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getAvailableMemory(Context context) {
		try {
			return memoryInfo(context).availMem;
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getTotalInternalBlockSize() {
		try {
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			// Total bytes are block count times block size: 1,000,000 blocks of 4096 bytes give
			// 4,096,000,000, and the long arithmetic keeps large disks from overflowing.
			return stat.getBlockCountLong() * stat.getBlockSizeLong();
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getAvailableInternalBlockSize() {
		try {
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			// Only the available blocks count here, so the result never exceeds the total above.
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isSdcardExist() {
		try {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			return false;
		}
	}

	public static long sdCardTotal() {
		try {
			// An unmounted card returns 0 before any StatFs is built.
			if (!isSdcardExist()) {
				return 0;
			}
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return stat.getBlockCountLong() * stat.getBlockSizeLong();
		} catch (Exception e) {
			return 0;
		}
	}

	public static long sdCardFree() {
		try {
			if (!isSdcardExist()) {
				return 0;
			}
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (Exception e) {
			return 0;
		}
	}

	/** A byte count as text, e.g. "512 B", "12.3 MB". */
	public static String formatFileSize(long size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		// Sizes below 1024 print as whole bytes, and a negative size prints as "0 B".
		if (size < 1024) {
			return Math.max(size, 0) + " B";
		}
		double value = size;
		int unit = 0;
		// Divides by 1024 until the value drops below it or reaches TB: 1536 gives 1.5 and "1.5
		// KB", while 2^50 bytes stops at TB as "1024.0 TB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US fixes the decimal point, so the text reads "1.5" whatever the device language.
		return String.format(Locale.US, "%.1f %s", value, units[unit]);
	}

	public static String getNowDate() {
		// Gives the device's local time as year-month-day hour:minute:second on a 24-hour clock;
		// Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info;
	}

	private static String text(String value) {
		return value != null ? value : "";
	}
}
