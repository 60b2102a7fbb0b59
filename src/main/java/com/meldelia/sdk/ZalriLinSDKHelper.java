/*
 * Bridges Lua calls to a channel SDK reached through PoolSdkHelper. setActivity must run first: it
 * stores the activity the later calls use and loads the SDK config, and initSDK then registers the
 * init and logout listeners. Most entry points first check the same gate, an empty game channel id
 * or a user type of "0". In that case they return early, call Lua at once, or answer a fixed
 * default. Results go back to Lua as JSON through callLuaFunctionWithString, mostly on the GL
 * thread. Callback ids wait in static fields because the SDK answers later through listeners,
 * while the lifecycle methods only forward Activity events.
 */
package com.meldelia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sybevio.app.sdk.framework.PoolExitDialogListener;
import com.sybevio.app.sdk.framework.PoolExitListener;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolLogoutListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolRoleListener;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.meldelia.dqdg.xgpush.XgPushUtil;
import com.meldelia.lua.Cocos2dxLuaJavaBridgeEx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxVideoView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZalriLinSDKHelper {

	/**
	 * Set only by setActivity; initSDK, sdkLogin, openBrowser and switchAccount use it, so
	 * setActivity must run before them.
	 */
	private static Activity activity = null;
	/**
	 * Lua function id stored by setLogoutCallback; 0 means none is stored, and the logout listener
	 * then calls nothing.
	 */
	private static int switchCallBack = 0;
	/**
	 * Written only by the init listener: code 11 makes it true, -11 makes it false, and any other
	 * code leaves it unchanged.
	 */
	private static Boolean isInit = false;
	/**
	 * Both login listeners read this field, not the sdkLogin parameter, so they answer whichever
	 * callback the latest sdkLogin stored.
	 */
	private static int loginCallBack = 0;
	/**
	 * Set by switchAccount before a logout is requested; only the logout listener clears it, and
	 * only when switchCallBack is non-zero.
	 */
	private static Boolean isSwitching = false;
	public static void setActivity(Activity activity){
		ZalriLinSDKHelper.activity = activity;
		PoolSdkConfig.readPoolSdkConfigData(activity);
	}
	
	/**
	 * Copies each top-level JSON member into a Bundle as a string; getString turns numbers into
	 * text, so {"amount":6} gives "6". Malformed JSON is logged and null is returned.
	 */
	private static Bundle parseParams(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Bundle b = new Bundle();
            JSONArray names = jsonObject.names();
            int j = names.length();
            for (int i = 0; i < j; i++){

                String name = names.getString(i);
                String value = jsonObject.getString(name);
                b.putString(name, value);
            }
            return b; 
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * Same map-to-JSON conversion as DevicesUtils; isRunGLThread true selects
	 * callLuaFunctionOnGLThread, and false selects the direct call.
	 */
	private static void callLuaFunctionWithString(int luaCallback, HashMap<String, String> data,boolean isRunGLThread) {
		
		JSONObject jsonObject = new JSONObject();  
		Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
		
		while (iter.hasNext()) {
			
			Map.Entry<String, String> item = iter.next();
			try {
				jsonObject.put(item.getKey(), item.getValue());
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}
			
		}
		if (isRunGLThread) {
			Cocos2dxLuaJavaBridgeEx.callLuaFunctionOnGLThread(luaCallback, jsonObject);
		}else{
			Cocos2dxLuaJavaBridgeEx.callLuaFunction(luaCallback, jsonObject);
		}
		
		
	}

	
	/**
	 * Gated builds answer "true" because initSDK skips init for them; otherwise the answer mirrors
	 * isInit, as a string for Lua.
	 */
	public static String getIsInitSDK(){
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return "true";
		}
		if (isInit) {
			return "true";
		}
		else{
			return "false";
		}
	}
	
	public static void initSDK(){
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return ;
		}
		System.out.println("initSDKinitSDK");
		// The listener only records the outcome in isInit and sends nothing to Lua; Lua reads the
		// result through getIsInitSDK.
		PoolSdkHelper.init(activity, new PoolSDKCallBackListener() {
			
			@Override
			public void poolSdkCallBack(int code, String msg) {
				System.out.println("初试化信息 code:" + code + "msg:" + msg);
				if(code == 11) {
					System.out.println("初试化成功");
					isInit = true;
				} else if (code == -11) {
					isInit = false;
				}
			}
		});
		
		// Logout completion is what finishes a switch. It calls the Lua function stored by
		// setLogoutCallback and clears isSwitching. If no callback is stored, isSwitching stays
		// set.
		PoolSdkHelper.setLogoutCallback(new PoolLogoutListener() {
			
			@Override
			public void onLogoutSuccess() {
				// switchCallBack is read on the UI thread when logout finishes, so
				// setLogoutCallback can be called any time before that.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (switchCallBack != 0) {
							HashMap<String,String> data = new HashMap<String,String>();
							Cocos2dxLuaJavaBridge.retainLuaFunction(switchCallBack);
							// switchCallBack is not cleared afterwards, so each later logout calls
							// the same Lua function again.
							callLuaFunctionWithString(switchCallBack, data, true);
							isSwitching = false;
						}
						
					}
				});
			}
		});
	}
	
	/**
	 * Stores and retains the Lua function that the logout listener registered in initSDK will
	 * call.
	 */
	public static void setLogoutCallback(final int switchCallBack){
		ZalriLinSDKHelper.switchCallBack = switchCallBack;
		Cocos2dxLuaJavaBridge.retainLuaFunction(ZalriLinSDKHelper.switchCallBack);
	}
	
	/**
	 * Login starts on the UI thread with an empty string as the first argument. Gated builds
	 * return without ever calling loginCallBack.
	 */
	public static void sdkLogin(final int loginCallBack){
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return ;
		}
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ZalriLinSDKHelper.loginCallBack = loginCallBack;
				PoolSdkHelper.login("", new PoolLoginListener() {

					@Override
					public void onLoginSuccess(PoolLoginInfo loginInfo) {
						String userType = loginInfo.getUserType();
						String timestamp = loginInfo.getTimestamp();
						String serverSign = loginInfo.getServerSign();
						String openId = loginInfo.getOpenID();
						String token = loginInfo.getToken();
						String accessId = XgPushUtil.getAccessId();
						String secretKey = XgPushUtil.getSecretKey();
						String xingeToken = XgPushUtil.getPushToken();
						HashMap<String,String> data = new HashMap<String,String>();
						data.put("timestamp",timestamp);
						// Lua's "token" field carries the server signature from loginInfo, not
						// loginInfo.getToken().
						data.put("token", serverSign);
						data.put("openId", openId);
						data.put("userType", userType);
						data.put("accessId", accessId);
						data.put("secretKey", secretKey);
						data.put("xingeToken", xingeToken);
						Cocos2dxLuaJavaBridge.retainLuaFunction(ZalriLinSDKHelper.loginCallBack);
						callLuaFunctionWithString(ZalriLinSDKHelper.loginCallBack, data, true);
						System.out.println("userType = " + userType + "; timestamp = " + timestamp + "; openId = " + openId + "; accessId = " + accessId);
						
					}

					@Override
					public void onLoginFailed(String errorMsg) {
						System.out.println("errorMsg====" + errorMsg);
						HashMap<String,String> data = new HashMap<String,String>();
						data.put("msg", errorMsg);
						// Failure reports userType "0", the same value this class's gate treats as
						// no channel user, with the SDK message under "msg".
						data.put("userType", "0");
						Cocos2dxLuaJavaBridge.retainLuaFunction(ZalriLinSDKHelper.loginCallBack);
						callLuaFunctionWithString(ZalriLinSDKHelper.loginCallBack, data, true);
					}
				});
				
			}
		});
		
	}
	
	public static String getGameChannelId(){
		System.out.println("java  channelid!!!!==" + PoolSdkHelper.getGameChannelId());
		return PoolSdkHelper.getGameChannelId();
	}
	/**
	 * Not gated, and it uses the direct call rather than the GL-thread one; it sends the push
	 * access id, secret key and token.
	 */
	public static void getXingeMessage(int callBack){
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("accessId", XgPushUtil.getAccessId());
		data.put("secretKey", XgPushUtil.getSecretKey());
		data.put("xingeToken", XgPushUtil.getPushToken());
		Cocos2dxLuaJavaBridge.retainLuaFunction(callBack);
		callLuaFunctionWithString(callBack, data, false);
	}

	/**
	 * Expects JSON with an "openUrl" member and opens it with ACTION_VIEW through the stored
	 * activity; no channel gate applies.
	 */
	public static void openBrowser(String data){
		Bundle params = parseParams(data);
		String openUrl = params.getString("openUrl");
		Uri uri = Uri.parse(openUrl);
		Intent  showBrowserIntent = new Intent();
	    showBrowserIntent.setAction(Intent.ACTION_VIEW);
	    showBrowserIntent.setData(uri);
	    activity.startActivity(showBrowserIntent);
	}
	
	public static void submitRoleData(String data){
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return ;
		}
		
		Bundle params = parseParams(data);
		// Both "serverid" and "serverId" are read: the lowercase key becomes the server id, and
		// the camel-case one goes into the custom field.
		System.out.println("roleid:" + params.getString("roleid"));
		System.out.println("serverid:" + params.getString("serverid"));
		System.out.println("servername:" + params.getString("servername"));
		System.out.println("serverId:" + params.getString("serverId"));
		System.out.println("rolename:" + params.getString("rolename"));
		System.out.println("rolelevel:" + params.getString("rolelevel"));
		System.out.println("rolesex:" + params.getString("rolesex"));
		System.out.println("rolectime:" + params.getString("rolectime"));
		PoolRoleInfo poolRoleInfo = new PoolRoleInfo();
		poolRoleInfo.setCallType(params.getString("calltype"));//登录、创角、升级等
		poolRoleInfo.setRoleID(params.getString("roleid"));
		poolRoleInfo.setServerID(params.getString("serverid"));
		poolRoleInfo.setServerName(params.getString("servername"));
		poolRoleInfo.setCustom(params.getString("serverId"));//商户渠道自定义需要的参数
		poolRoleInfo.setRoleName(params.getString("rolename"));
		poolRoleInfo.setRoleSex(params.getString("rolesex"));
		poolRoleInfo.setRoleLevel(params.getString("rolelevel"));
		// Diamond, party name, role type, VIP level and currency name are fixed here rather than
		// taken from the Lua JSON.
		poolRoleInfo.setDiamond("0");
		poolRoleInfo.setPartyName("无");
		poolRoleInfo.setRoleType("无");
		poolRoleInfo.setVipLevel("0");
		poolRoleInfo.setMoneyType("钻石");
		// rolectime must be an integer string such as "42"; any other text makes Integer.parseInt
		// throw NumberFormatException, which is not caught here.
		poolRoleInfo.setRoleCTime(Integer.parseInt(params.getString("rolectime")));
		// Change time is the current time in whole seconds; integer division truncates, so 5500 ms
		// becomes 5.
		poolRoleInfo.setRoleChangeTime(System.currentTimeMillis()/1000);
		
		// Only success is logged; Lua gets no answer from role submission.
		PoolSdkHelper.submitRoleData(poolRoleInfo, new PoolRoleListener() {
			
			@Override
			public void onRoleDataSuccess(String result) {
				System.out.println("上传成功");
			}
		});

	}
	
	
	/**
	 * Not gated, unlike the other SDK calls. Every field comes from the Lua JSON as a string,
	 * except the product description, which is fixed.
	 */
	public static void sdkPay(String data){
		Bundle params = parseParams(data);
		PoolPayInfo poolPayInfo = new PoolPayInfo();
		String serverId = params.getString("serverid");
		String roleId = params.getString("roleid");
		String roleName = params.getString("rolename");
		String serverName = params.getString("servername");
		String roleLevel = params.getString("rolelevel");
		String amount = params.getString("amount");
		String ratio = params.getString("ratio");
		String custom = params.getString("custom");
		String goodsId = params.getString("goodsId");
		String goodsName = params.getString("goodsName");

		poolPayInfo.setAmount(amount);
		//设置参数
		poolPayInfo.setServerID(serverId);
		poolPayInfo.setServerName(serverName);
		poolPayInfo.setRoleID(roleId);
		poolPayInfo.setRoleName(roleName);
		poolPayInfo.setRoleLevel(roleLevel);
		poolPayInfo.setProductName(goodsName);
		poolPayInfo.setProductDesc("钻石");
		// The Lua "ratio" value becomes the exchange rate, and "custom" is passed through and
		// echoed back in onPayFailed.
		poolPayInfo.setExchange(ratio);
		poolPayInfo.setCustom(custom);
		poolPayInfo.setProductID(goodsId);
		System.out.println("调用 poolsdk");
		
		//调用支付接口
		PoolSdkHelper.pay(poolPayInfo, new PoolPayListener() {
			
			// Both pay results are only printed; no Lua callback is called for either outcome.
			@Override
			public void onPayFailed(String custom, String errorMsg) {
				System.out.println("pay failed");
				System.out.println("custom====" + custom);
				System.out.println("errorMsg====" + errorMsg);
			}
			
			@Override
			public void onPaySuccess(String result) {
				System.out.println("pay success");
			}
		});
		
	}
	
	/**
	 * Gated builds answer false without asking the SDK.
	 */
	public static Boolean hasChannelCenter(){
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return false;
		}
		Boolean needShowChannelCenter = PoolSdkHelper.hasChannelCenter();
		System.out.println("hasChannelCenter==" + needShowChannelCenter);
		return needShowChannelCenter;
	}
	
	public static void openChannelCenter(){
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return ;
		}
		PoolSdkHelper.openChannelCenter();
	}
	
	public static void openForum(){
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return ;
		}
		PoolSdkHelper.openForum();
	}

	/**
	 * Forwards only the "callName" member to callFunc, with null as the second argument.
	 */
	public static void PoolCallFunc(String data) {
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return ;
		}
		Bundle params = parseParams(data);
		String callName = params.getString("callName");
		PoolSdkHelper.callFunc(callName, null);
	}
	
	/**
	 * Tries the SDK options in order: native switch, then logout, then channel center.
	 * switchAccountCallBack is called at once only for gated builds or when none of these exists.
	 * The logout path reports later through the logout listener to switchCallBack. The
	 * native-switch and channel-center paths call no Lua function here.
	 */
	public static void switchAccount(int switchAccountCallBack){
		
		System.out.println("switchAccount");
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			HashMap<String,String> data = new HashMap<String,String>();
			callLuaFunctionWithString(switchAccountCallBack, data, true);
			return ;
		}
		Cocos2dxLuaJavaBridge.retainLuaFunction(switchAccountCallBack);
		if (PoolSdkHelper.hasSwitchAccount()) {
			PoolSdkHelper.switchAccount(activity);
		}else if(PoolSdkHelper.hasLogout()){
			
			// Repeat calls while a logout is pending return here, so only one logout is requested
			// at a time.
			if (isSwitching) {
				return;
			}
			isSwitching = true;
			PoolSdkHelper.logout(activity);
			
		}else if(PoolSdkHelper.hasChannelCenter()){
			PoolSdkHelper.openChannelCenter();
		}else{
			HashMap<String,String> data = new HashMap<String,String>();
			callLuaFunctionWithString(switchAccountCallBack, data, true);
			
		}
		
		
	}
	
	/**
	 * Gated builds return without calling exitDialogCallback. In the listener only code 1 reaches
	 * Lua; -1 and any other code end without a callback.
	 */
	public static void showExitDialog(final int exitDialogCallback){
		
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return;
		}
		
		PoolSdkHelper.showExitDialog(new PoolExitDialogListener() {

			@Override
			public void onDialogResult(int code, String msg) {
				if (code == -1) {
					return;
				}
				if (code == 1) {//用户点击确定，游戏需要退出游戏
					HashMap<String,String> data = new HashMap<String,String>();
					callLuaFunctionWithString(exitDialogCallback, data, true);
					return;
				}
				
			}
		});
		
	}
	
	public static void exitGame(final int exitGameCallBack){
		// Not gated; exitGameCallBack runs on the GL thread only when the SDK calls onExitGame.
		PoolSdkHelper.exitGame(new PoolExitListener() {
			
			@Override
			public void onExitGame() {
				HashMap<String,String> data = new HashMap<String,String>();
				callLuaFunctionWithString(exitGameCallBack, data, true);
			}
		});
	}
	
	/**
	 * This and the following Activity hooks, through onRequestPermissionsResult, forward their
	 * events to PoolSdkHelper unchanged; they take effect only if the host activity calls them.
	 */
	public static void onStart(){
		PoolSdkHelper.onStart();
	}
	
	public static void onStop(){
		PoolSdkHelper.onStop();
	}
	
	public static void onDestroy(){
		PoolSdkHelper.onDestroy();
	}
	
	public static void onResume(){
		PoolSdkHelper.onResume();
	}
	
	public static void onPause(){
		PoolSdkHelper.onPause();
	}
	
	public static void onRestart(){
		PoolSdkHelper.onRestart();
	}
	
	public static void onNewIntent(Intent intent){
		PoolSdkHelper.onNewIntent(intent);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * Logs and returns the SDK user type; "0" here, or an empty channel id, is the gate most
	 * methods check first.
	 */
	public static String getUserType(){
		System.out.println("usertype = " + PoolSdkHelper.getUserType());
		return PoolSdkHelper.getUserType();
	}

	/**
	 * Answers as "true"/"false" strings for Lua; gated builds always say "false".
	 */
	public static String isHasExitDialog(){
		if (PoolSdkHelper.getGameChannelId().equals("")||getUserType().equals("0")) {
			return "false";
		}
		if (PoolSdkHelper.hasExitDialog()) {
			return "true";
		}else{
			return "false";
		}
	}

	/**
	 * Arguments arrive as title, ok text, then cancel text, and each goes to its matching
	 * Cocos2dxVideoView setter whatever the call order.
	 */
	public static void setStr(String alertTitle,String okStr,String cancelStr){
		Cocos2dxVideoView.setAlertTitleStr(alertTitle);
		Cocos2dxVideoView.setCancelStr(cancelStr);
		Cocos2dxVideoView.setOkStr(okStr);
	}

	/**
	 * The string is passed through as is; Cocos2dxVideoView decides how to read it.
	 */
	public static void setIsLoop(String isLoop){
		Cocos2dxVideoView.setIsLoop(isLoop);
	}

	public static void setIsShowDialog(String isShow){
		Cocos2dxVideoView.setIsShowDialog(isShow);
	}

}
