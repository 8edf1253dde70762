/*
 * Base for tasks posted on a download status, holding the manager and the update info.
 */
package unnamed;

public class ApkDownloadTask implements Runnable {
	final ApkManager apkManager;
	
	public ApkDownloadTask(ApkManager aApkManager, UpdateInfo aUpdateInfo) {
		apkManager =aApkManager;
		updateInfo=aUpdateInfo;
		
	}

	protected UpdateInfo updateInfo;

	public void run() {

	}
}
