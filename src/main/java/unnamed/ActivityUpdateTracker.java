/*
 * Keeps one process-wide updater that holds the upgrade information, a downloader and a handler,
 * and shows the outcome of an install in a dialog. The constructor runs once through getInstance:
 * it reads the installed package's version and queues two delayed handler messages. setUpgradeInfo
 * stores new information and posts a receive message to the same handler. Static helpers use the
 * weakly held application context to fill the dialog views or reset the saved upgrade keys, and
 * getApkFileName derives a stable file name from a hash.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 静默升级主类，可调用 {@link #cancelDownload()} 停止下载
 * <p/>
 * 静默升级采用的是单例模式，通过 {@link #getInstance(Context)} 获取对象
 * 
 */
public class ActivityUpdateTracker {

	/**
	 * 回调 升级信息的 Message What
	 */
	private final int msgReceiveInfo = 0;
	/**
	 * Message codes handled by handler; the constructor queues the install-ready and daily-check
	 * codes with delays.
	 */
	private final int msgInstallReady = 1;
	private final int msgDailyCheck = 2;
    private final String tag = "SilentUpgradeManager";

	private static ActivityUpdateTracker instance;

	private boolean isRunning = false;

	/**
	 * 包名
	 */
	private String packageName;
	/**
	 * 目前安装程序的版本号
	 */
	int versionCode;
	/**
	 * PackageManager
	 */
	PackageManager packageManager;
	/**
	 * 当前上下文, 用于显示对话框.
	 */
	WeakReference<Context> contextRef;
	/**
	 * 下载器.
	 */
	ApkManager downloader;
	/**
	 * 升级信息.
	 */
	UpdateInfo upgradeInfo;

	/**
	 * Built in the constructor around this tracker; every message code above is posted to it.
	 */
	Handler handler;

	/**
	 * 更新dialog 的 容器
	 */
	DialogViews dialogHolder;

	/**
	 * 下载完成的回调.
	 */
	DownloadListener2 listener;

	/**
	 * 显示安装结果对话框.
	 */
	static void showInstalledDlg(final ActivityUpdateTracker tracker, final boolean installed) {
		Log.d("SilentUpgradeManager", "showInstalledDlg");
		// With no dialog holder nothing is shown, and a cleared weak reference also makes the call
		// do nothing.
		if (tracker.dialogHolder != null) {
			Context context = tracker.contextRef.get();
			if (context != null) {
				// A failed install shows only the cancel dialog; the success path reuses the main
				// dialog and rewrites its views.
				if (!installed) {
					Dialog dialog = tracker.dialogHolder.getCancelDialog();
					if (dialog != null) {
						dialog.show();
					}
				} else {
					Dialog dialog = tracker.dialogHolder.getDialog();
					if (dialog != null) {
						dialog.show();
					}
					View titleView = tracker.dialogHolder.getTitleView();
					if (titleView != null && titleView instanceof TextView) {
						String format;
						if (!TextUtils.isEmpty("upgrade_installed_success_title")) {
							// The title format is a string resource looked up by name; an
							// identifier of 0 means it is missing, giving an empty format and so
							// an empty title.
							int identifier = context.getResources()
									.getIdentifier("upgrade_installed_success_title", "string",
									context.getPackageName());
							format = identifier > 0 ? context.getResources().getString(identifier) : "";
						} else {
							format = "";
						}
						String title = "";
						try {
							title = String.format(format, tracker.upgradeInfo.getVersionName());
						} catch (Exception e) {
							// 格式化失败时标题留空
						}
						((TextView) titleView).setText(title);
					}
					View contentView = tracker.dialogHolder.getContentView();
					if (contentView != null && contentView instanceof TextView) {
						((TextView) contentView).setText(tracker.upgradeInfo.getUpdateLog());
					}
					// Progress and cancel are hidden, leaving only the confirm button, which gets
					// a DismissClickListener for this tracker.
					View progressView = tracker.dialogHolder.getProgressView();
					if (progressView != null) {
						progressView.setVisibility(View.GONE);
					}
					View cancelButton = tracker.dialogHolder.getCancelButton();
					if (cancelButton != null) {
						cancelButton.setVisibility(View.GONE);
					}
					View confirmButton = tracker.dialogHolder.getConfirmButton();
					if (confirmButton != null) {
						confirmButton.setVisibility(View.VISIBLE);
						confirmButton.setOnClickListener(new DismissClickListener(tracker));
					}
				}
			}
		}
	}

