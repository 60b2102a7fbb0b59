/*
 * Optionally covers the activity with a full-screen black view for a delay read from
 * PoolSdkHelper, then removes it and calls the listener. When no splash is needed it finishes at
 * once.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** The splash a third-party SDK may need after init: a covering view for PoolSdkHelper.thirdSdkSplashShowTime ms. */
public class PoolSplashView {

	public void showSplashView(final Activity activity, final PoolSplashListener listener) {
		// In this branch the listener runs immediately on the caller's thread. Otherwise it runs
		// later on the main thread.
		if (!PoolSdkHelper.needShowThirdSdkSplash) {
			listener.onFinish();
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final View cover = new View(activity);
				cover.setBackgroundColor(Color.BLACK);
				// Making the cover clickable lets it take the touches, so views underneath cannot
				// be pressed while it shows.
				cover.setClickable(true);
				activity.addContentView(cover, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewGroup parent = (ViewGroup) cover.getParent();
						// The parent check means a cover already taken off the screen is not
						// removed twice, and the listener is still called.
						if (parent != null) {
							parent.removeView(cover);
						}
						listener.onFinish();
					}
				}, PoolSdkHelper.thirdSdkSplashShowTime);
			}
		});
	}
}
