// Stand-in for the NetEase IM UI kit, which has no chat screens here: login goes through the
// NIMClient stand-in, and startP2PSession only records whom the app asked to chat with
// (getP2PSessions: the accounts in call order, listed by RecentContactsFragment; a test may
// clear the list).
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class NimUIKit {
    private static Context context;
    private static String account;
    private static final List<String> P2P_SESSIONS = new ArrayList<>();

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AbortableFuture<LoginInfo> login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(info);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                loginSuccess(result.getAccount());
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) callback.onException(exception);
            }
        });
        return future;
    }

    public static void loginSuccess(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /**
     * Only records the account, while the real UI kit opens the P2P chat screen.
     */
    public static void startP2PSession(Context context, String account, Object anchor) {
        P2P_SESSIONS.add(account);
    }

    /** Accounts startP2PSession was called with, oldest first (stand-in only: recent contacts, tests). */
    public static List<String> getP2PSessions() {
        return P2P_SESSIONS;
    }
}
