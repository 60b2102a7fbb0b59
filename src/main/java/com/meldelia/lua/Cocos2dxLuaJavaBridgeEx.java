/*
 * Sends a JSON object as a string to a Lua callback id and then frees that id, either directly or
 * posted onto the GL thread.
 */
package com.meldelia.lua;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * Hands a JSON result to a Lua function and releases that function afterwards, so each retained
 * callback is called once.
 */
public class Cocos2dxLuaJavaBridgeEx {

	public static void callLuaFunction(int luaFunctionId, JSONObject json) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, json.toString());
		// The release follows the call, so each id can be used with this class only once.
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}

	/**
	 * Lua runs on the GL thread, so calls from the UI thread or SDK listeners go through here.
	 */
	public static void callLuaFunctionOnGLThread(final int luaFunctionId, final JSONObject json) {
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				callLuaFunction(luaFunctionId, json);
			}
		});
	}
}
