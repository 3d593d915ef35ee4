/*
 * Part of the backend stand-in: a member as the app reads it (every field is text, as in the
 * app's reply beans; birthday is the age in years). The password is never sent back.
 */
package com.qualetec.server;

public class Member {

    public String id;
    public String nickname;
    public String realName;
    public String sex = "";
    public String mobile = "";
    public String headimgurl = "";
    public String token;
    /** "0" none, "1" under review, "2" authenticated, "3" refused. */
    public String authenticationStatus = "0";
    /** Career verification: "0" reviewing, "1" passed, "2" rejected, "" not submitted. */
    public String examine = "";
    public String autograph = "";
    public String birthday;
    public String careerOrientation;
    public String height;
    public String weight;
    public String bust;
    public String style;
    public String language;
    public String feeling;
    public String datingProgram;
    public String datingCondition;
    public String trystRange;
    public String introduce;
    public String qq;
    public String weixin;
    public String weixinId;
    public String qqId;
    public String locationCity = "";
    public String longitude = "0.0";
    public String latitude = "0.0";
    /** The in-app coin balance. */
    public String commision = "0";
    public String alipay;
    public String invitationCode;
    public String createTime;
    /** Milliseconds, as the member lists parse it. */
    public String lastLoginTime;
    public String daoqiTime = "";
    /** How many times others opened the member's profile. */
    public String historicalVisit = "0";
    transient String password;
    /** VIP expiry in milliseconds; VIP only through a purchase, until this time. */
    public transient long vipUntil;
    /** Frozen by the operator. */
    public transient boolean frozen;

    public boolean isVip() {
        return vipUntil > System.currentTimeMillis();
    }

    /** The app's flag: "0" is VIP, "1" is not. */
    public String isVipFlag() {
        return isVip() ? "0" : "1";
    }
}
