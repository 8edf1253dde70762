/*
 * Posted on the manager's handler when free space is below the content length; keeps its posting
 * callback.
 */
package unnamed;

final class InsufficientSpaceTask extends ApkDownloadTask{
	
	final    ApkDownloadCallback listener;
	
	InsufficientSpaceTask(ApkDownloadCallback aApkDownloadCallback, UpdateInfo aUpdateInfo) {
		super(aApkDownloadCallback.manager, aUpdateInfo);
		listener =aApkDownloadCallback;
	}

	public void run() {
	}
}
