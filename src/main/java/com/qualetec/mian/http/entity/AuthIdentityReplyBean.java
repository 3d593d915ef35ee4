/*
 * Returns an identity-authentication result in data as three strings, code, authentication and
 * authenticationStatus, with datalist left untyped.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class AuthIdentityReplyBean extends BaseReplyBeanMaster {

    public Data data;
    public List<Object> datalist;

    public static class Data {
        public String code;
        public String authentication;
        public String authenticationStatus;
    }
}
