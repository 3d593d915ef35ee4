/*
 * Stand-in for the red-packet SDK's log helper.
 */
package com.velnetor.normallib.base.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "jrmf";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }
}
