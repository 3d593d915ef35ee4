/*
 * Reads and writes the signed-in user's id, token, profile fields, location and status flags as
 * strings in SPUtil storage, each under its own public key constant. Each getter supplies its own
 * default for an absent key. Most setters pass the value together with a fallback string through
 * TextCheckUtil.isEmpty before storing it. All members are static, so every caller shares the same
 * stored values.
 */
package com.qualetec.common.util;

import com.fosung.frame.util.SPUtil;

/**
 * 用户信息保存
 */
public class UserInfoUtil {
    /**
     * 登录Id
     */
    public static final String MEMBER_ID = "memberId";
    /**
     * 登录手机号
     */
    public static final String MOBILE = "mobile";
    /**
     * 日记顶部url
     */
    public static final String DIARY_TOP_URL = "DiaryTopUrl";

    /**
     * The key strings are the names that persist in storage, so renaming one leaves values saved
     * under the old key unreachable. An absent id reads as "".
     */
    public static String getUserId() {
        return SPUtil.getString(MEMBER_ID, "");
    }

    public static void setUserId(String id) {
        SPUtil.putString(MEMBER_ID, TextCheckUtil.isEmpty(id, ""));
    }

    public static String getUserMobile() {
        return SPUtil.getString(MOBILE, "");
    }

    public static void setUserMobile(String mobile) {
        SPUtil.putString(MOBILE, TextCheckUtil.isEmpty(mobile, ""));
    }

    public static String getDiaryTopUrl() {
        return SPUtil.getString(DIARY_TOP_URL, "");
    }

    public static void setDiaryTopUrl(String url) {
        SPUtil.putString(DIARY_TOP_URL, TextCheckUtil.isEmpty(url, ""));
    }

    //支付宝
    public static final String ZHI_FU_BAO = "zhifubao";
    public static final String ZHI_FU_BAO_NAME = "zhifubao_name";

    public static String getZhiFuBao() {
        return SPUtil.getString(ZHI_FU_BAO, "");
    }

    public static void setZhiFuBao(String mobile) {
        SPUtil.putString(ZHI_FU_BAO, TextCheckUtil.isEmpty(mobile, ""));
    }

    public static String getZhiFuBaoName() {
        return SPUtil.getString(ZHI_FU_BAO_NAME, "");
    }

    public static void setZhiFuBaoName(String name) {
        SPUtil.putString(ZHI_FU_BAO_NAME, TextCheckUtil.isEmpty(name, ""));
    }


    //删除数据
    public static void removeUserId() {
        // Only MEMBER_ID is removed; the token, mobile number, profile and location keys all stay
        // in storage.
        SPUtil.remove(MEMBER_ID);
    }

    /**
     * 用户名
     */
    public static final String MEMBER_NICKNAME = "nickname";
    public static void setUserName(String name) {
        SPUtil.putString(MEMBER_NICKNAME, TextCheckUtil.isEmpty(name, ""));
    }

    public static String getUserName() {
        return SPUtil.getString(MEMBER_NICKNAME, "");
    }

    /**
     * 头像Url
     */
    public static final String MEMBER_HEA_IMG_URL = "headimgurl";

    public static String getUserHeadImageUrl() {
        return SPUtil.getString(MEMBER_HEA_IMG_URL, "");
    }

    public static void setUserHeadImageUrl(String url) {
        SPUtil.putString(MEMBER_HEA_IMG_URL, TextCheckUtil.isEmpty(url, ""));
    }

    /**
     * 纬度
     */
    public static final String LATITUDE = "latitude";


    public static void setUserLatitude(String latitude) {
        // Latitude and longitude use "0.0" as both setter fallback and absent-key default instead
        // of "", so the stored text always parses as a double.
        SPUtil.putString(LATITUDE, TextCheckUtil.isEmpty(latitude, "0.0"));
    }

    public static String getUserLatitude() {
        return SPUtil.getString(LATITUDE, "0.0");
    }

    /**
     * 经度
     */
    public static final String LONGITUDE = "longitude";

    public static void setUserLongitude(String longitude) {
        SPUtil.putString(LONGITUDE, TextCheckUtil.isEmpty(longitude, "0.0"));
    }

    public static String getUserLongitude() {
        return SPUtil.getString(LONGITUDE, "0.0");
    }

    /**
     * 城市
     */
    public static final String CITY = "city";

    public static String getUserCity() {
        return SPUtil.getString(CITY, "");
    }

    public static void setUserCity(String city) {
        SPUtil.putString(CITY, TextCheckUtil.isEmpty(city, ""));
    }

    /**
     * 详细地址
     */
    public static final String ADDRESS = "address";

    /**
     * Reads the ADDRESS key, which has no setter in this class; an absent value reads as "".
     */
    public static String getUserAddress() {
        return SPUtil.getString(ADDRESS, "");
    }

    /**
     * 认证状态
     */
    public static final String AUTHENTICATION_STATUS = "authenticationStatus";

    public static String getAuthenticationStatus() {
        return SPUtil.getString(AUTHENTICATION_STATUS, "");
    }

    public static void setAuthenticationStatus(String status) {
        SPUtil.putString(AUTHENTICATION_STATUS, TextCheckUtil.isEmpty(status, ""));
    }

    /**
     * 登录token
     */
    public static final String TOKEN = "token";

    public static void setToken(String token) {
        SPUtil.putString(TOKEN, TextCheckUtil.isEmpty(token, ""));
    }

    public static String getToken() {
        return SPUtil.getString(TOKEN, "");
    }

    /**
     * 性别
     */
    public static final String GENDER = "sex";

    public static void setGender(String gender) {
        SPUtil.putString(GENDER, TextCheckUtil.isEmpty(gender, ""));
    }

    public static String getGender() {
        return SPUtil.getString(GENDER, "");
    }

    /**
     * 佣金
     */
    public static final String COMMISION = "commision";

    public static void setCommision(String commision) {
        SPUtil.putString(COMMISION, TextCheckUtil.isEmpty(commision, "0"));
    }

    public static String getCommision() {
        // The getter's absent-key default is "0.0", which differs from the setter's fallback "0".
        return SPUtil.getString(COMMISION, "0.0");
    }

    /**
     * 签名
     */
    public static final String AUTOGRAPH = "autograph";

    public static void setAutograph(String autograph) {
        // Unlike the other setters, this one calls the one-argument form of TextCheckUtil.isEmpty,
        // with no fallback string.
        SPUtil.putString(AUTOGRAPH, TextCheckUtil.isEmpty(autograph));
    }

    public static String getAutograph() {
        // An absent autograph reads as the placeholder "暂无" rather than an empty string.
        return SPUtil.getString(AUTOGRAPH, "暂无");
    }


    /**
     * 会员标识
     */
    public static final String ISVIP = "isvip";

    public static void setIsvip(String isvip) {
        // Both the setter's fallback and the getter's absent-key default are "1".
        SPUtil.putString(ISVIP, TextCheckUtil.isEmpty(isvip, "1"));
    }


    public static String getIsvip() {
        return SPUtil.getString(ISVIP, "1");
    }
}
