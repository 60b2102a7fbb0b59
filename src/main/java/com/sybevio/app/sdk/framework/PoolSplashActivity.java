/*
 * Abstract full-screen, title-less Activity that builds a black layout holding one image view. It
 * queues a PoolSplashAsset for each file listed under the assets folder poolsdk_splash, and plays
 * the queue on resume. When play reports that it has finished, the subclass's onSplashStop runs.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;

public abstract class PoolSplashActivity extends Activity {

	private RelativeLayout layout;
	private ImageView imageView;
	private PoolSplashSequence sequence = new PoolSplashSequence();

	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// The window must be set up before setContentView; the platform rejects
		// requestWindowFeature after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		layout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(imageView, imageViewParams);
		String assetDir = "poolsdk_splash";
		// An empty default, so if listing fails, no splash is queued and the loop is skipped.
		String[] assetPaths = new String[0];
		try {
			//加载目录下闪屏图片
			assetPaths = getAssets().list(assetDir);
		} catch (IOException e) {
			PoolSdkLog.logError("load assets splash error", e);
		}
		PoolSdkLog.logInfo("assetsPaths size " + assetPaths.length);
		// Files are queued in the order that AssetManager.list returns them, and all share the
		// same layout and image view.
		for (int i = 0; i < assetPaths.length; i++) {
			sequence.addSplash(new PoolSplashAsset(layout, imageView, assetDir
					+ "/" + assetPaths[i]));
		}
		setContentView(layout, params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// play is called on every resume, not only the first.
		sequence.play(this, new PoolSplashListener() {
			@Override
			public void onFinish() {
				onSplashStop();
			}
		});
	}

	/**
	 * Subclasses decide what happens after the sequence, such as starting the game's Activity.
	 */
	abstract public void onSplashStop();
}
