/*
 * Sets the device through Robolectric's shadows: 300 of 1000 MB free, this app's process in the
 * foreground beside a cached OTHER_APP process, storage stats for the root path, and a package
 * installer activity that opens APK file views.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

/**
 * Stand-in for the TV device the app runs on, set through Robolectric's shadows: its memory, a
 * process of another app beside the app's own, free storage, Android's package installer, and a
 * clock that has been running since boot.
 */
public final class Device {
    public static final String OTHER_APP = "com.example.player";
    public static final long MB = 1024 * 1024;

    public static ActivityManager activityManager() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static void setMemory(long free, long total) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = free;
        info.totalMem = total;
        shadowOf(activityManager()).setMemoryInfo(info);
    }

    public static void boot() {
        Context context = RuntimeEnvironment.getApplication();
        setMemory(300 * MB, 1000 * MB);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(OTHER_APP, 2001, new String[]{OTHER_APP});
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 2000,
                new String[]{context.getPackageName()});
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activityManager()).setProcesses(Arrays.asList(own, other));
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);

        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        try {
            filter.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(installer, filter);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
    }
}
