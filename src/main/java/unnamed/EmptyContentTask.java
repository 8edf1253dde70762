/*
 * Posted on the manager's handler when the server reports no positive content length; keeps its
 * posting callback.
 */
package unnamed;

final class EmptyContentTask extends ApkDownloadTask {
	final    ApkDownloadCallback listener;
	EmptyContentTask(ApkDownloadCallback aApkDownloadCallback, UpdateInfo aUpdateInfo) {
		super(aApkDownloadCallback.manager, aUpdateInfo);
		listener =aApkDownloadCallback;
		
	}

	public void run() {
	}
}
