/*
 * Called by PoolProxy.exitGame, when one is set, so the game can quit.
 */
package com.sybevio.app.sdk.framework;

public interface PoolExitListener {
	void onExitGame();
}
