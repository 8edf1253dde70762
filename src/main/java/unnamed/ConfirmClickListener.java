/*
 * Handles the update dialog's confirm button. It reuses an already downloaded package of the
 * target version when one passes the checks, and otherwise starts a download. It reads
 * UpdateManager's package-private fields for context, info, view, dialog, downloader and
 * listeners. A reused file goes straight to UpdateManager.installApk. A new download runs on
 * DownloadExecutor and reaches installApk through the manager's download listener when it
 * finishes. The status listener hears 4 when a download starts and 5 when an existing file is
 * handed over for install.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;

public final class ConfirmClickListener implements View.OnClickListener {

    final UpdateManager owner;

    public ConfirmClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    /**
     * The view argument is never read, which lets retryCheck call this with null.
     */
    @Override
    public final void onClick(View v) {
        if (owner.context != null) {

            // owner.dialog is dereferenced without a null check, so showDialog must already have
            // built it.
            if (owner.updateTask == null && owner.dialog.isShowing()) {
                owner.updateView.showProgress();
            }
            String downloadUrl = owner.updateInfo.getDownloadUrl();
            if (downloadUrl != null) {
                String fileName;
                try {
                    // Keeps the last path segment with its leading slash, so ".../files/app.apk"
                    // gives "/app.apk". With no slash, lastIndexOf gives -1, substring throws, and
                    // the default name below applies.
                    fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                } catch (Exception e) {
                    e.printStackTrace();
                    fileName = null;
                }
                if (TextUtils.isEmpty(fileName))
                    fileName = "ShafaUpdate.apk";
                File downloadDir = new File(UpdateManager2.getDownloadDir(owner.context));

                File file = null;
                boolean found = false;
                // look for an already downloaded package of the target version, deleting stale ones
                if (downloadDir.exists() && downloadDir.isDirectory()) {
                    // listFiles returns null on an I/O error, hence the check before iterating.
                    File[] files = downloadDir.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            File localFile = files[i];
                            if (!localFile.isFile()) {
                                continue;
                            }
                            PackageInfo localPackageInfo;
                            try {
                                // Parses the file as an APK. Files that are not valid packages
                                // give null and are deleted in the else branch below.
                                localPackageInfo = owner.context.getPackageManager().getPackageArchiveInfo(localFile.getAbsolutePath(), 0);
                            } catch (Exception localException) {
                                localException.printStackTrace();
                                localPackageInfo = null;
                            }
                            if (localPackageInfo != null && localPackageInfo.versionCode == owner.updateInfo.getTargetVersionCode()) {
                                // A matching version is kept when no checksum is required, or when
                                // the stored checksum equals the file's MD5. Otherwise the file is
                                // deleted. The loop does not stop at a match, so if several files
                                // qualify, the last one listed is used.
                                if (owner.updateInfo.isNeedMd5() && owner.updateInfo.getChecksum().equals(FileHasher.md5(localFile.getAbsolutePath())) || !owner.updateInfo.isNeedMd5()) {
                                    if (owner.updateTask == null) {
                                        owner.updateView.setProgress(100);
                                    }
                                    found = true;
                                    file = localFile;
                                } else {
                                    localFile.delete();
                                }
                            } else {
                                localFile.delete();
                            }
                        }
                    }
                }
                // No usable file was found, so the package is downloaded into the same directory
                // that was just scanned, which a later click will reuse.
                if (!found) {

                    // Because fileName keeps its leading slash, the joined path contains a doubled
                    // separator, which File tolerates.
                    String filePath = UpdateManager2.getDownloadDir(owner.context) + File.separator + fileName;
                    Log.d("ShafaUpdateImpl", "package not installed begin download path " + filePath);
                    Downloader downloader = owner.downloader;
                    DownloadListener downloaderListener = owner.downloadListener;
                    File downloadFile = new File(filePath);
                    if (downloadUrl != null) {
                        DownloadTask downloadTask = new DownloadTask(downloader, downloadUrl, downloadFile, downloaderListener);
                        DownloadExecutor.getExecutor().execute(downloadTask);
                    }
                    if (owner.statusListener != null) {
                        owner.statusListener.onStatusChanged(4, owner.updateInfo);
                    }
                } else {
                    Log.d("ShafaUpdateImpl", "package existed");
                    if (owner.statusListener != null) {
                        owner.statusListener.onStatusChanged(5, owner.updateInfo);
                    }
                    // installApk checks the MD5 again before installing, so a reused file goes
                    // through the same check as a fresh download.
                    owner.installApk(file, owner.updateInfo);
                }
            }
        }
    }
}
