/*
 * Each test works on this test's display configuration: the @Before drops the cached metrics, the
 * decoder is checked on padded, unpadded and rejected input, and compactCurrentView is checked on
 * one view with margin layout params and one with none.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.clean.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Base64Codec, ScreenMetrics and BaseActivity.compactCurrentView on a 1920x1080 xhdpi display
 * (the design size is 1280x720: factor 1.5).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LibraryTest {

    /**
     * ScreenMetrics and ScreenAdapter2 keep a static instance across tests in the same JVM, so
     * both are cleared by reflection; otherwise a test could read sizes measured under another
     * configuration.
     */
    @Before
    public void measureThisDisplay() throws Exception {
        for (Class<?> type : new Class<?>[]{ScreenMetrics.class, ScreenAdapter2.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void base64DecodesPaddedAndUnpaddedInputAndRejectsBadInput() throws Exception {
        assertArrayEquals("Man".getBytes("UTF-8"), Base64Codec.decode("TWFu"));
        assertArrayEquals("ManMa".getBytes("UTF-8"), Base64Codec.decode("TWFuTWE="));
        assertArrayEquals("M".getBytes("UTF-8"), Base64Codec.decode("TQ=="));
        // Each bad input must throw IllegalArgumentException; fail(bad) names any input that
        // decodes instead.
        for (String bad : new String[]{"TWF", "TW!u", "TWé="}) {
            try {
                Base64Codec.decode(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void screenMetricsScaleByTheDisplay() {
        ScreenMetrics metrics = ScreenMetrics.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(90, metrics.getStatusBarHeight());
        // At xhdpi density 2, 2.75 dp is 5.5 px, so the expected 6 requires rounding half up
        // rather than truncating.
        assertEquals(6, metrics.dpToPx(2.75f));
    }

    @Test
    public void compactCurrentViewScalesSizesButNotMatchOrWrap() {
        // get() without setup() gives the activity without running its lifecycle, which
        // compactCurrentView does not need here.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        TextView view = new TextView(activity);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 20, 30, 40);
        view.setLayoutParams(params);
        view.setPadding(2, 4, 6, 8);
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 20);
        activity.compactCurrentView(view);
        // A width of 200 times 1.5 gives 300, while MATCH_PARENT, a negative constant, must pass
        // through unscaled.
        assertEquals(300, params.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        assertArrayEquals(new int[]{15, 30, 45, 60}, new int[]{params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin});
        assertArrayEquals(new int[]{3, 6, 9, 12}, new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()});
        assertEquals(30f, view.getTextSize(), 0.01f);

        // A view without layout params keeps them null but still has its padding and text size
        // scaled.
        TextView loose = new TextView(activity);
        loose.setPadding(2, 4, 6, 8);
        loose.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 20);
        activity.compactCurrentView(loose);
        assertEquals(null, loose.getLayoutParams());
        assertArrayEquals(new int[]{3, 6, 9, 12}, new int[]{loose.getPaddingLeft(), loose.getPaddingTop(), loose.getPaddingRight(), loose.getPaddingBottom()});
        assertEquals(30f, loose.getTextSize(), 0.01f);
    }
}
