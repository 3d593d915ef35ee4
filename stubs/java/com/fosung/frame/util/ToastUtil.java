/*
 * Stand-in for the frame library's toast helper.
 */
package com.fosung.frame.util;

import android.widget.Toast;

import com.fosung.frame.app.BaseApp;

public class ToastUtil {

    public static void toastShort(String str) {
        Toast.makeText(BaseApp.APP_CONTEXT, str, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String str) {
        Toast.makeText(BaseApp.APP_CONTEXT, str, Toast.LENGTH_LONG).show();
    }
}
