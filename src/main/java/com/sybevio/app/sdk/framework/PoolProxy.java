/*
 * Base class of a channel adapter: each abstract method maps one game or lifecycle action onto the
 * channel's own SDK, and the protected listener fields let it report back. Default bodies cover
 * exit, forum, expansion, state saving, window and permission hooks. Helpers build the login info
 * and the order url from PoolSdkConfig, and paymentSuccess turns a payment into a PoolReport
 * event.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * What a channel implements for PoolSdkHelper. The listeners are set by PoolSdkHelper and read by the
 * channel; the hooks below have plain defaults for a channel that lacks them.
 */
public abstract class PoolProxy {

	/**
	 * Each listener starts null and is filled only by its setter, so a channel needs a null check
	 * before calling one, as exitGame does.
	 */
	protected PoolSDKCallBackListener callBackListener;
	protected PoolLoginListener loginListener;
	protected PoolPayListener payListenter;
	protected PoolLogoutListener logoutListener;
	protected PoolExitDialogListener exitDialogListener;
	protected PoolExitListener exitListener;
	protected PoolRoleListener roleDataListener;
	protected PoolExpansionListener expansionListener;
	protected String loginCustomString;
	protected String sdkUserId;
	protected String sdkVerifyRealName;

	public void setPoolSDKCallBackListener(PoolSDKCallBackListener listener) {
		callBackListener = listener;
	}

	public void setLoginListener(PoolLoginListener listener) {
		loginListener = listener;
	}

	public void setPayListener(PoolPayListener listener) {
		payListenter = listener;
	}

	public void setLogoutListener(PoolLogoutListener listener) {
		logoutListener = listener;
	}

	public void setRoleDataListener(PoolRoleListener listener) {
		roleDataListener = listener;
	}

	public void setExpansionListener(PoolExpansionListener listener) {
		expansionListener = listener;
	}

	public void setExitDialogListener(PoolExitDialogListener listener) {
		exitDialogListener = listener;
	}

	public void setExitListener(PoolExitListener listener) {
		exitListener = listener;
	}

	public abstract void getChannelParams();

	public abstract boolean hasChannelCenter(Activity context);

	public abstract void openChannelCenter(Activity activity);

	public abstract boolean hasExitDialog();

	public abstract boolean hasSwitchAccount();

	public abstract boolean hasLogout();

	public abstract void showExitDialog(Activity activity);

	public abstract void switchAccount(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onCreate(Activity activity);

	public abstract void login(Activity activity, String custom);

	public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);

	public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);

	public abstract void logout(Activity activity);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract String verifyRealName(Activity activity);

	public void exitGame(Activity activity) {
		// With no exit listener set, exiting does nothing.
		if (exitListener != null) {
			exitListener.onExitGame();
		}
	}

	public boolean enterAmout() {
		// Stays false unless a channel overrides it.
		return false;
	}

	public void openForum(Activity activity) {
	}

	public void expansionInterface(Activity activity, String custom) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	}

	/**
	 * The default ignores permission answers, so a channel has to override it to act on them.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	/** Reports the payment, in the "name|text" form of the other event reports. */
	public void paymentSuccess(Activity activity, String jsonQueryIdStr) {
		// For example, {"queryId":"42"} gives the event type "paymentSuccess|{"queryId":"42"}",
		// posted with no extra fields.
		PoolReport.reportEventWithEventType("paymentSuccess|" + jsonQueryIdStr);
	}

	protected PoolLoginInfo createLoginInfo() {
		PoolLoginInfo info = new PoolLoginInfo();
		// The new info carries the configured usertype until the login check replaces it with the
		// server's value.
		info.setUserType(PoolSdkConfig.getConfigByKey("usertype"));
		return info;
	}

	protected String createPayCreateOrderUrl() {
		// Uses the same base as the login check and the reports, so one serverurl setting moves
		// all three.
		return PoolSdkConfig.getConfigByKey("serverurl") + "/order/create";
	}
}
