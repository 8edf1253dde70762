package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor's stats service client, which is not to be had: it keeps whether stats
 * are on and logs the start and stop of each screen; nothing is sent.
 */
public final class StatsHelper {
    private static Context context;
    private static boolean initialized;

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static void initStats() {
        initialized = context != null;
    }

    public static void startStats(Context c) {
        if (initialized) {
            Log.d("StatsHelper", "start " + c.getClass().getSimpleName());
        }
    }

    public static void stopStats(Context c) {
        if (initialized) {
            Log.d("StatsHelper", "stop " + c.getClass().getSimpleName());
        }
    }
}
