// Stand-in for the Umeng social SDK's share request. The real SDK hands the content to the
// WeChat/QQ apps; here share() reports the outcome to the listener on the main looper
// (onStart, then onResult, or onError when the platform was not configured through
// PlatformConfig) and records the platform shared to (getLastSharedPlatform).
// open(...) shows a plain dialog listing the display list's platforms.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private static SHARE_MEDIA lastSharedPlatform;

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list == null ? new SHARE_MEDIA[0] : list.clone();
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMWeb content = media;
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStart(target);
                Throwable error = null;
                if (target == null) {
                    error = new IllegalStateException("未选择分享平台");
                } else if (content == null) {
                    error = new IllegalStateException("没有分享内容");
                } else if (!PlatformConfig.isConfigured(target)) {
                    error = PlatformConfig.notConfigured(target);
                }
                if (error == null) {
                    lastSharedPlatform = target;
                    if (listener != null) listener.onResult(target);
                } else if (listener != null) {
                    listener.onError(target, error);
                }
            }
        });
    }

    /**
     * The config argument is ignored in this stub, unlike the Umeng SDK, which takes the share
     * board's look from it.
     */
    public void open(ShareBoardConfig config) {
        final SHARE_MEDIA[] list = displayList.length > 0 ? displayList : SHARE_MEDIA.values();
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].toSnsPlatform().mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA chosen = list[which];
                        if (boardListener != null) {
                            boardListener.onclick(chosen.toSnsPlatform(), chosen);
                        } else {
                            setPlatform(chosen).share();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onCancel(platform);
                    }
                })
                .show();
    }

    /** The platform of the last share that succeeded (stand-in only, for tests). */
    public static SHARE_MEDIA getLastSharedPlatform() {
        return lastSharedPlatform;
    }
}
