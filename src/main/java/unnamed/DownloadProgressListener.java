/*
 * Receives a downloader's status codes and byte counts, with the total passed before the bytes
 * done.
 */
package unnamed;

public interface DownloadProgressListener {
	void onStatusChanged(int newStatus);

	 void onProgress(int total, int now);
}
