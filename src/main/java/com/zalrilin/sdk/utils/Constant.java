/*
 * Holds the scale factors used to size the login web view, the QQ login request code and the
 * browser menu modes. It also reads the server URLs and SDK type from sdkconf.ini through SdkUtil.
 */
package com.zalrilin.sdk.utils;

import android.content.Context;

public class Constant {

	/**
	 * Landscape: height = screen height × 0.73, width = that height × 1.48. Portrait: width =
	 * screen width × 0.82, height = that width × 0.9.
	 */
	public static final double LANDSCAPE_HEIGHT = 0.73;
	public static final double LANDSCAPE_WIDTH = 1.48;
	
	public static final double PORTRAIT_HEIGHT = 0.9;
	public static final double PORTRAIT_WIDTH = 0.82;
	
	static final double HEIGHT_SCALE = 0.86;

	
    public static final int REQUEST_CODE_QQ_LOGIN = 11101;
	
	
	// browser menu
	public static final int FULL_SCREEN = 0;
	public static final int LARGE_SCREEN = 1;
	public static final int SHOW_BAR = 2;
	
	public static String getServerUrl(Context context) {
		return SdkUtil.getConfigValueByName(context, "SERVER_URL", "sdkconf.ini");
	}

	public static String getCdnServerUrl(Context context) {
		return SdkUtil.getConfigValueByName(context, "CDN_SERVER_URL", "sdkconf.ini");
	}
	
	/**
	 * Returns "9133" only when the lookup gives null. An empty string is returned as it is.
	 */
	public static String getSDKType(Context context){
		String str = SdkUtil.getConfigValueByName(context, "SDK_TYPE", "sdkconf.ini");
		if(str == null){
			return "9133";
		}
		return str;
	}

}
