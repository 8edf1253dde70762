/*
 * A single shared facade that starts update checks and exposes the state of the current session.
 * checkUpdate tears down any earlier UpdateManager session and creates a new one wired to a
 * ManagerStatusListener. It then sets global flags in AppConstants and submits an UpdateCheckTask
 * to the shared executor, with channel, language and installed version code as parameters. The
 * listener keeps status current, while getDialog and isUpdateDialogShowing read the session's UI.
 * getDownloadDir chooses the folder where packages are stored and later searched.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateManager2 {
    private static UpdateManager2 instance;
    private UpdateManager mmanager;
    /**
     * An optional external listener; it gets every session event before the event is turned into
     * status.
     */
    StatusListener callback = null;
    /**
     * Held weakly so the singleton does not keep a Context such as an Activity reachable.
     */
    WeakReference<Context> contextRef;
    /**
     * Starts at 3, the same value that "no update" and "error" later map to.
     */
    int status = 3;
    private StatusListener managerListener = new ManagerStatusListener(this);

    private UpdateManager2(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public final boolean isUpdateDialogShowing() {
        boolean result = false;
        if (this.mmanager != null) {
            UpdateManager updateManager = this.mmanager;
            if (updateManager.dialog != null) {
                // The result is true if either the dialog or the embedded update view is showing.
                result = false | updateManager.dialog.isShowing();
            }
            if (updateManager.updateTask != null) {
                result |= updateManager.updateTask.isShowing();
            }
        }
        return result;
    }

    /**
     * Only creation is locked. The context is replaced on every call, so the most recent caller's
     * context is used.
     */
    public static UpdateManager2 getInstance(Context context) {
        synchronized (UpdateManager2.class) {
            if (instance == null) {
                instance = new UpdateManager2(context);
            }
        }
        instance.contextRef = new WeakReference<>(context);
        return instance;
    }

    public static void setUpdateUrl(String url) {
        AppConstants.updateUrl = url;
    }

    public final int getStatus() {
        Log.d("AcmeUpdateManager", "getStatus " + this.status);
        return this.status;
    }

    public final Dialog getDialog() {
        if (this.mmanager != null) {
            return this.mmanager.dialog;
        }
        return null;
    }

    /**
     * Uses the configured folder with a separator appended ("/sdcard/app" becomes "/sdcard/app/"),
     * otherwise the external DOWNLOAD folder, otherwise the app's files folder. When external
     * storage is not usable, context must not be null, because new File(null) throws a
     * NullPointerException.
     */
    public static String getDownloadDir(Context context) {
        String dir = null;

        if (isExternalStorageUsable()) {
            if (AppConstants.downloadDir != null) {
                dir = AppConstants.downloadDir;
                if (!dir.endsWith(File.separator)) {
                    dir = dir + File.separator;
                }
            } else {
                dir = Environment.getExternalStorageDirectory().toString() + File.separator + "DOWNLOAD" + File.separator;
            }
        } else if (context != null) {
            dir = context.getFilesDir() + File.separator;
        }

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return dir;
    }

    private static boolean isExternalStorageUsable() {
        try {
            // Storage counts as usable only when its state is "mounted" and its root can be read
            // and written; any exception gives false.
            if (Environment.getExternalStorageState().equals("mounted")) {
                File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

                return sdCard.canRead() && sdCard.canWrite();
            } else {
                return false;
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return false;
    }

    public final void checkUpdate(boolean forceCheck) {
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }
        // Cancels the old session's download and dialog and detaches its listener, so late events
        // from it no longer change this facade.
        if (this.mmanager != null) {
            UpdateManager uManager = this.mmanager;
            if (uManager.downloader != null) {
                uManager.downloader.cancel();
            }
            if (uManager.dialog != null) {
                uManager.dialog.cancel();
            }
            this.mmanager.statusListener = null;
            this.mmanager = null;
        }
        if (context instanceof Activity) {
            ActivityUpdateTracker.getInstance(context).clear();
        }
        if (context != null) {
            this.mmanager = new UpdateManager(context, this.managerListener);
            // These are global statics read by UpdateHandler; forgetIgnore is reset on every
            // check.
            AppConstants.forgetIgnore = false;
            AppConstants.forceCheck = forceCheck;
            UpdateManager updateManager = this.mmanager;
            updateManager.updateTask = null;
            // setUpdateUrl must be called before the first check. Otherwise this throws after the
            // old session is gone and the new one has been stored.
            if (AppConstants.updateUrl == null) {
                throw new NullPointerException("update url is null");
            }
            UpdateInfoParser updateInfoParser = new UpdateInfoParser();
            String channel = AppConstants.channel;
            if (!TextUtils.isEmpty(channel)) {
                updateInfoParser.addParam("channel", channel);
            }
            String language = AppConstants.language;
            if (!TextUtils.isEmpty(language)) {
                updateInfoParser.addParam("lang", language);
            }

            PackageInfo packageInfo = null;
            try {
                packageInfo = updateManager.context.getPackageManager().getPackageInfo(updateManager.context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                updateInfoParser.addParam("code", String.valueOf(packageInfo.versionCode));
            }

            ResultListener checkCallback = new ResultListener(updateManager);
            try {
                // Errors while submitting are printed and swallowed, so status keeps its previous
                // value.
                DownloadExecutor.getExecutor().execute(new UpdateCheckTask(checkCallback, updateInfoParser));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
