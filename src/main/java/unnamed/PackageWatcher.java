/*
 * Keeps a map from package name to AppUpdateInfo. add reads the package manager to create or
 * refresh a record, remove drops a record, and get looks one up. All three lock on the watcher
 * itself, which is why TimeTicker.sync synchronizes on the same object while it copies the key
 * set.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The installed apps, by package name, as AppUpdateInfo records.
 */
public final class PackageWatcher {
    final Context context;
    final Map<String, AppUpdateInfo> apps = new HashMap<String, AppUpdateInfo>();

    public PackageWatcher(Context context) {
        this.context = context;
    }

    public final synchronized AppUpdateInfo get(String packageName) {
        return apps.get(packageName);
    }

    /**
     * Records an installed package, or updates its record.
     */
    public final synchronized void add(String packageName) {
        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is skipped, and any record already stored for it is
            // left as it was.
            return;
        }
        // An existing record is updated in place, so values written earlier, such as TimeTicker's
        // lastUsed, are kept unless ShafaUtils.fillAppInfo changes them.
        AppUpdateInfo info = apps.containsKey(packageName) ? apps.get(packageName) : new AppUpdateInfo();
        info.packageName = packageName;
        info.versionCode = packageInfo.versionCode;
        info.installTime = packageInfo.firstInstallTime;
        info.updateTime = packageInfo.lastUpdateTime;
        if (packageInfo.applicationInfo != null) {
            info.path = packageInfo.applicationInfo.sourceDir;
        }
        ShafaUtils.fillAppInfo(manager, info);
        apps.put(packageName, info);
    }

    public final synchronized void remove(String packageName) {
        apps.remove(packageName);
    }
}
