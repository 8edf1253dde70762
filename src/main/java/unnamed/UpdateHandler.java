/*
 * Runs on a Handler and decides how an update session reacts to the result of a version check.
 * Message 0 carries the fetched UpdateInfo. If forced checking is on, the handler compares the
 * installed version code with the target and looks for a package of that version that was already
 * downloaded. It reports a result code to the session's status listener, then shows a dialog or
 * binds the session's embedded update view. Message 1 reports a failed check. Message 2 retries
 * the check until a counter is used up, then shows a toast and may send a failure report. Messages
 * 0 and 1 also pass the info, or null, to the activity tracker.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public final class UpdateHandler extends Handler {
    final UpdateManager owner;
    private UpdateManager updateSession;

    public UpdateHandler(UpdateManager owner, UpdateManager manager) {
        this.owner = owner;
        this.updateSession = manager;
    }

    /**
     * Returns true only when the archive names this app's package and its signature array matches
     * the installed app's, element by element. Missing signatures or a failed lookup of the
     * installed package give false.
     */
    private static boolean matchesInstalledPackage(Context context, PackageInfo archiveInfo) {
        if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message is dropped when no session is attached.
        if (this.updateSession == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                UpdateInfo info = (UpdateInfo) msg.obj;
                // Without forced checking, the version comparison and the UI are skipped; only the
                // tracker update below runs.
                if (AppConstants.forceCheck) {
                    UpdateManager updateManager = this.updateSession;
                    if (updateManager.context == null) {
                        throw new NullPointerException("context is null");
                    }
                    updateManager.updateInfo = info;
                    updateManager.progressState = 0;
                    // A null info is reported to the listener as code 3, the error code.
                    if (info == null) {
                        if (updateManager.statusListener != null) {
                            updateManager.statusListener.onStatusChanged(3, info);
                        }
                    } else {
                        // Result codes: 0 is an optional update, 1 is up to date, 2 is a forced
                        // update, and 5 is an optional update whose package is already downloaded.
                        // For example, installed 10 and target 12 gives 0 when not forced and 2
                        // when forced; target 10 gives 1.
                        int result = 2;
                        PackageManager packageManager = updateManager.context.getPackageManager();
                        try {
                            int versionCode = packageManager.getPackageInfo(updateManager.context.getPackageName(), 0).versionCode;
                            if (versionCode < info.getTargetVersionCode()) {
                                if (!info.isForceUpdate()) {
                                    result = 0;
                                }
                            } else if (versionCode >= info.getTargetVersionCode()) {
                                result = 1;
                            } else {
                                result = 3;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            // If the app's own package cannot be found, it is treated as up to
                            // date.
                            result = 1;
                        }
                        // Only optional updates look in the download directory; a forced update
                        // keeps code 2 even when a package is there.
                        if (result == 0) {
                            // look for an already downloaded package of the target version
                            File downloaded = null;
                            File downloadDir = new File(UpdateManager2.getDownloadDir(updateManager.context));
                            if (downloadDir.exists()) {
                                File[] files = downloadDir.listFiles();
                                if (files != null) {
                                    // When several files match, the last one listed is kept; files
                                    // the package manager cannot parse are skipped.
                                    for (File candidate : files) {
                                        PackageInfo archiveInfo = null;
                                        try {
                                            archiveInfo = updateManager.context.getPackageManager()
                                                    .getPackageArchiveInfo(candidate.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                                        } catch (Exception e) {
                                            // not a readable package
                                        }
                                        // The archive's version must equal the target exactly, and
                                        // its package and signatures must match the installed app.
                                        if (archiveInfo != null && archiveInfo.versionCode == info.getTargetVersionCode()
                                                && matchesInstalledPackage(updateManager.context, archiveInfo)) {
                                            downloaded = candidate;
                                        }
                                    }
                                }
                            }
                            if (downloaded != null) {
                                result = 5;
                            }
                        }
                        // The listener is told the code before any UI is shown; in UpdateManager2
                        // this is the ManagerStatusListener.
                        if (updateManager.statusListener != null) {
                            updateManager.statusListener.onStatusChanged(result, info);
                        }
                        switch (result) {
                            case 0:
                            case 5:
                                Log.v("AcmeUpdateImpl",
                                        "subVer  " + info.getTargetVersionCode() + "     ign   "
                                        + UpgradeIgnore.getIgnoredVersion(updateManager.context)
                                        + "    mForegetIgnore: " + AppConstants.forgetIgnore);
                                // False only when the target equals the stored ignored version and
                                // forgetIgnore is off. With ignored 12, target 12 and forgetIgnore
                                // false, nothing is shown unless notifyUser is set.
                                boolean notIgnored = info.getTargetVersionCode() != UpgradeIgnore.getIgnoredVersion(updateManager.context)
                                        || AppConstants.forgetIgnore;
                                Log.v("AcmeUpdateImpl", "  sub NotifyUser  :" + info.isNotifyUser());
                                if (info.isNotifyUser() || notIgnored) {
                                    // If the session has an embedded update view, the handler
                                    // creates a fresh Downloader and binds the update button
                                    // instead of opening a dialog. The break skips showDialog.
                                    if (updateManager.updateTask != null && updateManager.updateTask.getView() != null) {
                                        updateManager.downloader = new Downloader();
                                        if (updateManager.updateTask.getUpdateButton() != null) {
                                            updateManager.updateTask.getUpdateButton()
                                                    .setOnClickListener(new ConfirmClickListener(updateManager));
                                        }
                                        break;
                                    }
                                    updateManager.showDialog(info);
                                }
                                break;
                            case 1:
                                // already up to date
                                break;
                            case 2:
                                // Forced updates always open the dialog, whatever version was
                                // ignored.
                                updateManager.showDialog(info);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Runs for message 0 even without forced checking, but only when the owner's
                // context is an Activity.
                if (owner.context instanceof Activity) {
                    ActivityUpdateTracker.getInstance(owner.context).setUpgradeInfo(info);
                    return;
                }
                return;
            case 1:
                if (this.updateSession.statusListener != null) {
                    StatusListener statusListener = this.updateSession.statusListener;
                    statusListener.onStatusChanged(3, null);
                }
                // Unlike message 0, this clears the tracker's info without checking whether the
                // context is an Activity.
                ActivityUpdateTracker.getInstance(owner.context).setUpgradeInfo(null);
                return;
            case 2:
                // Each failure below 2 raises the counter and checks again. Starting from 0, the
                // first and second failures retry (0→1, 1→2); the third shows the long toast.
                if (owner.progressState >= 2) {
                    if (this.updateSession.context != null) {
                        Toast.makeText(this.updateSession.context, "文件校验失败，请重试或联系我们获取支持", Toast.LENGTH_LONG).show();
                        // A report can only be sent when the message carries an UpdateInfo.
                        if (msg.obj != null && (msg.obj instanceof UpdateInfo)) {
                            UpdateInfo info1 = (UpdateInfo) msg.obj;
                            if (info1 != null) {
                                UpdateManager session = this.updateSession;
                                String reportUrl = info1.getReportUrl();
                                // A failure report is only sent when a report URL is known. It runs
                                // on the task executor.
                                if (!TextUtils.isEmpty(reportUrl)) {
                                    DownloadExecutor.getExecutor().execute(new ReportTask(session, reportUrl));
                                }
                            }
                        }
                    }
                    return;
                }
                owner.progressState++;
                owner.retryCheck();
                return;
            default:
                return;
        }
    }
}
