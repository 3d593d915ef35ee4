/*
 * Application startup. After the base app initialises, it starts the NIM SDK with any saved login
 * and its UIKit. It then sets up Umeng sharing and third-party platform keys, initialises JPush
 * and Fresco, gives NineGridView a Picasso loader, and initialises JrmfClient.
 */
package com.qualetec.mian;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fosung.frame.app.BaseApp;
import com.lzy.ninegrid.NineGridView;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.qualetec.R;
import com.squareup.picasso.Picasso;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.velnetor.normallib.JrmfClient;

import cn.jpush.android.api.JPushInterface;

/**
 * Application：初始化云信、友盟、极光推送、Fresco、九宫格图片加载和红包SDK
 */
public class App extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        //云信
        DemoCache.setContext(this);
        // Passes the saved LoginInfo, or null when no account is stored.
        NIMClient.init(this, getLoginInfo(), null);
        NimUIKit.init(this);
        //友盟分享和第三方登录
        UMConfigure.init(this, "umeng-appkey", "channel", UMConfigure.DEVICE_TYPE_PHONE, null);
        PlatformConfig.setWeixin("wx-appid", "wx-secret");
        PlatformConfig.setQQZone("qq-appid", "qq-key");
        //极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        Fresco.initialize(this);
        NineGridView.setImageLoader(new PicassoImageLoader());
        //红包
        JrmfClient.init(this);
    }

    /**
     * 已登录过的云信帐号，自动登录
     */
    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        // Account and token must both be non-empty; otherwise null is returned and DemoCache's
        // account is not set.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account);
            return new LoginInfo(account, token);
        }
        return null;
    }

    /**
     * 九宫格图片加载
     */
    private static class PicassoImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // An empty URL becomes null because Picasso rejects empty paths; with null it only
            // shows the def_vertical drawable.
            Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).placeholder(R.drawable.def_vertical)
                    .error(R.drawable.def_vertical).into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Supplies no cached bitmap for any URL.
            return null;
        }
    }
}
