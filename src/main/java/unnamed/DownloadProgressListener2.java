/*
 * Receives download callbacks for UpdateManager. On completion it reports status 5 and hands the
 * file to installApk. On progress it updates the dialog's bar. owner.progressState chooses the
 * mode: 0 during a normal download, and 2 after installApk reports the final size. Every UI update
 * needs a context, a showing dialog and no updateTask.
 */
package unnamed;

import android.util.Log;

import java.io.File;

final class DownloadProgressListener2 implements DownloadListener {

    final UpdateManager owner;

    DownloadProgressListener2(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(File file) {
        Log.d("ShafaUpdateImpl", "onDownloadFinish " + file.getAbsolutePath());
        if (owner.statusListener != null) {
            owner.statusListener.onStatusChanged(5, owner.updateInfo);
        }
        owner.installApk(file, owner.updateInfo);
    }

    @Override
    public final void onProgress(int progress, int total) {
        if (owner.context != null) {
            if (owner.progressState == 0) {
                // Clamping keeps the value in 0..total, so the percentage stays within 0..100.
                if (progress < 0)
                    progress = 0;
                if (progress > total)
                    progress = total;

                // Multiplying as a long avoids int overflow on large files. For example, 512 of
                // 2048 gives 25. total must be positive, as zero divides by zero.
                progress = (int) (100L * progress / total);
                // Percentages above 96 are not shown here. The final 100 comes from the
                // progressState 2 branch once installApk reports the full length.
                if (progress <= 96) {
                    if (owner.updateTask == null && owner.dialog != null) {
                        if (owner.dialog.isShowing())
                            owner.updateView.setProgressAsync(progress);
                    }
                }
            } else if (owner.progressState == 2 && progress == total) {
                if (owner.updateTask == null && owner.dialog != null && owner.dialog.isShowing()) {
                    owner.updateView.setProgressAsync(100);
                }
            }
        }
    }
}
