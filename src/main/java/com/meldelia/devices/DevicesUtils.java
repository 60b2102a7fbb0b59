/*
 * Answers device and network queries from Lua. Each getter that takes an int callback reads one
 * value from the Android build info, a system service or the network interfaces. It puts that
 * value in a one-entry string map and hands it to callLuaFunctionWithString, which turns the map
 * into a JSONObject and passes it with the callback id to Cocos2dxLuaJavaBridgeEx.callLuaFunction.
 * UUID keeps an install identifier in a hidden file on external storage and caches it in the
 * static mUUID. UUID also sets isFirstSetup, so getIsFirstSetUp reports "true" only after UUID has
 * created that file in the same process. updateAppApk takes JSON input and starts an activity
 * instead of answering Lua.
 */
package com.meldelia.devices;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meldelia.lua.Cocos2dxLuaJavaBridgeEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicesUtils {

    /**
     * Cached identifier: once it is non-null, UUID returns it without touching the file again. A
     * file read that produced "" also counts as non-null, so later calls return that cached "".
     */
    public static String mUUID = null;
    /**
     * Stays "" unless UUID finds no file and creates one in this process, when it becomes "true";
     * nothing here sets it to "false".
     */
    public static String isFirstSetup = "";

	public static void getSystemVersion(int luaCallback) {
		
		String systemVersion = Build.VERSION.RELEASE;
		
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("systemVersion",systemVersion);
		
		callLuaFunctionWithString(luaCallback, data);
		
	}
	
	public static void getDeviceModel(int luaCallback) {
	
		String model = Build.MODEL;
		
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("deviceModel", model);
		
		callLuaFunctionWithString(luaCallback, data);
		
	}
	
	public static void getNetWorkState(int luaCallback) {
		
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		
		ConnectivityManager mConnectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// get active network info.
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo(); 
		
		// Reported as "false" both when there is no active network and when the active one is not
		// available; Lua receives the string "true" or "false".
		boolean networkState = false;
		if (mNetworkInfo!=null) {
			networkState = mNetworkInfo.isAvailable();
		}
		
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("state",String.valueOf(networkState));
		
		callLuaFunctionWithString(luaCallback, data);
		
	}

	public static void checkNet(int luaCallback) {

		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

		// Kept when nothing below assigns a value: no ConnectivityManager, no available and
		// connected network, or a type or subtype the switches do not list.
		String networkType = "GET_NET_TYPE_ERROR";
		try {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {

				// Get connectivity state
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {

						// Get connectivity type.(ConnectivityManager)
						if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
							// Every listed mobile subtype reports the same string; any other
							// subtype hits default and leaves networkType at its initial value.
							switch (info.getSubtype()) {
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_UNKNOWN:

								networkType = "NETWORK_TYPE_UNKNOWN";
								break;

							default:
								break;
							}
						} else if (info.getType() == ConnectivityManager.TYPE_WIMAX) {

							networkType = "TYPE_WIMAX";
						} else {
							// The DUN, HIPRI, MMS and SUPL cases have no statements and fall
							// through, so they report "TYPE_WIFI" exactly as TYPE_WIFI does.
							switch (info.getType()) {
							case ConnectivityManager.TYPE_MOBILE_DUN:

							case ConnectivityManager.TYPE_MOBILE_HIPRI:
							case ConnectivityManager.TYPE_MOBILE_MMS:
							case ConnectivityManager.TYPE_MOBILE_SUPL:

							case ConnectivityManager.TYPE_WIFI:
								networkType = "TYPE_WIFI";
								break;
							default:
								break;
							}
						}
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading connectivity replaces the value, so Lua can tell an
			// exception apart from a missing or unlisted network.
			networkType = "GET_NET_TYPE_EXCEPTION";
		}

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("networkType", networkType);

		callLuaFunctionWithString(luaCallback, data);

	}

	public static void getDeviceMacAddress(int luaCallback) {
		
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		
		// Sent unchanged when there is no WifiManager or no connection info.
		String macAddress = "macAddress";
		
		// 根据用户MAC地址识别  
	    WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);  
	    if (wifi != null) { // 如果 WifiManager 不为空  
	        WifiInfo info = wifi.getConnectionInfo();  
	        if (info != null) { // 如果 可以获取 连接信息  
	            macAddress = info.getMacAddress();  
	        }  
	    }
	    
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("macAddress",macAddress);
		
		callLuaFunctionWithString(luaCallback, data);
		
	}
	
	public static void getDeviceImei(int luaCallback) {
		
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		
		String imei = "imei";
		
	    // Without an activity, Lua receives an empty "imei" at once and no service is queried.
	    if (activity != null)
		{
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null) {
				// A refusal becomes null here, so it takes the same ANDROID_ID path below as a
				// missing id.
				try {
					imei = tm.getDeviceId();
				} catch (SecurityException refused) {
					imei = null;
				}
			}
			// ANDROID_ID is used when the device id is refused, null or empty.
			if(imei == null || imei.isEmpty()){
				imei = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		} else {
			HashMap<String,String> data = new HashMap<String,String>();
			data.put("imei", "");
			
			callLuaFunctionWithString(luaCallback, data);
			return;
		}
	    
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("imei",imei);
		
		callLuaFunctionWithString(luaCallback, data);
		
	}

	public static void getLocalIpAddress(int luaCallback) {

		// Stays empty when no interface lists a usable address or when enumeration throws.
		String localIp = "";

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Every non-loopback, non-link-local address overwrites localIp, so the last
					// such address across all interfaces wins, whether IPv4 or IPv6.
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						localIp = inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			System.out.println(ex.toString());
		}
		
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("localIp", localIp);

		callLuaFunctionWithString(luaCallback, data);

	}

	public static void getUUID(int luaCallback) {
		
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("uuId",UUID());
		
		callLuaFunctionWithString(luaCallback, data);
		
	}

    public static String UUID()
    {
    	
    	if(mUUID != null)
    	{
    		return mUUID;
    	}
    	
    	// The file sits on shared external storage, outside the app's private data directory.
    	String filePath = Environment.getExternalStorageDirectory() + "/.daqindiguo";
    	File file = new File(filePath);
        
        try {
            if (!file.exists())
            {
            	isFirstSetup = "true";
                // A fresh random id, 36 characters with hyphens, is written as bytes in the
                // platform default charset.
                mUUID = java.util.UUID.randomUUID().toString();
                FileOutputStream fout = new FileOutputStream(filePath);
                fout.write(mUUID.getBytes());
                fout.flush();
                fout.close();
            }
            else 
            {
            	FileInputStream fin = new FileInputStream(filePath);
                // available() is taken as the file length, and a single read call fills the
                // buffer, which is then decoded as UTF-8.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                mUUID = EncodingUtils.getString(buffer, "UTF-8");
                fin.close();
    			// An empty file is deleted so the next process creates a new id; in this process
    			// mUUID stays "" and is returned.
    			if (mUUID.equals("")) {
    				file.delete();
    			}
            }
        } catch (Exception e) {
            // On an I/O error mUUID keeps whatever it already holds: null, or a new id that was
            // not written.
            e.printStackTrace();
        }

        return mUUID;
    }
	
	public static void getIsFirstSetUp(int luaCallback){
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("isFirstSetup", isFirstSetup);
		
		callLuaFunctionWithString(luaCallback, data);

	}
	
	/**
	 * Copies every entry into a JSONObject; a put that throws is logged and skipped, so the other
	 * entries still reach Lua. With org.json, putting a null value removes the key, so a null
	 * entry arrives in Lua as a missing field. For example, {"deviceModel": model} becomes the
	 * JSON object {"deviceModel":"<model>"}.
	 */
	public static void callLuaFunctionWithString(int luaCallback, HashMap<String, String> data) {
		
		JSONObject jsonObject = new JSONObject();  
		Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
		
		while (iter.hasNext()) {
			
			Map.Entry<String,String> item = iter.next();
			try {
				jsonObject.put(item.getKey(), item.getValue());
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}
			
		}
		
		Cocos2dxLuaJavaBridgeEx.callLuaFunction(luaCallback, jsonObject);
		
	}

	/**
	 * Opens the apk's address (key "url") with ACTION_VIEW; the system downloads and installs it.
	 */
	public static void updateAppApk(String jsonStr) {
		// Malformed JSON or a missing "url" throws JSONException, which is only logged, so no
		// activity is started.
		try {
			String url = new JSONObject(jsonStr).getString("url");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			Cocos2dxActivity.getContext().startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
