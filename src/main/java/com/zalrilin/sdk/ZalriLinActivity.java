/*
 * Base Activity that keeps SDK-wide state in static fields: the web view, context, events
 * listener, SDK params and current action code. Other classes read this state through the static
 * getters, which return null until the fields are assigned. It also defines the action and result
 * codes. It gives subclasses a reusable progress dialog. setPlugin initializes the QQ and WeChat
 * plugins from the stored params.
 */
package com.zalrilin.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalrilin.sdk.bean.SDKParams;
import com.zalrilin.sdk.plugin.QQPlugin;
import com.zalrilin.sdk.plugin.WeiXinPlugin;

public class ZalriLinActivity extends Activity {
	
	
	protected LinearLayout mLinearLayout;
	
	/**
	 * Static fields are shared by every instance, so the last value assigned is the one all
	 * readers see.
	 */
	protected static WebView mWebView;
	protected static Context mContext;
	protected static ZalrilinSDKEventsListener mEventsListener;
	protected static SDKParams mSdkParams;
	/**
	 * UIManager compares this against LOGIN_ACTION_CODE to decide whether the login page gets the
	 * resized rounded web view.
	 */
	protected static int currentActionCode;
	protected static final String sdkVersion = "20181218";
	/**
	 * Matches the fallback that Constant.getSDKType returns when the config has no SDK_TYPE.
	 */
	protected static String mSdkType = "9133";
	protected static String styleName = "sdk";
	protected final  String krStyleName = "sdk_kr";
	protected ProgressDialog mDialog;
	
	//动作标识码定义
	public static int LOGIN_ACTION_CODE = 1000;
	public static int PAY_ACTION_CODE = 1001;
	public static int CENTER_ACTION_CODE = 1002;
	public static int SHARE_ACTION_CODE = 1003;
	public static int FORUM_ACTION_CODE = 1004;
	public static int KEFU_ACTION_CODE = 1005;
	public static int LOG_ACTION_CODE = 1006;
	public static int OPEN_URL = 1007;
	public static int ERROR_ACTION_CODE = -1000;
	public static int EXIT_ACTION_CODE = -1001;
	
	public static int INIT_SUCCESS_CODE = 10001;
	public static int INIT_FAIL_CODE = -10001;
	
	
	/**
	 * The QQ and WeChat listeners dispatch these two codes when login is cancelled or fails.
	 */
	public static int LOGIN_CANNEL = 1008;
	public static int LOGIN_FAILED = 1009;
	
	
	public static Context getContext() {
		return mContext;
	}

	public static ZalrilinSDKEventsListener getEventsListener() {
		return mEventsListener;
	}


	public static String getSdkType() {
		return mSdkType;
	}
	
	public static SDKParams getSdkParams() {
		return mSdkParams;
	}

	public static int getCurrentActionCode() {
		return currentActionCode;
	}

	public static WebView getWebView() {
		return mWebView;
	}

	
	/**
	 * The first call creates the dialog with msg. Later calls dismiss and re-show the same dialog,
	 * so their msg is not applied.
	 */
	protected void showProgressDialog(String msg) {
		
		
		if (mDialog == null) {
			mDialog = ProgressDialog.show(this, null, msg);
			mDialog.setCanceledOnTouchOutside(false);
		}else {
			dismissProgressDialog();
			mDialog.show();
			
		}
	}

	protected void dismissProgressDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
	/**
	 * Each plugin is set up only when params exist, its app id is non-empty and mContext is
	 * non-null. mContext must be an Activity, because it is cast to one.
	 */
	protected static void setPlugin() {
		
		if(mSdkParams!=null && !TextUtils.isEmpty(mSdkParams.getQqAppId()) && mContext!=null){
			QQPlugin.init((Activity)mContext,mSdkParams.getQqAppId());
        }
        
        if(mSdkParams!=null && !TextUtils.isEmpty(mSdkParams.getWxAppId()) && mContext!=null){
        	WeiXinPlugin.regToWx((Activity)mContext,mSdkParams.getWxAppId());
        }
		
	}
}
