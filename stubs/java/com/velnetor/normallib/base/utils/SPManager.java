/*
 * Stand-in for the red-packet SDK's preferences helper.
 */
package com.velnetor.normallib.base.utils;

import android.content.Context;

public class SPManager {

    private static final SPManager INSTANCE = new SPManager();

    public static SPManager getInstance() {
        return INSTANCE;
    }

    public void putString(Context context, String key, String value) {
        context.getSharedPreferences("jrmf", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("jrmf", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
