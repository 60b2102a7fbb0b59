/*
 * Launcher screen that starts AppActivity when the splash ends, then finishes itself so pressing
 * Back in the game skips it.
 */
package com.meldelia.dqdg;

import android.content.Intent;

import com.sybevio.app.sdk.framework.PoolSplashActivity;

/**
 * Launcher: plays the splash images of assets/poolsdk_splash, then opens the game.
 */
public class SplashActivity extends PoolSplashActivity {

	@Override
	public void onSplashStop() {
		startActivity(new Intent(this, AppActivity.class));
		finish();
	}
}
