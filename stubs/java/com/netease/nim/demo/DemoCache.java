// Stand-in for the NetEase IM demo's app-wide holder of the context and current IM account;
// nothing here reads the account back, so it is not kept.
package com.netease.nim.demo;

import android.content.Context;

public class DemoCache {
    private static Context context;

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The account is dropped here; the IM demo's DemoCache keeps it.
     */
    public static void setAccount(String account) {
    }
}
