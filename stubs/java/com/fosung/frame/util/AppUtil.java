/*
 * Stand-in for the frame library's app helpers: the version code and leaving the app by closing
 * every open activity.
 */
package com.fosung.frame.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fosung.frame.app.BaseApp;

public class AppUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void quitSystem() {
        BaseApp.finishAllActivity();
    }
}
