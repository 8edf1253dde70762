/*
 * Posted on the manager's handler when the download folder cannot be created; keeps its posting
 * callback.
 */
package unnamed;

final class DirectoryErrorTask extends ApkDownloadTask{
	final  ApkDownloadCallback listener;
	DirectoryErrorTask(ApkDownloadCallback aApkDownloadCallback, UpdateInfo aUpdateInfo) {
		super(aApkDownloadCallback.manager, aUpdateInfo);
		listener = aApkDownloadCallback;
	}

	public void run() {
	}
}
