/*
 * Starts the tool service and, unless it is already running, the second imported service, deciding
 * from the system's running-service list.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.shafa.back.ShafaWTService;
import com.shafa.back.ToolService;

import java.util.List;

public final class ServiceStarter {

	public static void startServices(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> listInfo = null;
		// If the list cannot be read, listInfo stays null and neither service is started.
		try {
			listInfo = manager.getRunningServices(Integer.MAX_VALUE);
		} catch (Exception e) {
		}
		if (listInfo != null) {
			boolean find = false;
			if (listInfo != null) {
				for (int i = 0; i < listInfo.size(); i++) {
					ActivityManager.RunningServiceInfo info = listInfo.get(i);
					String mName = info.service.getClassName();
					// Compares full class names; the first match ends the scan.
					if (mName.equals(ShafaWTService.class.getName())) {
						find = true;
						break;
					}
				}
			}

			// The tool service is started on every call that reads the list, whether or not it
			// already runs.
			if (context != null) {
				Intent i = new Intent();
				i.setClass(context, ToolService.class);
				context.startService(i);
			}
			if ((!find) && (context != null)) {
				Intent i = new Intent();
				i.setClass(context, ShafaWTService.class);
				context.startService(i);
			}
		}
	}
}
