// Stand-in for the Umeng social SDK's sign-in entry point. The real service signs in through
// the WeChat/QQ apps, which do not exist here, so getPlatformInfo answers with the identity set
// in this stand-in's settings: system properties umeng.<platform>.openid / .name / .iconurl
// (platform = SHARE_MEDIA name in lower case, e.g. umeng.weixin.openid, umeng.qq.name).
// Without them the openid is "<platform>_<ANDROID_ID>", the name "微信用户"/"QQ用户" and the
// icon URL empty. A platform not configured through PlatformConfig answers onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final boolean configured = PlatformConfig.isConfigured(platform);
        final Map<String, String> data = configured ? identity(activity, platform) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onStart(platform);
                if (configured) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, PlatformConfig.notConfigured(platform));
                }
            }
        });
    }

    /**
     * This does nothing here, while the real SDK hands the sign-in result on to the platform.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> identity(Context context, SHARE_MEDIA platform) {
        String key = "umeng." + platform.name().toLowerCase() + ".";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        boolean weixin = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
        Map<String, String> data = new HashMap<>();
        data.put("openid", System.getProperty(key + "openid",
                platform.name().toLowerCase() + "_" + (androidId == null ? "device" : androidId)));
        data.put("name", System.getProperty(key + "name", weixin ? "微信用户" : "QQ用户"));
        data.put("iconurl", System.getProperty(key + "iconurl", ""));
        return data;
    }
}
