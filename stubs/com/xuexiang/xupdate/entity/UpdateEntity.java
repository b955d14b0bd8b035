// Stand-in for XUpdate's UpdateEntity (com.xuexiang.xupdate.entity), which is not served here: one version
// the update check found.
package com.xuexiang.xupdate.entity;

/**
 * This stub keeps no ignorable or silent-install flags, unlike XUpdate's UpdateEntity, so a found
 * version cannot be marked as one to skip or to install silently here.
 */
public class UpdateEntity {
    private boolean hasUpdate;
    private boolean isForce;
    private int updateStatus;
    private int versionCode;
    private String versionName;
    private String updateContent;
    private String uploadTime;
    private DownloadEntity downloadEntity = new DownloadEntity();

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    public boolean isForce() {
        return isForce;
    }

    public UpdateEntity setForce(boolean force) {
        this.isForce = force;
        return this;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public UpdateEntity setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public UpdateEntity setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public UpdateEntity setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
        return this;
    }

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    public UpdateEntity setDownloadEntity(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
        return this;
    }

    @Override
    public String toString() {
        return "UpdateEntity{hasUpdate=" + hasUpdate + ", isForce=" + isForce + ", updateStatus=" + updateStatus
                + ", versionCode=" + versionCode + ", versionName='" + versionName + "'}";
    }
}
