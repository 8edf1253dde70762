package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

/**
 * ShafaWTService's monitor, built on its looper thread by ServiceHandler: follows package adds and
 * removals into the PackageWatcher and the time actions into the TimeTicker.
 */
public final class UpdateMonitor {
    final Context context;
    ActivityManager activityManager;
    PackageManager packageManager;
    PackageWatcher packageWatcher;
    TimeTicker timeTicker;
    String timeState;
    IntentFilter packageFilter;
    IntentFilter timeFilter;
    boolean running = false;

    /**
     * what 0: takes the time state again and refreshes the apps' last use.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                timeTicker.refresh();
                timeState = timeTicker.state;
            }
        }
    };

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                packageWatcher.add(intent.getData().getSchemeSpecificPart());
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                packageWatcher.remove(intent.getData().getSchemeSpecificPart());
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    };

    public UpdateMonitor(Context context) {
        this.context = context;
    }

    /**
     * ServiceHandler registers the receiver, schedules the checks and syncs the watcher itself, so
     * there is nothing more to start here.
     */
    public final void start() {
    }
}
