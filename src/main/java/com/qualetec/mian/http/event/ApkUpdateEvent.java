/*
 * Immutable event carrying the path of a downloaded installer file, fixed at construction.
 */
package com.qualetec.mian.http.event;

/**
 * 安装包下载完成，等待安装权限
 */
public class ApkUpdateEvent {

    private final String apkFilePath;

    public ApkUpdateEvent(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }

    public String getApkFilePath() {
        return apkFilePath;
    }
}
