/*
 * Download-finish listener for the silent upgrade path; on finish it only logs an error-level
 * message.
 */
package unnamed;

import android.util.Log;

final class SilentDownloadListener implements DownloadListener2 {
final  ActivityUpdateTracker manager;

	SilentDownloadListener(ActivityUpdateTracker aActivityUpdateTracker) {
		manager = aActivityUpdateTracker;
	}

	public final void onDownloadFinish() {
		Log.e("SilentUpgradeManager", "silent download finish");

	}

}
