/*
 * Listener that PoolProxy keeps as exitDialogListener; it receives an int code and a message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolExitDialogListener {
	void onDialogResult(int code, String msg);
}
