/*
 * Chains splashes by recursion through callbacks. Each splash's onFinish starts the next index,
 * and once the index passes the end the outer listener is told.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Plays its splashes one after another, then tells the listener. */
public class PoolSplashSequence {

	private final List<PoolSplashAsset> splashes = new ArrayList<PoolSplashAsset>();

	public void addSplash(PoolSplashAsset splash) {
		splashes.add(splash);
	}

	public void play(Activity activity, PoolSplashListener listener) {
		playFrom(0, activity, listener);
	}

	private void playFrom(final int index, final Activity activity, final PoolSplashListener listener) {
		// With an empty list the listener fires at once. With two splashes the order is
		// playFrom(0), show 0, about 2 s, playFrom(1), show 1, about 2 s, playFrom(2), listener,
		// roughly 4 s in all.
		if (index >= splashes.size()) {
			listener.onFinish();
			return;
		}
		splashes.get(index).show(activity, new PoolSplashListener() {
			@Override
			public void onFinish() {
				playFrom(index + 1, activity, listener);
			}
		});
	}
}
