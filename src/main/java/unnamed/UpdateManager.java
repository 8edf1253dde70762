/*
 * Drives the self-update dialog and install for one context. showDialog builds the dialog and
 * UpdateView and wires the key, hide, confirm and ignore listeners, which read and write this
 * object's package-private fields. Confirming leads through ConfirmClickListener either to a
 * download or straight to installApk. DownloadProgressListener2 reports progress and calls
 * installApk when the download ends. installApk checks the MD5 when required and posts message 2
 * on a mismatch. Otherwise it launches the system package installer, falling back to a background
 * AdbInstallTask2.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.shafa.update.view.UpdateView;

import java.io.File;

final class UpdateManager {

    Context context;
    UpdateInfo updateInfo;
    UpdateView updateView;
    private final int mode = 2;
    StatusListener statusListener;
    /**
     * The handler gets message 0 with parsed data and message 1 on failure from ResultListener,
     * and message 2 with the UpdateInfo when installApk rejects a file.
     */
    UpdateHandler handler = new UpdateHandler(this, this);
    DownloadListener downloadListener = new DownloadProgressListener2(this);

    // 监听下载器 和 下载监听器
    Downloader downloader;
    /**
     * While this is non-null, the listeners leave the dialog's progress view untouched.
     */
    UpdateTask updateTask;
    Dialog dialog;
    DialogListener dismissListener = null;
    //是否正在下载
    int progressState = 0;

    public UpdateManager(Context context, StatusListener statusListener) {
        this.context = context;
        this.statusListener = statusListener;
    }

    final void showDialog(UpdateInfo info) {
        try {
            // The thrown exception is caught at the end of the method and printed, so a null
            // context simply shows no dialog.
            if (this.context == null) {
                throw new NullPointerException("context is null");
            }

            // A fresh Downloader is assigned on every call, before the already-showing check. The
            // ignore button cancels through this field.
            downloader = new Downloader();
            // Returning here keeps a second dialog from stacking on one that is already visible.
            if (dialog != null && dialog.isShowing())
                return;
            if (AppConstants.useCustomDialog) {
                dialog = new UpdateDialog(this, this.context);
            } else {
                dialog = new AlertDialog.Builder(this.context).create();
            }

            dialog.setOnKeyListener(new BackKeyListener(this, info));
            if (this.context == null) {
                return;
            }

            Activity activity = null;
            if ((this.context instanceof Activity)) {
                activity = (Activity) this.context;
            }
            // Only the AlertDialog path is skipped for a finishing activity, since that dialog
            // uses the activity's window. The custom dialog is a system window.
            if (activity != null && !AppConstants.useCustomDialog && activity.isFinishing()) {
                return;
            }
            // show() runs UpdateDialog.onCreate before any content is set, which its
            // requestFeature call needs.
            dialog.show();
            updateView = new UpdateView(this.context);
            ScreenMetrics metrics = ScreenMetrics.getInstance(this.context);
            metrics.designWidth = 1920;
            metrics.designHeight = 1080;

            WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
            // A transparent background leaves only the UpdateView visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setAttributes(lp2);

            dialog.setContentView(updateView);
            updateView.init();
            if (AppConstants.useCustomDialog) {
                int resID = UpdateView.getResourceId(this.context,
                        "shafa_update_title_content_system_string",
                        "string");
                // Android never uses 0 as a valid resource id, so a missing string leaves the
                // default title.
                if (resID != 0) {
                    updateView.setTitleTv(this.context.getString(resID));
                }
            }
            updateView.setContent(info.getUpdateLog());
            updateView.setVersion(info.getVersionName());
            updateView.setOnHideBtnListener(new HideClickListener(this));
            // A forced update cannot be cancelled or touched away and loses its hide and cancel
            // buttons. Together with BackKeyListener, this leaves confirm as the way forward.
            if (info != null && info.isForceUpdate()) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                updateView.hideHideBtn();
                updateView.hideCancelBtn();
            }
            updateView.setOnConfirmBtnListener(new ConfirmClickListener(this));
            updateView.setOnCancelBtnListener(new IgnoreClickListener(this, info));
            updateView.finishSetup();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    /**
     * Downloads the update again, as the confirm button does, after a failed file check.
     */
    final void retryCheck() {
        // The null view is never read by ConfirmClickListener.onClick.
        new ConfirmClickListener(this).onClick(null);
    }

    final void installApk(File downloadFile, UpdateInfo updateInfo) {
        if (context == null)
            return;
        Log.d("ShafaUpdateImpl", "install " + downloadFile.getAbsolutePath());

        // The checksum is compared only when it is required and non-empty. Any exception while
        // hashing is printed, and the install goes ahead.
        if (updateInfo != null && updateInfo.isNeedMd5() && !TextUtils.isEmpty(updateInfo.getChecksum())) {
            try {
                String filePath = downloadFile.getAbsolutePath();
                String fileMd5 = FileHasher.md5(filePath);
                Log.d("ShafaUpdateImpl", "file " + filePath + "  file md5 " + fileMd5 + "  sub md5 " + updateInfo.getChecksum());
                // On a mismatch, the file is deleted and message 2 with the info is posted for the
                // handler. The method then returns without installing.
                if (!updateInfo.getChecksum().equals(fileMd5)) {
                    try {
                        downloadFile.delete();
                    } catch (Exception ignored) {

                    }
                    if (AppConstants.debugLog) {
                        Log.e("ShafaUpdateImpl", "" + fileMd5);
                        Log.e("ShafaUpdateImpl", "sub.getMd5() = " + updateInfo.getChecksum());
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = updateInfo;
                    handler.sendMessage(msg);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (downloadListener != null) {
            // Reporting length over length in state 2 makes the progress listener set the bar to
            // 100. A missing file reports 0 over 0, which also reaches 100 before the existence
            // check below returns.
            progressState = 2;
            int fileLength = (int) downloadFile.length();
            downloadListener.onProgress(fileLength, fileLength);
        }
        if (!downloadFile.exists()) {
            return;
        }
        Log.d("ShafaUpdateImpl", "install downloadFile.exists() " + downloadFile.exists());

        try {

            String path = context.getFilesDir() + File.separator;
            Runtime runtime = Runtime.getRuntime();
            // These exec calls are not waited on. They make the files directory traversable and
            // the APK readable by other processes, so the installer can read a file kept in
            // private storage.
            runtime.exec("chmod 755 " + path);
            String filePath = downloadFile.getAbsolutePath();
            runtime.exec("chmod 644 " + filePath);

            PackageManager manager = context.getPackageManager();
            boolean startResult = false;
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_VIEW);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
            // The install intent is started only when some activity resolves it, and a throw from
            // startActivity counts as not started.
            ResolveInfo resolveInfo = manager.resolveActivity(intent2, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                try {
                    Intent intent3 = new Intent();
                    intent3.setAction(android.content.Intent.ACTION_VIEW);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent3.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
                    context.startActivity(intent3);
                    startResult = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A started installer ends this method and closes the dialog, ignoring any failure to
            // dismiss it.
            if (startResult) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                return;
            }

            // the installer activity could not be started, fall back to a command-line install
            Log.d("ShafaUpdateImpl", "install start adb install");
            Log.d("ShafaUpdateImpl", "package install");
            try {
                Toast.makeText(context, "", Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
            }
            Log.d("ShafaUpdateImpl", "package install after toast ");
            // The fallback runs off the calling thread with the APK's absolute path.
            new Thread(new AdbInstallTask2(this).withPath(downloadFile.getAbsolutePath())).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
