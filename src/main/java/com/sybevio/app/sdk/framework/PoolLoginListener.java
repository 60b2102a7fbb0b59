/*
 * Receives PoolLoginChecker's outcome: the filled login info, or a failure message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolLoginListener {
	void onLoginSuccess(PoolLoginInfo poolLoginInfo);

	void onLoginFailed(String errorMsg);
}
