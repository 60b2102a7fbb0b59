/*
 * WebView that draws through a rounded-rectangle clip. The rectangle is rebuilt on every draw from
 * the current scroll and size.
 */
package com.zalrilin.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A WebView of a set size whose corners are clipped round when drawn.
 */
public class CusWebView extends WebView {

	/**
	 * This starts at 0, giving square corners until setRadius is called.
	 */
	private float radius;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public CusWebView(Context context) {
		super(context);
	}

	/**
	 * Sets the layout size to width x height (pixels) and the corner radius (pixels).
	 */
	public void setRadius(int width, int height, float radius) {
		this.radius = radius;
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		// invalidate makes a new radius show at once, without waiting for other redraw causes.
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// The canvas is scrolled with the content, so the visible area starts at the scroll offset.
		rect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Saving and restoring the canvas keeps the clip to this view's own drawing, so later
		// drawing on the same canvas is not clipped.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
