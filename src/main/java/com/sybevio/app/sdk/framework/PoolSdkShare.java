/*
 * Builds a plain-text ACTION_SEND intent from a JSON object with title, text and url, and opens
 * the system chooser. It then reports success or failure to a Lua function through the Cocos2dx
 * bridge.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/** Shares a title, text and address through Android's share chooser and tells Lua the result. */
public class PoolSdkShare {

	public static void openShareSDK(Activity activity, String jsonString, int callbackFunction) {
		String result;
		try {
			JSONObject share = new JSONObject(jsonString);
			String title = share.optString("title");
			String text = share.optString("text");
			String url = share.optString("url");
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			// The address is appended on its own line only when present. Text "hi" with url "u"
			// gives "hi\nu", and an absent url, which optString turns into "", leaves just "hi".
			send.putExtra(Intent.EXTRA_TEXT, url.length() > 0 ? text + "\n" + url : text);
			activity.startActivity(Intent.createChooser(send, title));
			result = "{\"result\":\"success\"}";
		} catch (Exception e) {
			PoolSdkLog.logError("share error", e);
			result = "{\"result\":\"fail\",\"error\":" + JSONObject.quote(PoolHttp.errorText(e)) + "}";
		}
		// This runs on both paths, so Lua gets exactly one reply: either the success object or a
		// fail object whose error text JSONObject.quote escapes.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackFunction, result);
	}
}
