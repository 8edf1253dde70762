/*
 * Runs on the looper thread that ServiceLooperThread prepares, and handles two commands for the
 * service. Message 0 builds the service's UpdateMonitor and gives it system services, a
 * PackageWatcher and a TimeTicker. It then registers the monitor's receiver for package and time
 * broadcasts, starts the monitor and schedules the ticker's periodic check. Message 1 unregisters
 * that receiver. Message 1 does its work only after message 0 has run, since it checks for the
 * monitor and its package filter first.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {

    final ServiceLooperThread owner;

    ServiceHandler(ServiceLooperThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                    // Each message 0 replaces any earlier monitor without unregistering its
                    // receiver, so this message is meant to be sent once.
                    owner.service.updateMonitor = new UpdateMonitor(owner.service.getApplicationContext());
                    UpdateMonitor monitor = owner.service.updateMonitor;
                    monitor.activityManager = (ActivityManager) monitor.context.getSystemService(Context.ACTIVITY_SERVICE);
                    monitor.packageManager = monitor.context.getPackageManager();
                    // The watcher is created before the ticker because the TimeTicker constructor
                    // takes it.
                    monitor.packageWatcher = new PackageWatcher(monitor.context);
                    monitor.timeTicker = new TimeTicker(monitor.context, monitor.packageWatcher);
                    monitor.timeState = monitor.timeTicker != null ? monitor.timeTicker.currentState() : null;

                    monitor.packageFilter = new IntentFilter();
                    monitor.packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    monitor.packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    // The package scheme is required, because package broadcasts carry a package:
                    // data URI and a filter without a scheme would not match them.
                    monitor.packageFilter.addDataScheme("package");
                    monitor.context.registerReceiver(monitor.receiver, monitor.packageFilter);

                    monitor.timeFilter = new IntentFilter();
                    monitor.timeFilter.addAction(Intent.ACTION_TIME_TICK);
                    monitor.timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                    monitor.timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
                    // The same receiver is registered with two filters, and a single
                    // unregisterReceiver in message 1 removes both registrations.
                    monitor.context.registerReceiver(monitor.receiver, monitor.timeFilter);

                    monitor.start();
                    monitor.running = true;
                    if (monitor.running) {
                        // Removing any pending message 0 first leaves exactly one start message
                        // queued on the monitor's own handler.
                        monitor.handler.removeMessages(0);
                        monitor.handler.sendEmptyMessage(0);
                        TimeTicker ticker = monitor.timeTicker;
                        ticker.periodicCheck = true;
                        // schedule the periodic check every five minutes
                        if (ticker.periodicCheck) {
                            // Clearing message 1 before the delayed send keeps at most one
                            // periodic check pending.
                            ticker.handler.removeMessages(1);
                            ticker.handler.sendEmptyMessageDelayed(1, 300000L);
                        } else {
                            ticker.handler.removeMessages(1);
                        }
                        monitor.timeTicker.refresh();
                        monitor.timeTicker.sync();
                    }
                }
                break;
            case 1: {
                    if (owner.service.updateMonitor != null) {
                        UpdateMonitor monitor = owner.service.updateMonitor;
                        // packageFilter is set only by message 0, so a monitor that never
                        // registered is not unregistered.
                        if (monitor.packageFilter != null) {
                            monitor.context.unregisterReceiver(monitor.receiver);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
