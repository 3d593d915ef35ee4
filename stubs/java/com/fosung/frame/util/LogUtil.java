/*
 * Stand-in for the frame library's log helper.
 */
package com.fosung.frame.util;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
