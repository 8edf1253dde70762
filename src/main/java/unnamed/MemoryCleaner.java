package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.tv.clean.HomeAct;

import java.util.List;

/**
 * Reads the device's memory and kills the background processes of other apps.
 */
public final class MemoryCleaner {
	final HomeAct act;
	private final ActivityManager activityManager;

	public MemoryCleaner(HomeAct act) {
		this.act = act;
		this.activityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * {free, total} in bytes.
	 */
	public final long[] getMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		return new long[]{info.availMem, info.totalMem};
	}

	/**
	 * Kills the background processes of every package but this app's (the system spares those in
	 * use), and lists the packages in HomeAct's item list.
	 */
	public final void clean() {
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		List<String> items = HomeAct.getItemList(act);
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				if (!pkg.equals(act.getPackageName())) {
					activityManager.killBackgroundProcesses(pkg);
					if (items != null && !items.contains(pkg)) {
						items.add(pkg);
					}
				}
			}
		}
	}
}
