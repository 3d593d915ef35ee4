// Stand-in for the NetEase IM demo's app-wide holder of the context and current IM account.
package com.netease.nim.demo;

import android.content.Context;

public class DemoCache {
    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
