/*
 * Single-method callback that receives an integer code and a message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolSDKCallBackListener {
	void poolSdkCallBack(int code, String msg);
}
