/*
 * Posts a channel login's openId, token, timestamp and custom value, plus the configured
 * gamechannelid, to the server. On success it copies the server's userType and serverSign into the
 * same PoolLoginInfo before handing it to the listener.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has the game server check a channel sign-in (serverurl + "/login/check"). The result reaches the
 * listener on the main thread.
 */
public class PoolLoginChecker {

	/** The application context, kept from PoolSdkHelper.init. */
	static Context appContext;

	private final PoolLoginInfo loginInfo;
	private final PoolLoginListener listener;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public PoolLoginChecker(PoolLoginInfo loginInfo, PoolLoginListener listener) {
		this.loginInfo = loginInfo;
		this.listener = listener;
	}

	public void startCheck() {
		final String url = PoolSdkConfig.getConfigByKey("serverurl") + "/login/check";
		// LinkedHashMap keeps insertion order, so the form fields go out in the order they are put
		// here.
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("openId", loginInfo.getOpenID());
		fields.put("token", loginInfo.getToken());
		fields.put("timestamp", loginInfo.getTimestamp());
		fields.put("custom", loginInfo.getCustom());
		fields.put("gamechannelid", PoolSdkConfig.getConfigByKey("gamechannelid"));
		PoolHttp.postInBackground(url, fields, "login check failed", new PoolHttp.Result() {
			@Override
			public void onAnswer(JSONObject answer) {
				// optString gives "" for an absent key, so a success answer without these fields
				// still reaches onLoginSuccess, with empty values.
				loginInfo.setUserType(answer.optString("userType"));
				loginInfo.setServerSign(answer.optString("serverSign"));
				listener.onLoginSuccess(loginInfo);
			}

			@Override
			public void onFailed(String msg) {
				listener.onLoginFailed(msg);
			}
		});
	}
}
