package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/** Shares a title, text and address through Android's share chooser and tells Lua the result. */
public class PoolSdkShare {

	public static void openShareSDK(Activity activity, String jsonString, final int callbackFunction) {
		final JSONObject result = new JSONObject();
		try {
			JSONObject share = new JSONObject(jsonString);
			String title = share.optString("title");
			String text = share.optString("text");
			String url = share.optString("url");
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TEXT, url.length() > 0 ? text + "\n" + url : text);
			activity.startActivity(Intent.createChooser(send, title));
			result.put("result", "success");
		} catch (Exception e) {
			PoolSdkLog.logError("share error", e);
			try {
				result.put("result", "fail");
				result.put("error", PoolHttp.errorText(e));
			} catch (Exception ignored) {
				// put with a non-null key and a String value does not fail
			}
		}
		Runnable tellLua = new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackFunction, result.toString());
			}
		};
		if (activity instanceof Cocos2dxActivity) {
			((Cocos2dxActivity) activity).runOnGLThread(tellLua);
		} else {
			tellLua.run();
		}
	}
}
