/*
 * Lazily created singleton Handler bound to the main looper, so its messages run on the UI thread
 * whichever thread sends them.
 */
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler for payment confirmations, one per running game. */
public class PoolPayOrderConfirmHandler extends Handler {

	private static PoolPayOrderConfirmHandler instance;

	private PoolPayOrderConfirmHandler() {
		super(Looper.getMainLooper());
	}

	public static synchronized PoolPayOrderConfirmHandler getInstance() {
		if (instance == null) {
			instance = new PoolPayOrderConfirmHandler();
		}
		return instance;
	}

	/** Drops the pending messages and the instance. */
	public void destrory() {
		removeCallbacksAndMessages(null);
		synchronized (PoolPayOrderConfirmHandler.class) {
			// The identity check stops an older, already replaced handler from clearing a newer
			// instance; the next getInstance call makes a fresh one.
			if (instance == this) {
				instance = null;
			}
		}
	}
}
