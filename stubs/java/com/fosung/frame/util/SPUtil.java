/*
 * Stand-in for the frame library's preferences helper: one preferences file, "shared_data".
 */
package com.fosung.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fosung.frame.app.BaseApp;

public class SPUtil {

    public static final String SP_NAME = "shared_data";

    private static SharedPreferences sp() {
        return BaseApp.APP_CONTEXT.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static void remove(String key) {
        sp().edit().remove(key).commit();
    }
}
