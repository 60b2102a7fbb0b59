/*
 * Decodes one image asset, puts it in an ImageView and makes its layout visible. After a fixed
 * delay on the main looper it calls the next listener, which is how PoolSplashSequence moves from
 * one splash to the next.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

/** One splash image from the assets, shown in the given view for about two seconds. */
public class PoolSplashAsset {

	private static final long SHOW_TIME_MS = 2000;

	private final RelativeLayout layout;
	private final ImageView imageView;
	private final String assetPath;

	public PoolSplashAsset(RelativeLayout layout, ImageView imageView, String assetPath) {
		this.layout = layout;
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	/** Shows the image, then tells next; an unreadable image is skipped at once. */
	void show(Activity activity, final PoolSplashListener next) {
		Bitmap bitmap = null;
		try {
			InputStream in = activity.getAssets().open(assetPath);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed even when decoding throws, and that exception then lands in
				// the log-only catch below.
				in.close();
			}
		} catch (Exception e) {
			PoolSdkLog.logError("load splash " + assetPath + " error", e);
		}
		// decodeStream returns null for data it cannot decode, so a bad file and a missing file
		// both skip straight to next without waiting.
		if (bitmap == null) {
			next.onFinish();
			return;
		}
		imageView.setImageBitmap(bitmap);
		layout.setVisibility(View.VISIBLE);
		// next runs on the main thread about 2000 ms later, and the image and layout are left as
		// they are for whatever comes next.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				next.onFinish();
			}
		}, SHOW_TIME_MS);
	}
}
