/*
 * Payment outcome callback that PoolProxy holds as payListenter: a result text, or custom with an
 * error message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayListener {
	void onPaySuccess(String result);

	void onPayFailed(String custom, String errorMsg);
}
