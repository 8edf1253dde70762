/*
 * Robolectric tests that drive HomeAct by advancing the main looper's fake clock. One test
 * launches fresh and waits until another app's background processes have been killed. It then
 * changes device memory and waits for the detail panel, checking the speed-up, the freed memory
 * and the delayed finish. The other test stores a clean time 10 s in the past, so launch goes
 * straight to the "best" panel without killing anything.
 */
package com.tv.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.ql.shunjian.R;

import host.AppTestBase;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The clean screen from HomeAct's start: the clean, the "best" panel and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanTest extends AppTestBase {

    private static String text(HomeAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static void run(Duration time) {
        // idleFor advances the paused looper's clock by the given time and runs everything that
        // falls due, including delayed messages and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Runs the looper 100 ms at a time (the spin's animation runs whole within one step) until the
     * condition holds.
     */
    private static void runUntil(BooleanSupplier condition) {
        // At most 200 steps of 100 ms, which caps the wait at 20 s of looper time before the
        // assertion reports failure.
        for (int step = 0; step < 200 && !condition.getAsBoolean(); step++) {
            run(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void cleanKillsOtherAppsAndShowsSpeedUpAndFreedMemory() throws Exception {
        HomeAct act = launch().get();
        runUntil(() -> shadowOf(Device.activityManager()).getBackgroundPackage() != null);
        assertEquals(Device.OTHER_APP, shadowOf(Device.activityManager()).getBackgroundPackage());
        // The list holds only the other app, because MemoryCleaner skips this app's own package.
        assertEquals(Arrays.asList(Device.OTHER_APP), HomeAct.getItemList(act));

        // Memory changes after the kill, so the reading taken when the spin ends differs from the
        // first reading and produces the asserted figures.
        Device.setMemory(500 * Device.MB, 1000 * Device.MB);
        runUntil(() -> text(act, R.id.clean_detail_txt).length() > 0);
        assertEquals(View.VISIBLE, act.findViewById(R.id.clean_detail_container).getVisibility());
        assertEquals("28%", text(act, R.id.clean_speed_up_content));
        assertEquals(Formatter.formatShortFileSize(act, 200 * Device.MB), text(act, R.id.clean_free_mem_content));
        assertEquals(act.getString(R.string.clean_txt_clean_finish), text(act, R.id.clean_detail_txt));
        // The finish is delayed: SpinEndListener sends message 0 two seconds after the panel turns
        // in.
        assertFalse(act.isFinishing());
        run(Duration.ofSeconds(2));
        assertTrue(act.isFinishing());

        // Calls showCleanResult directly to check how a small fraction renders: 0.0042 shows as
        // 0.42%.
        HomeAct.setUsedFraction(act, 0.0042f);
        HomeAct.showCleanResult(act);
        assertEquals("0.42%", text(act, R.id.clean_speed_up_content));
    }

    @Test
    public void cleanWithin30SecondsShowsTheBestPanelAndFinishes() throws Exception {
        // elapsedRealtime minus 10000 ms puts the last clean 10 s ago, inside the 30 s window
        // named in the test.
        app.getSharedPreferences("tv_clean", 0).edit().putLong("last_clean_time", SystemClock.elapsedRealtime() - 10000).commit();
        HomeAct act = launch().get();
        assertEquals(View.GONE, act.findViewById(R.id.clean_container).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.clean_detail_best).getVisibility());
        assertFalse(act.isFinishing());
        run(Duration.ofSeconds(2));
        assertTrue(act.isFinishing());
        // No background package was recorded, which shows that no clean ran.
        assertEquals(null, shadowOf(Device.activityManager()).getBackgroundPackage());
    }
}
