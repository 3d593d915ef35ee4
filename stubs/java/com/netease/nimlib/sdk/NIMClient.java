// Stand-in for the NetEase IM SDK, which cannot sign in here: it keeps the signed-in account
// and the user-info fields in memory. A login with a non-empty account and token succeeds;
// one with an empty account or token fails with 302 (wrong credentials). User-info updates
// succeed and are kept per account (getUserInfo, stand-in only, for tests).
package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static String account;
    private static final Map<String, Map<UserInfoFieldEnum, Object>> USER_INFO = new HashMap<>();

    private static final AuthService AUTH = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            boolean ok = info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
            return new PendingResult<>(ok ? 200 : 302, info, new Runnable() {
                @Override
                public void run() {
                    account = info.getAccount();
                }
            });
        }
    };

    private static final UserService USER = new UserService() {
        @Override
        public InvocationFuture<Void> updateUserInfo(final Map<UserInfoFieldEnum, Object> fields) {
            return new PendingResult<>(200, null, new Runnable() {
                @Override
                public void run() {
                    Map<UserInfoFieldEnum, Object> info = USER_INFO.get(account);
                    if (info == null) {
                        info = new EnumMap<>(UserInfoFieldEnum.class);
                        USER_INFO.put(account, info);
                    }
                    if (fields != null) info.putAll(fields);
                }
            });
        }
    };

    /** A non-empty autoLogin signs that account in at once. */
    public static void init(Context context, LoginInfo autoLogin, Object options) {
        if (autoLogin != null && !TextUtils.isEmpty(autoLogin.getAccount()) && !TextUtils.isEmpty(autoLogin.getToken())) {
            account = autoLogin.getAccount();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) return (T) AUTH;
        if (clazz == UserService.class) return (T) USER;
        // Any other service throws here, while the SDK serves every service interface it defines.
        throw new IllegalArgumentException("NIMClient 不提供服务: " + clazz.getName());
    }

    /** The user-info fields last stored for an account, or an empty map (stand-in only, for tests). */
    public static Map<UserInfoFieldEnum, Object> getUserInfo(String account) {
        Map<UserInfoFieldEnum, Object> info = USER_INFO.get(account);
        return info == null ? new EnumMap<UserInfoFieldEnum, Object>(UserInfoFieldEnum.class) : new EnumMap<>(info);
    }
}
