/*
 * Starts an APK download on the shared two-thread executor and tracks it: FileDownloadTask reports
 * through ApkDownloadCallback, which writes downloaded and total here and drives the poll handler
 * built in the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ApkManager {

	int downloaded;
	int total;
	Handler handler;

	DownloadListener2 listener;

	
	UpdateInfo updateInfo = null;
	Context context;
	private FileDownloadTask downloadTask = null;
	private final String logTag = "APKManager";
	private final int statusNone = 0;
	private final int statusRunning = 1;

	/**
	 * Only the task from the latest startDownload is reachable; before any start this does
	 * nothing.
	 */
	public final void cancel() {
		if (downloadTask != null) {
			downloadTask.cancel();
		}
	}

	public final void startDownload(UpdateInfo aUpdateInfo,
			DownloadListener2 listener) {
		this.listener = listener;
		// A null update info still replaces the listener but starts no download.
		if (aUpdateInfo != null) {
			updateInfo = aUpdateInfo;

			downloadTask = new FileDownloadTask();
			String temp = ActivityUpdateTracker.getApkFileName(aUpdateInfo);
			downloadTask.configure(aUpdateInfo.getDownloadUrl(), UpdateManager2
					.getDownloadDir(context), temp,
					new ApkDownloadCallback(this));
			DownloadExecutor.getExecutor().execute(downloadTask);
		}
	}

	public ApkManager(Context c) {
		context = c;

		// The Handler binds to the Looper of the thread that constructs this manager.
		handler = new ApkPollHandler(this);
	}

}
