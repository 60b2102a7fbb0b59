/*
 * A callback type with one method, onFinish, taking and returning nothing.
 */
package com.sybevio.app.sdk.framework;

public interface PoolSplashListener {
	void onFinish();
}
