/*
 * Single-method callback that receives the result text for role data.
 */
package com.sybevio.app.sdk.framework;

public interface PoolRoleListener {
	void onRoleDataSuccess(String result);
}
