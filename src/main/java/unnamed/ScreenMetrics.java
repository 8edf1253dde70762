/*
 * Reads the display's pixel size, density and scaled density from the first context it is given,
 * caches them in a single shared instance, and converts design units and dp into pixels.
 */
package unnamed;

import android.content.Context;

public final class ScreenMetrics {
    private static ScreenMetrics instance;
    private float densityValue = 1.0f;
    public float designHeight = 720.0f;
    public float designWidth = 1280.0f;
    public float screenHeight = 720.0f;
    public float screenWidth = 1280.0f;
    private float scaledDensityValue = 1.0f;

    private ScreenMetrics() {
    }

    public static ScreenMetrics getInstance(Context context) {
        // Only the first call reads display metrics; later calls return the cached values whatever
        // context they pass.
        if (instance == null) {
            instance = new ScreenMetrics();
            instance.screenWidth = (float) context.getResources().getDisplayMetrics().widthPixels;
            instance.screenHeight = (float) context.getResources().getDisplayMetrics().heightPixels;
            instance.densityValue = context.getResources().getDisplayMetrics().density;
            instance.scaledDensityValue = context.getResources().getDisplayMetrics().scaledDensity;
        }
        return instance;
    }

    public final int getStatusBarHeight() {
        // Scales a fixed 60 design units by real height over design height; a 1080-pixel-high
        // screen gives 1080 / 720 * 60 = 90.
        return (int) (this.screenHeight / this.designHeight * 60.0f);
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: density
        // 1.5 and 3 dp give 4.5 + 0.5 = 5.
        return (int) ((this.densityValue * dp) + 0.5f);
    }
}
