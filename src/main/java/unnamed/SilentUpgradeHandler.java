/*
 * Drives the silent upgrade from messages on the tracker's handler: message 0 reports whether the
 * remembered version code matches the current one and clears the upgrade info, message 1 looks for
 * an already downloaded matching APK or starts a fresh download, and message 2 checks for updates
 * and repeats daily. Nothing runs unless the tracker's context is still reachable and it holds
 * upgrade info, and any exception is printed and dropped.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

final class SilentUpgradeHandler extends Handler {
	final ActivityUpdateTracker manager;

	SilentUpgradeHandler(ActivityUpdateTracker aActivityUpdateTracker) {
		this.manager = aActivityUpdateTracker;
		
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// A cleared context reference skips the whole message.
			Context c = this.manager.contextRef.get();
			if (c!= null && this.manager.upgradeInfo != null) {

				SharedPreferences pref;
				switch (msg.what) {
				case 0:
					if (this.manager.upgradeInfo != null) {
						pref = c.getSharedPreferences(
								"update_shared_prefs",
								Context.MODE_PRIVATE);
						int v = pref.getInt("key_version_code",
								-1);

						Log.d("SilentUpgradeManager",
								"upgrade version code "
										+ this.manager.upgradeInfo.getTargetVersionCode()
										+ " last remember " + v + "  versoncode "
										+ this.manager.versionCode);
						// A stored code equal to the current version selects the success dialog,
						// otherwise the failure variant is shown; with no stored code, v is -1.
						if (v == this.manager.versionCode) {
							Log.d("SilentUpgradeManager", "安装成功");
							ActivityUpdateTracker
									.showInstalledDlg(this.manager, true);

						} else {
							ActivityUpdateTracker
									.showInstalledDlg(this.manager, false);
						}
						ActivityUpdateTracker.clearUpgradeInfo(this.manager);
					} else {
						ActivityUpdateTracker.clearUpgradeInfo(this.manager);
					}

					
					break;
				case 1:
					// Status 1 defers the check by 30 × 1000 = 30,000 ms and retries.
					switch (UpdateManager2.getInstance(c).getStatus()) {
					case 1:

						sendEmptyMessageDelayed(1, 30 * 1000);
						break;
					default:

						// Only a strictly higher target version, with no update dialog showing,
						// starts the search.
						if (this.manager.upgradeInfo.getTargetVersionCode() > this.manager.versionCode
								&& !UpdateManager2.getInstance(c)
										.isUpdateDialogShowing()) {
							Log.d("SilentUpgradeManager", "can update silent");
							File apkFile = null;
							String dir = UpdateManager2.getDownloadDir(c);

							File d = new File(dir);
							File[] files = d.listFiles();
							if (files != null) {
								for (int i = 0; i < files.length; i++) {
									File f = files[i]; 
									// A file that is not a readable package yields null and is
									// skipped.
									PackageInfo packageinfo = this.manager.packageManager
											.getPackageArchiveInfo(
													f.getAbsolutePath(),
													0);
									if (packageinfo != null) {
										if (packageinfo.versionCode == this.manager.upgradeInfo
												.getTargetVersionCode()) {
											if (packageinfo.packageName
													.equals(c.getPackageName())) {
												// When MD5 is required, the file must also hash to
												// the checksum; a later match in the loop replaces
												// an earlier one.
												if (this.manager.upgradeInfo
														.isNeedMd5()) {
													if (this.manager.upgradeInfo
															.isNeedMd5()
															&& this.manager.upgradeInfo
																	.getChecksum().equals(
																			FileHasher
																					.md5(f
																							.getAbsolutePath()))) {
														apkFile = f;
													}
												} else {
													apkFile = f;
												}
											}
										}
									}

								}
							}

							// With no usable APK, every file in the download folder is deleted
							// first, so a stale or partial file cannot trigger FileDownloadTask's
							// already-exists status.
							if (apkFile == null) {
								// 清除原有缓存文件
								try {
									d = new File(UpdateManager2
											.getDownloadDir(c));

								} catch (Exception e) {

									e.printStackTrace();
								}
								if (d.exists()) {
									files = d.listFiles();
									if (files != null) {
										for (File f : files) {
											f.delete();
										}
									}
								}
								Log.d("SilentUpgradeManager",
										"silent download begin");
								this.manager.downloader.startDownload(
										this.manager.upgradeInfo,
										this.manager.listener);
							}
						}
						break;
					}
					break;
				case 2:
					UpdateManager2.getInstance(c).checkUpdate(false);
					// 24 × 60 × 60 × 1000 = 86,400,000 ms, so checks run one day apart.
					this.manager.handler.sendEmptyMessageDelayed(2, 24 * 60
							* 60 * 1000);
					break;
				
				default:
					break;
				}
				

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
