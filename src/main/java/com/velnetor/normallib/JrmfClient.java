/*
 * Holds process-wide static configuration for a wallet SDK: the base URL, a status-bar tint flag,
 * a payment-verification flag, a WeChat app id, a user-info provider and the application Context.
 * init must run first. It stores the Context, copies the partner id and name from manifest
 * meta-data into SPManager storage, then reflectively calls init(Context) on two optional HTTP
 * manager classes. setPartnerId and getPartnerid depend on the Context saved there.
 */
package com.velnetor.normallib;

import android.content.Context;

import com.velnetor.normallib.base.interfaces.IJrmfUserInfoProvider;
import com.velnetor.normallib.base.utils.LogUtil;
import com.velnetor.normallib.base.utils.ManifestUtil;
import com.velnetor.normallib.base.utils.SPManager;
import com.velnetor.normallib.base.utils.StringUtil;

import java.lang.reflect.Method;

public class JrmfClient {


    public static int WX_PAY_TYPE = 0;

    private static boolean DYNAMIC_VAIL = false;
    private static String mWxAppid = "";

    public static int WX_PAY_TYPE_RED_PACKET = 0x210;
    public static int WX_PAY_TYPE_TRANS_ACCOUNT = 0x220;
    public static int WX_PAY_TYPE_WALLET_PAY = 0x230;
    private static Context appContext;
    private static IJrmfUserInfoProvider mJrmfUserInfoProvider;//用户信息接口

    /**
     * The starting value equals the production URL chosen by isDebug(false).
     */
    private static String JRMF_BASE_URL = "https://api2.velnetor.com/";

    private static boolean isTintStatusBar = false;// 是否需要管理沉浸状态栏


    /**
     * isDebug and setBaseUrl write the same field, so whichever is called last decides the URL.
     */
    public static void isDebug(boolean debug) {
        if (debug) {//开发环境
            JRMF_BASE_URL = "https://yun-test2.velnetor.com/";
        } else {//正式环境
            JRMF_BASE_URL = "https://api2.velnetor.com/";
        }
    }

    public static void setTintStatusBar(boolean isTint) {
        isTintStatusBar = isTint;
    }

    public static boolean getIsTintStatusBar() {
        return isTintStatusBar;
    }


    /**
     * Jrmf SDK 初始化
     */
    public static void init(Context appContext) {
        // This assignment must come before initsdk, because checkSDK passes the static field, not
        // the parameter, to the reflected init methods.
        JrmfClient.appContext = appContext;
        initsdk(appContext);
    }


    /**
     * 设置微信APPID
     */
    public static void setWxAppid(String wxAppid) {
        JrmfClient.mWxAppid = wxAppid;
    }

    private static void initsdk(Context context) {
        //获取partnerId
        String partnerId = ManifestUtil.getMetaData(context, "com.netease.nim.appKey");
        // The second meta-data key is consulted only when the first yields an empty value.
        if (StringUtil.isEmpty(partnerId)) {
            partnerId = ManifestUtil.getMetaData(context, "JRMF_PARTNER_ID");
        }

        // When neither key gives a usable value, init aborts here, so the partner name is not
        // stored and checkSDK never runs.
        if (!StringUtil.isNotEmptyAndNull(partnerId))
            throw new IllegalArgumentException("com.netease.nim.appKey和JRMF_PARTNER_ID为空，请配置渠道！");
        SPManager.getInstance().putString(context, "partner_id", partnerId);

        //获取partnerName
        String partnerName = ManifestUtil.getMetaData(context, "JRMF_PARTNER_NAME");
        LogUtil.e("partnerName:", partnerName);

        // The name is stored only when present; otherwise any previously stored name is left in
        // place.
        if (StringUtil.isNotEmpty(partnerName) && StringUtil.isNotEmptyAndNull(partnerName))
            SPManager.getInstance().putString(context, "partner_name", partnerName);

        checkSDK();
    }

    /**
     * 设置partnerId
     */
    public static void setPartnerId(String partnerId) {
        // appContext is null until init has run.
        SPManager.getInstance().putString(appContext, "partner_id", partnerId);
    }

    /**
     * 获取partnerId
     */
    public static String getPartnerid() {
        // Returns an empty string when no partner id has been stored.
        return SPManager.getInstance().getString(appContext, "partner_id", "");
    }

    /**
     * 支付验证开关
     *
     * @param vail 是否开启支付验证
     */
    public static void dynamicVail(boolean vail) {
        DYNAMIC_VAIL = vail;
    }


    /**
     * 是否开启支付验证
     */
    public static boolean isDynamicVail() {
        return DYNAMIC_VAIL;
    }

    /**
     * 注册接口
     */
    public static void registJrmfUserInfoProvider(IJrmfUserInfoProvider IJrmfUserInfoProvider) {
        mJrmfUserInfoProvider = IJrmfUserInfoProvider;
    }

    /**
     * 钱包服务所有获取用户信息的统一入口
     */
    public static IJrmfUserInfoProvider getJrmfUserInfoProvider() {
        return mJrmfUserInfoProvider;
    }

    /**
     * 检查使用的sdk
     */
    private static void checkSDK() {
        try {
            // Each library is probed in its own try, so a missing red-packet library does not stop
            // the wallet one; invoke passes the Class as receiver, which Java ignores for a static
            // method.
            Class cls = Class.forName("com.velnetor.normallib.rp.http.RpHttpManager");
            Method initMethod = cls.getDeclaredMethod("init", Context.class);
            initMethod.invoke(cls, appContext);
        } catch (Exception e) {
            LogUtil.e("no rplib");
        }

        try {
            Class cls = Class.forName("com.velnetor.normallib.wallet.http.WalletHttpManager");
            Method initMethod = cls.getDeclaredMethod("init", Context.class);
            initMethod.invoke(cls, appContext);
        } catch (Exception e) {
            LogUtil.e("no walletlib");
        }
    }

    public static String getBaseUrl() {
        return JRMF_BASE_URL;
    }

    public static void setBaseUrl(String baseUrl) {
        JRMF_BASE_URL = baseUrl;
    }

    public static Context getAppContext() {
        return appContext;
    }

}
