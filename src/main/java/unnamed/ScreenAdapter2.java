/*
 * A lazily built singleton over ScreenMetrics. Width scaling truncates to an int, while height
 * scaling keeps a float. The first context passed fixes the metrics, and later contexts are
 * ignored.
 */
package unnamed;

import android.content.Context;

/**
 * Scales design sizes to this screen with ScreenMetrics' figures.
 */
public final class ScreenAdapter2 {
	private static ScreenAdapter2 instance;
	private final ScreenMetrics metrics;

	private ScreenAdapter2(ScreenMetrics metrics) {
		this.metrics = metrics;
	}

	public static ScreenAdapter2 getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenAdapter2(ScreenMetrics.getInstance(context));
		}
		return instance;
	}

	public final int scaleWidth(int width) {
		// With screenWidth 1280 and designWidth 1920, scaleWidth(100) is 100*1280/1920 = 66.67,
		// which becomes 66.
		return (int) (width * metrics.screenWidth / metrics.designWidth);
	}

	public final float scaleHeight(float height) {
		return height * metrics.screenHeight / metrics.designHeight;
	}
}
