/*
 * Reacts to package broadcasts. Added and removed events are only logged. A replaced event deletes
 * every file ending in .apk under this app's cache directory, descending through subdirectories.
 * onReceive picks the cache root and hands it to doSearchApk, which walks the tree recursively.
 */
package com.qualetec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * <p>Description: APK安装升级通知</p>
 */
public class InitApkBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Log.d("installapp", "监听到系统广播添加");
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            Log.d("installapp", "监听到系统广播移除");
        }
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            Log.d("installapp", "监听到系统广播替换");
            //删除所有app缓存的apk文件
            String rootPath = null;
            // getExternalCacheDir returns null when shared storage is unavailable, so the internal
            // cache is used instead; either branch appends a trailing separator.
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir == null) {
                rootPath = context.getCacheDir().getPath() + File.separator;
            } else {
                rootPath = externalCacheDir.getPath() + File.separator;
            }
            // Both branches build a path ending in a separator, so this check never skips the
            // scan.
            if (!TextUtils.isEmpty(rootPath)) {
                doSearchApk(rootPath);
            }
        }
    }

    /**
     * 遍历指定文件夹下的指定类型文件并且删除
     *
     * @param path 文件夹路径
     */
    public void doSearchApk(String path) {
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            // listFiles returns null on an I/O error, hence the guard before iterating.
            File[] files = dir.listFiles();
            if (null != files) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        doSearchApk(file.getPath());
                    } else {
                        String fileName = file.getName();
                        // The suffix match is case-sensitive, so a name ending in ".APK" is kept;
                        // the delete result is ignored, so a file that cannot be removed stays
                        // silently.
                        if (fileName.endsWith(".apk")) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

}
