/*
 * Posted through a new Handler when the target file already exists; keeps its posting callback.
 */
package unnamed;

final class FileExistsTask extends ApkDownloadTask{
	final  ApkDownloadCallback listener;
	
	FileExistsTask(ApkDownloadCallback aApkDownloadCallback, UpdateInfo aUpdateInfo) {
		super(aApkDownloadCallback.manager, aUpdateInfo);
		listener = aApkDownloadCallback;
	}

	public void run() {
	}
}
