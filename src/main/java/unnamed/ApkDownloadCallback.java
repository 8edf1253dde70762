/*
 * Bridges download-thread events to an ApkManager: byte counts go straight into the manager's
 * fields, and each status code starts or stops the manager's poll message or posts a task carrying
 * the update info. Status handling is serialized on the ApkManager class lock.
 */
package unnamed;

import android.os.Handler;

final class ApkDownloadCallback implements DownloadProgressListener {
	final ApkManager manager;

	ApkDownloadCallback(ApkManager aApkManager) {
		this.manager = aApkManager;
		
	}

	@Override
	public final void onProgress(int total, int now) {
		// Read by the poll handler, which stops polling once downloaded equals a nonzero total.
		this.manager. downloaded = now;
		this.manager. total = total;

	}

	@Override
	public final void onStatusChanged(int state) {
		synchronized (ApkManager.class) {
			switch (state) {
			case 1:// running
				// Starts the poll loop that ApkPollHandler re-schedules every 300 ms.
				this.manager.handler.sendEmptyMessage(0);
				break;
			case 2:// completed
				synchronized (this.manager) {
					// Message 1 makes the poll handler check the file on disk and then notify the
					// listener.
					this.manager.handler.sendEmptyMessage(1);
					break;

				}
			case 3:// canceled
				// Stops the progress poll; a cancel reports nothing further to the listener here.
				this.manager.handler.removeMessages(0);
				break;
			case -1:// file already exists
				this.manager.handler.removeMessages(0);
				synchronized (this.manager) {
					Handler mainHandler = new Handler();
					mainHandler.post(new FileExistsTask(this,
							this.manager.updateInfo));
					break;
				}
			case -2:// insufficient space
				this.manager.handler.removeMessages(0);
				synchronized (this.manager) {
					this.manager.handler.post(new InsufficientSpaceTask(this,
							manager.updateInfo));
					break;
				}

			case -3:// empty content
				this.manager.handler.removeMessages(0);
				synchronized (this.manager) {
					this.manager.handler
							.post(new EmptyContentTask(this, manager.updateInfo));
					break;
				}

			case -4:// directory could not be created
				this.manager.handler.removeMessages(0);
				synchronized (this.manager) {
					this.manager.handler
							.post(new DirectoryErrorTask(this,
									manager.updateInfo));
					break;
				}
			}
		}
	}

}
