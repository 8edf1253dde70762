/*
 * Mutable, serializable record of one available update as returned by a check. UpdateHandler
 * compares targetVersionCode with the installed version and with downloaded packages, uses
 * forceUpdate to choose between a forced and an optional result, and uses notifyUser to show an
 * update even when its version was ignored. The other fields are plain values kept for the
 * download and for display.
 */
package unnamed;

import java.io.Serializable;

public final class UpdateInfo implements Serializable {
    private String checksum;
    private String updateLog;
    private long fileSize;
    /**
     * When this is true and the target is newer, the handler reports code 2 and always opens the
     * dialog.
     */
    private boolean forceUpdate;
    private int patchVersion;
    /**
     * Lets the handler show the update even when the stored ignored version equals the target.
     */
    private boolean notifyUser;
    /**
     * Requested in the background after repeated file-check failures, but only when non-empty.
     */
    private String reportUrl;
    /**
     * Compared with the installed versionCode and with the version of each downloaded package.
     */
    private int targetVersionCode;
    private String downloadUrl;
    private long updateTime;
    private String versionName;
    /**
     * New instances default to true.
     */
    private boolean needMd5 = true;

    public UpdateInfo() {
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final int getTargetVersionCode() {
        return this.targetVersionCode;
    }

    public final void setTargetVersionCode(int targetVersionCode) {
        this.targetVersionCode = targetVersionCode;
    }

    public final boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public final void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public final String getUpdateLog() {
        return this.updateLog;
    }

    public final void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public final boolean isNotifyUser() {
        return this.notifyUser;
    }

    public final void setNotifyUser(boolean notifyUser) {
        this.notifyUser = notifyUser;
    }

    public final String getChecksum() {
        return this.checksum;
    }

    public final void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public final boolean isNeedMd5() {
        return this.needMd5;
    }

    public final void setNeedMd5(boolean needMd5) {
        this.needMd5 = needMd5;
    }

    public final String getReportUrl() {
        return this.reportUrl;
    }

    public final void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
