/*
 * Builds a share board of four platforms and shares a fixed web link to whichever one the user
 * taps. The constructor casts the context to Activity, so it must be an Activity. Otherwise a
 * ClassCastException is thrown. share() requests runtime permissions on API 23 and above, then
 * opens the board at once. Tapping a platform attaches a web link with a title, a description and
 * the launcher icon as thumbnail, and shareListener reports the outcome as a toast.
 */
package com.qualetec.mian.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 功能:  自定义分享框
 */
public class ShareUtil {
    /**
     * Request code for the permission request. It comes back to the host activity's
     * onRequestPermissionsResult.
     */
    public static final int SHARE_REQUESR_CODE = 123;

    private Context mContext;
    private ShareAction mShareAction;

    public ShareUtil(Context context) {
        this.mContext = context;
        mShareAction = new ShareAction((Activity) context);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                , SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        // Media is built per tap, so every share carries the same link, title, description and
        // thumbnail.
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb(" http://api.example:8080/app/index.jsp?type=1");
                UMImage image = new UMImage(mContext, R.mipmap.ic_launcher);
                web.setTitle("果冻日记");
                web.setDescription("来啊，朋友们一起玩耍啊");
                web.setThumb(image);

                mShareAction.withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(shareListener)
                        .share();
            }
        });
    }

    public void share() {
        //6.0动态获取权限问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS};
            // The permission request is asynchronous. The board opens right after it, whether or
            // not the permissions are granted.
            ActivityCompat.requestPermissions((Activity) mContext, mPermissionList, SHARE_REQUESR_CODE);
        }

        ShareBoardConfig config = new ShareBoardConfig();
        // Board items are drawn without a background shape.
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mShareAction.open(config);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * click callback reads it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            // Shown only after a share reports success.
            ToastUtil.toastShort("成功了");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            // The failure toast appends the throwable's message.
            ToastUtil.toastShort("失败" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台名称
         */
        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            ToastUtil.toastShort("取消了");

        }
    };
}
