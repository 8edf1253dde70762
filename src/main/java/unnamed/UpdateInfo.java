package unnamed;

import java.io.Serializable;

/**
 * Update description from the server. With no serialVersionUID declared, adding or removing fields
 * changes the serialized form.
 */
public final class UpdateInfo implements Serializable {
    private String checksum;
    private String downloadUrl;
    private long fileSize;
    /**
     * When set, a newer version is reported as code 2 and its dialog ignores the user's skip
     * setting.
     */
    private boolean forceUpdate;
    private int patchVersion;
    /**
     * When set, the user is prompted even for a version they chose to ignore.
     */
    private boolean notifyUser;
    /**
     * Reported in the background after repeated file-check failures, but only when non-empty.
     */
    private String signature;
    /**
     * Compared with the installed versionCode. It must equal a downloaded file's versionCode for
     * that file to be reused.
     */
    private int targetVersionCode;
    private String updateLog;
    private long updateTime;
    private String versionName;
    /**
     * True unless the server clears it.
     */
    private boolean visible = true;

    public UpdateInfo() {
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setVersionName(String versionName2) {
        this.versionName = versionName2;
    }

    public final String getUpdateLog() {
        return this.updateLog;
    }

    public final void setUpdateLog(String updateLog2) {
        this.updateLog = updateLog2;
    }

    public final void setFileSize(long fileSize2) {
        this.fileSize = fileSize2;
    }

    public final void setPatchVersion(int patchVersion2) {
        this.patchVersion = patchVersion2;
    }

    public final void setUpdateTime(long updateTime2) {
        this.updateTime = updateTime2;
    }

    public final int getTargetVersionCode() {
        return this.targetVersionCode;
    }

    public final void setTargetVersionCode(int targetVersionCode2) {
        this.targetVersionCode = targetVersionCode2;
    }

    public final boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public final void setForceUpdate(boolean forceUpdate2) {
        this.forceUpdate = forceUpdate2;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl2) {
        this.downloadUrl = downloadUrl2;
    }

    public final boolean isNotifyUser() {
        return this.notifyUser;
    }

    public final void setNotifyUser(boolean notifyUser2) {
        this.notifyUser = notifyUser2;
    }

    public final String getChecksum() {
        return this.checksum;
    }

    public final void setChecksum(String checksum2) {
        this.checksum = checksum2;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible2) {
        this.visible = visible2;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final void setSignature(String signature2) {
        this.signature = signature2;
    }
}
