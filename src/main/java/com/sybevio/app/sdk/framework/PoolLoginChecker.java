package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("openId", loginInfo.getOpenID());
		fields.put("token", loginInfo.getToken());
		fields.put("timestamp", loginInfo.getTimestamp());
		fields.put("custom", loginInfo.getCustom());
		fields.put("gamechannelid", PoolSdkConfig.getConfigByKey("gamechannelid"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				String error;
				try {
					JSONObject answer = new JSONObject(PoolHttp.postForm(url, fields));
					if (answer.optInt("code", -1) == 0) {
						loginInfo.setUserType(answer.optString("userType"));
						loginInfo.setServerSign(answer.optString("serverSign"));
						deliver(null);
						return;
					}
					error = answer.optString("msg", "login check failed");
				} catch (Exception e) {
					PoolSdkLog.logError("login check error", e);
					error = PoolHttp.errorText(e);
				}
				deliver(error);
			}
		}, "poolsdk-login-check").start();
	}

	private void deliver(final String error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (error == null) {
					listener.onLoginSuccess(loginInfo);
				} else {
					listener.onLoginFailed(error);
				}
			}
		});
	}
}
