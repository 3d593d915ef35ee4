// Stand-in for the NetEase IM demo's saved sign-in: the IM account and token in the
// SharedPreferences "nim_demo" (keys "account", "token") of DemoCache's context.
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.demo.DemoCache;

public class Preferences {
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";

    public static void saveUserAccount(String account) {
        prefs().edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    private static SharedPreferences prefs() {
        Context context = DemoCache.getContext();
        if (context == null) {
            throw new IllegalStateException("DemoCache.setContext 未调用");
        }
        return context.getSharedPreferences("nim_demo", Context.MODE_PRIVATE);
    }
}
