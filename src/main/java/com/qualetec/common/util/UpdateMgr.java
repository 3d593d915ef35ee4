/*
 * Checks a server for a newer app version, asks the user whether to upgrade, downloads the APK,
 * verifies it and starts the system installer. checkVersionAuto and checkVerisonInitiative both
 * enter checkVersion. Its isAuto flag silences network and error toasts and decides whether a
 * non-forced prompt appears. A confirmed prompt calls downLoadApp, which saves the file under
 * PathConst.CACHE using a name cut from the URL. On success isSignedLikeSelf must accept the file
 * before installAPK runs, which may detour through the unknown-sources settings screen;
 * installDownloadApp then builds the view intent. The class has no fields, so every call is
 * self-contained.
 */
package com.qualetec.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.fosung.frame.http.ZHttp;
import com.fosung.frame.http.response.ZFileResponse;
import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.AppUtil;
import com.fosung.frame.util.NetworkUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.common.consts.PathConst;
import com.qualetec.mian.App;
import com.qualetec.mian.http.entity.AppUpdateApply;
import com.qualetec.mian.http.event.ApkUpdateEvent;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * app 自动更新
 */
public class UpdateMgr {

    /**
     * Automatic check: network and request failures stay silent, and unless the update is forced,
     * a prompt appears only when the remark is non-null and lacks the ##内测## marker.
     */
    public static void checkVersionAuto(final Activity acty) {
        checkVersion(acty, true);
    }

    /**
     * 手动检查版本
     */
    public static void checkVerisonInitiative(final Activity acty) {
        // Manual check: network loss and request errors are toasted, and a non-forced update is
        // offered whatever its remark says.
        checkVersion(acty, false);
    }

