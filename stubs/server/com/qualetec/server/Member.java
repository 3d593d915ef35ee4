/*
 * Part of the backend stand-in: a member as the app reads it (every field is text, as in the
 * app's reply beans). The password is never sent back.
 */
package com.qualetec.server;

public class Member {

    public String id;
    public String nickname;
    public String sex = "";
    public String mobile = "";
    public String headimgurl = "";
    public String token;
    public String authenticationStatus = "0";
    public String autograph = "";
    public String longitude = "0.0";
    public String latitude = "0.0";
    public String createTime;
    public String lastLoginTime;
    public String daoqiTime = "";
    transient String password;
    /** VIP expiry in milliseconds; VIP only through a purchase, until this time. */
    transient long vipUntil;

    public boolean isVip() {
        return vipUntil > System.currentTimeMillis();
    }

    /** The app's flag: "0" is VIP, "1" is not. */
    public String isVipFlag() {
        return isVip() ? "0" : "1";
    }
}
