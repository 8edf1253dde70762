/*
 * A single-method callback: onDownloadFinish carries no arguments about the download it reports.
 */
package unnamed;

/**
 * 静默下载完成的回调
 */
public interface DownloadListener2 {
	void onDownloadFinish();
}