	/**
	 * 清除保存的升级信息.
	 */
	static void clearUpgradeInfo(final ActivityUpdateTracker tracker) {
		Context context = tracker.contextRef.get();
		if (context != null) {
			Log.d("SilentUpgradeManager", "clearUpgradeInfo");
			// Each of the three keys is reset through its own editor and committed synchronously:
			// log to empty, version code to -1, file path to empty.
			SharedPreferences.Editor logEditor = context.getSharedPreferences("update_shared_prefs", Context.MODE_PRIVATE).edit();
			if (logEditor != null) {
				logEditor.putString("key_update_log", "").commit();
			}
			SharedPreferences.Editor versionEditor = context.getSharedPreferences("update_shared_prefs", Context.MODE_PRIVATE).edit();
			if (versionEditor != null) {
				versionEditor.putInt("key_version_code", -1).commit();
			}
			SharedPreferences.Editor pathEditor = context.getSharedPreferences("update_shared_prefs", Context.MODE_PRIVATE).edit();
			if (pathEditor != null) {
				pathEditor.putString("key_update_file_path", "").commit();
			}
		}
	}

	private ActivityUpdateTracker(Context context) {
		handler = new SilentUpgradeHandler(this);
		listener = new SilentDownloadListener(this);
		downloader = new ApkManager(context.getApplicationContext());
		packageManager = context.getPackageManager();

        PackageInfo info = null;
        try {
            // If the lookup fails, packageName stays null and versionCode stays 0.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null) {
            packageName = context.getPackageName();
            versionCode = info.versionCode;
        }

		// Only the application context is kept, and weakly, so the static helpers must cope with a
		// cleared reference.
		contextRef = new WeakReference<Context>(context.getApplicationContext());
		
		// 24 * 3600 * 1000 = 86,400,000 ms, one day; the install-ready message below follows after
		// 50 * 1000 = 50,000 ms.
		handler.sendEmptyMessageDelayed(msgDailyCheck, 24 * 3600 * 1000);

		Log.d(tag, "ready to install ");
		handler.sendEmptyMessageDelayed(msgInstallReady, 50 * 1000);
	}

	/**
	 * 获取单例.
	 */
	public static ActivityUpdateTracker getInstance(Context ctx) {
		// The first caller's context builds the instance; contexts passed by later callers are
		// ignored.
		synchronized (ActivityUpdateTracker.class) {
			if (instance == null) {
				instance = new ActivityUpdateTracker(ctx);
			}

		}
		return instance;
	}


	/**
	 * 取消下载
	 */
	public final void cancelDownload() {
		if (null != downloader) {
			downloader.cancel();
		}
	}

	/**
	 * 丢弃上次检查留下的升级信息, 新的结果到来时替换它.
	 */
	public final void clear() {
		upgradeInfo = null;
	}

	/**
	 * 传入升级信息 UpdateInfo, 发handlermessage执行更新
	 * 
	 */
	public final void setUpgradeInfo(final UpdateInfo upg) {
		upgradeInfo = upg;
        Log.d(tag, "receive info " + upg);
		// Removing any pending receive message first means rapid repeated calls leave only one of
		// them queued.
		handler.removeMessages(msgReceiveInfo);
		handler.sendEmptyMessage(msgReceiveInfo);
	}

	/**
	 * 获取升级信息的apk文件名.
	 */
	public static String getApkFileName(final UpdateInfo info) {
		String _name;
		if (null == info) {
			_name = null;
		} else {
			// MD5 hex of download URL, target version code and the suffix "upgrade", so one
			// release maps to one 36-character name (32 hex digits plus ".apk").
			_name = md5Hex(info.getDownloadUrl() + info.getTargetVersionCode(), "upgrade") + ".apk";
		}
		return _name;
	}

	/**
	 * MD5 to String.
	 */
	private static String md5Hex(String _data, String _tag) {
		MessageDigest _md5 = null;
		try {
			_md5 = MessageDigest.getInstance("MD5");

		} catch (final NoSuchAlgorithmException _e) {
			_e.printStackTrace();
		}
		byte bt[] = null;
		if (_md5 != null) {
			if (_tag != null) {
				// The tag is appended before hashing; getBytes uses the platform default charset.
				bt = _md5.digest((_data + _tag).getBytes());
			} else {
				bt = _md5.digest(_data.getBytes());
			}
			final char str[] = new char[bt.length * 2];
			int k = 0;
			final byte _tmp = 15;
			for (int i = 0; i < bt.length; i++) {
				final byte byte0 = bt[i];
				// Each byte becomes two lowercase hex digits, high nibble first; masking with 15
				// undoes sign extension, e.g. byte -93 (0xA3): -93 >> 4 = -6, -6 & 15 = 10 gives
				// 'a', then 3 gives '3'.
				str[k++] = Integer.toHexString(byte0 >> 4 & _tmp).charAt(0);
				str[k++] = Integer.toHexString(byte0 & _tmp).charAt(0);
			}
			final String s = new String(str);
			return s;
		}
		return null;
	}

}
