/*
 * Gets PoolPayCreateOrder's outcome on the main thread: the order info, or the failure message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayOrderListener {
	void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo);

	void onCreateOrderFailed(String errorMsg);
}
