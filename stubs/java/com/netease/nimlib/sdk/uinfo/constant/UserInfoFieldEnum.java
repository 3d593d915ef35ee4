// Stand-in for the NetEase IM SDK: the user-profile fields the app updates.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    /**
     * The SDK enum also has fields such as GENDER and SIGNATURE.
     */
    Name, AVATAR
}