    private static void checkVersion(final Activity acty, final boolean isAuto) {
        // Without a network the request is never sent, and only a manual check tells the user why.
        if (!NetworkUtil.isNetworkAvailable(App.APP_CONTEXT)) {
            if (!isAuto) {
                ToastUtil.toastShort("网络连接不可用，请先开启网络！");
            }
            return;
        }
        // 检测版本是否更新
        ZHttp.get(" http://www.app-server.example:8080/app/edition/getEdition", new ZResponse<AppUpdateApply>(AppUpdateApply.class, isAuto ? null : acty) {

            @Override
            public void onSuccess(final Response response, AppUpdateApply resObj) {
                // An update is offered only when is_new is "1" and the server versioCode is above
                // the installed code. For example, installed 12, server 13 and is_new "1" opens
                // the prompt, while installed 13 and server 13 shows the latest-version toast, in
                // automatic mode too.
                boolean isHaveUpdate = "1".equals(resObj.data.is_new);
                int currentCode = AppUtil.getVersionCode(App.APP_CONTEXT);
                int serverCode = resObj.data.versioCode;
                boolean currentVersionAboveServer = currentCode >= serverCode;
                if (currentVersionAboveServer) {
                    ToastUtil.toastShort("当前已是最新版本");
                } else if (isHaveUpdate) {
                    onHasNewUpdate(acty, isAuto, resObj);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (!isAuto) {
                    ToastUtil.toastShort(error);
                }
            }
        });
    }

    /**
     * 弹出是否更新提示框
     */
    private static void onHasNewUpdate(final Activity acty, final AppUpdateApply updateInfo) {
        // The dialog needs a live window, so the call ends for a null or finishing activity, and
        // from API 17, where isDestroyed exists, also for a destroyed one.
        if (acty == null || acty.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && acty.isDestroyed())) {
            return;
        }
        // This prompt cannot be dismissed: submitting downloads the APK and cancelling calls
        // AppUtil.quitSystem.
        new ZConfirm(acty).setTitle("版本更新  " + updateInfo.data.apkVersion + "版")
            .setMessage("必须完成本次更新才能继续使用本系统\n\n" + updateInfo.data.remark)
            .setCancelBtnText("退出系统")
            .setOKBtnText("立即升级")
            .setIsCancelAble(false)
            .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                @Override
                public boolean submit() {
                    downLoadApp(acty, updateInfo.data.apkUrl);
                    return true;
                }
            })
            .addCancelListener(new ZDialog.ZDialogCancelInterface() {
                @Override
                public boolean cancel() {
                    AppUtil.quitSystem();
                    return true;
                }
            })
            .show();
    }

    /**
     * Picks one of three outcomes. A toast is shown when the installed code exceeds the server's.
     * Otherwise a forced prompt or an optional prompt may be shown, and an automatic check can end
     * with no dialog at all.
     */
    private static void onHasNewUpdate(final Activity acty, boolean isAuto, final AppUpdateApply updateInfo) {
        if (acty == null || acty.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && acty.isDestroyed())) {
            return;
        }
        int serverCode = updateInfo.data.versioCode;
        int currentCode = AppUtil.getVersionCode(acty);
        boolean currentVersionAboveServer = currentCode > serverCode;
        if (currentVersionAboveServer) {
            ToastUtil.toastShort("当前已是最新版本");
        } else if ("1".equals(updateInfo.data.isForceUpdate) || (updateInfo.data.remark != null && updateInfo.data.remark.contains
            ("##强制更新##"))) {
            // The update counts as forced when isForceUpdate is "1" or the remark contains
            // ##强制更新##. The dialog is not cancelable, and its cancel button calls
            // AppUtil.quitSystem.
            new ZConfirm(acty).setTitle("版本更新  " + updateInfo.data.apkVersion + "版")
                .setMessage("必须完成本次更新才能继续使用本系统\n\n" + updateInfo.data.remark)
                .setCancelBtnText("退出系统")
                .setOKBtnText("立即升级")
                .setIsCancelAble(false)
                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        downLoadApp(acty, updateInfo.data.apkUrl);
                        return true;
                    }
                })
                .addCancelListener(new ZDialog.ZDialogCancelInterface() {
                    @Override
                    public boolean cancel() {
                        AppUtil.quitSystem();
                        return true;
                    }
                })
                .show();
        } else if (!isAuto || (updateInfo.data.remark != null && !updateInfo.data.remark.contains("##内测##"))) {
            // Optional prompt: it is shown on every manual check, but on an automatic check only
            // when the remark is non-null and lacks ##内测##. So an automatic check with a null
            // remark or an internal-test remark shows nothing.
            new ZConfirm(acty).setTitle("版本更新  " + updateInfo.data.apkVersion + "版")
                .setMessage(updateInfo.data.remark)
                .setCancelBtnText("暂不升级")
                .setOKBtnText("立即升级")
                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        downLoadApp(acty, updateInfo.data.apkUrl);
                        return true;
                    }
                })
                .show();
        }
    }

    /**
     * 下载最新的app
     *
     * @param context
     * @param url     更新包路径
     */
    private static void downLoadApp(Activity context, String url) {
        // A null name, from an empty URL or a failed substring, stops here with a toast and
        // nothing is downloaded.
        final String fileName = getFileNameByUrl(url);
        if (fileName != null) {
            // The target file is PathConst.CACHE plus the URL-derived name, and the progress text
            // passed here is rewritten by onProgress as bytes arrive.
            ZHttp.downLoadFile(url, new ZFileResponse(PathConst.CACHE + fileName, context, "正在下载……") {

                @Override
                public void onError(int code, Call call, Exception e) {
                    ToastUtil.toastShort("下载失败！");
                }

                @Override
                public void onSuccess(Response response, File resObj) {
                    // The download is installed only if isSignedLikeSelf accepts it; otherwise the
                    // file is deleted so a rejected package does not remain in the cache.
                    if (!isSignedLikeSelf(context, resObj)) {
                        resObj.delete();
                        ToastUtil.toastShort("下载失败！");
                        return;
                    }
                    installAPK(context, resObj);
                }

                @Override
                public void onProgress(float progress, long total) {
                    super.onProgress(progress, total);
                    // progress is a fraction that is scaled and truncated to a whole percent, e.g.
                    // 0.427 is shown as 42/100.
                    setBarMsg("正在下载……" + (int) (progress * 100) + "/100");
                }

            });
        } else {
            ToastUtil.toastShort("下载URL不合法");
        }
    }

    /**
     * 校验下载的安装包与当前应用包名、签名一致
     */
    private static boolean isSignedLikeSelf(Context context, File apkfile) {
        // Accepts only an existing file that parses as an APK with the installed app's package
        // name and exactly the same set of signatures; every other case returns false.
        if (apkfile == null || !apkfile.exists()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
            || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (self.signatures == null || self.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, so any extra or missing signer on
            // either side makes the sets unequal.
            return new HashSet<Signature>(Arrays.asList(self.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info cannot be read, the APK is rejected.
            return false;
        }
    }

    private static void installAPK(Context mContext, File apkfile) {
        // From API 26 on canRequestPackageInstalls is consulted. Without the permission and with an
        // Activity context, the APK path is posted on EventBus so the install can continue after
        // the settings screen returns with request code 180. A non-Activity context does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (hasInstallPermission) {
                installDownloadApp(mContext, apkfile);
            } else if (mContext instanceof Activity) {
                EventBus.getDefault().post(new ApkUpdateEvent(apkfile.getAbsolutePath()));
                Uri selfPackageUri = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
                ((Activity) mContext).startActivityForResult(intent, 180);
            }
        } else {
            installDownloadApp(mContext, apkfile);
        }
    }

    private static void installDownloadApp(Context mContext, File apkfile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.qualetec.provider", apkfile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//如果其实的activity参数传的是applicationContext的话，运行的时候就会报这个错。
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }

    /**
     * Takes the text after the last ".com/" up to the last "?". For a URL ending in
     * ".com/dl/app.apk?v=2" the result is "dl/app.apk", so the name can contain a subfolder of
     * PathConst.CACHE. If the "?" comes before that start, substring throws, the trace is printed
     * and null is returned.
     */
    private static String getFileNameByUrl(String url) {
        String fileName = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                int start = url.lastIndexOf(".com/") + 5;
                int end = url.contains("?") ? url.lastIndexOf("?") : url.length();
                fileName = url.substring(start, end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }
}
