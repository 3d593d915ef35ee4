// Stand-in for the Umeng social SDK's platform settings: it records which third-party
// platforms (WeChat, QQ) the app configured, so sign-in and sharing can refuse unconfigured ones.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
    private static String weixinId;
    private static String qqId;

    /**
     * The secret and the QQ key are dropped here; Umeng's PlatformConfig stores them.
     */
    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return weixinId != null && !weixinId.isEmpty();
            case QQ:
            case QZONE:
                return qqId != null && !qqId.isEmpty();
            default:
                return false;
        }
    }

    static Throwable notConfigured(SHARE_MEDIA platform) {
        return new IllegalStateException(platform.toSnsPlatform().mShowWord + "平台未配置（缺少 PlatformConfig 设置）");
    }
}
