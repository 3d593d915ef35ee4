/*
 * Immutable event holding one mobile number, set at construction and read through its getter.
 */
package com.qualetec.mian.http.event;

/**
 * 用户信息变化（绑定手机号后发送）
 */
public class UpdateUserInfoEvent {

    private final String mobile;

    public UpdateUserInfoEvent(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
