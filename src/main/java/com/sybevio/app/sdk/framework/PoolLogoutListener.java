/*
 * Single callback that PoolProxy keeps as logoutListener, for a finished logout.
 */
package com.sybevio.app.sdk.framework;

public interface PoolLogoutListener {
	void onLogoutSuccess();
}
