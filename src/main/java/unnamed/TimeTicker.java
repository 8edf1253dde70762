package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the date and the apps' last use, and brings the PackageWatcher in line with the installed
 * packages. Its handler's what 1 is the periodic check, every five minutes while periodicCheck
 * holds.
 */
public final class TimeTicker {
    final Context context;
    final PackageWatcher packageWatcher;
    public boolean periodicCheck = false;
    String state;
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refresh();
                sync();
                removeMessages(1);
                if (periodicCheck) {
                    sendEmptyMessageDelayed(1, 300000L);
                }
            }
        }
    };

    public TimeTicker(Context context, PackageWatcher packageWatcher) {
        this.context = context;
        this.packageWatcher = packageWatcher;
    }

    public final String currentState() {
        return ShafaUtils.formatDate(Calendar.getInstance());
    }

    /**
     * Takes the current state and marks the apps in the foreground as last used now.
     */
    public final void refresh() {
        state = currentState();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    AppUpdateInfo info = packageWatcher.get(pkg);
                    if (info != null) {
                        info.lastUsed = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    /**
     * Records the installed packages the watcher lacks and drops those no longer installed.
     */
    public final void sync() {
        Set<String> installed = new HashSet<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            installed.add(info.packageName);
            if (packageWatcher.get(info.packageName) == null) {
                packageWatcher.add(info.packageName);
            }
        }
        List<String> watched;
        synchronized (packageWatcher) {
            watched = new ArrayList<String>(packageWatcher.apps.keySet());
        }
        for (String pkg : watched) {
            if (!installed.contains(pkg)) {
                packageWatcher.remove(pkg);
            }
        }
    }
}
