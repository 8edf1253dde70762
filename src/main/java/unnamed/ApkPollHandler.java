/*
 * Runs on the manager's Looper: message 0 re-polls progress every 300 ms, and message 1 reports a
 * finished download if the file is on disk.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ApkPollHandler extends Handler {
	final ApkManager manager;

	ApkPollHandler(ApkManager aApkManager) {
		this.manager = aApkManager;
		
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A zero count never ends the loop, so polling goes on until bytes arrive and reach
			// the total.
			if (this.manager.downloaded != 0
					&& this.manager.downloaded == this.manager.total) {
				removeMessages(0);
				return;
			}
			sendEmptyMessageDelayed(0, 300);
			break;
		case 1:
			if (this.manager.updateInfo != null) {
				String path = UpdateManager2
						.getDownloadDir(this.manager.context)
						+ "/" + ActivityUpdateTracker.getApkFileName(this.manager.updateInfo);
				File f = new File(path);
				if (f.exists() && this.manager.listener != null) {
					this.manager.listener.onDownloadFinish();
				}
			}
			break;
		}

	}
}
