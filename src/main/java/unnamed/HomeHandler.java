package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tv.clean.HomeAct;

/**
 * HomeAct's messages: what 2 starts the clean, what 0 finishes the activity unless the update
 * dialog shows or the download prompt keeps it.
 */
public final class HomeHandler extends Handler {
	final HomeAct act;

	public HomeHandler(HomeAct act) {
		this.act = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			UpdateManager2 checker = HomeAct.getVersionChecker(act);
			if (checker != null && checker.isUpdateDialogShowing()) {
				break;
			}
			DownloadDialog downloadDialog = HomeAct.getDownloadDialog(act);
			if (downloadDialog == null || downloadDialog.canExit()) {
				act.finish();
			}
			break;
		case 2:
			long used = HomeAct.getUsedMemory(act);
			long total = used + HomeAct.getFreeMemory(act);
			int percent = total > 0 ? (int) (100 * used / total) : 100;
			HomeAct.getProgressView(act).setPercent(percent, true, HomeAct.getPercentListener(act));
			break;
		default:
			break;
		}
	}
}
