/*
 * Holds the result of a third-party login. data.member carries the profile fields and a token, and
 * data also holds isVip and state as Strings. MemberBean overlaps MyDetailBean.DataBean and
 * MemberDetailBean.DataBean but is its own class, so values have to be copied field by field to
 * move between them.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 描述：第三方登录的返回
 */

public class ThirdPartyLoginReply extends BaseReplyBeanMaster {


    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        /**
         * Null when the reply omits member, so reads of token and the profile fields should check
         * it first.
         */
        public MemberBean member;
        public String isVip;
        public String state;

        public static class MemberBean {

            /**
             * This profile carries id, which neither MyDetailBean.DataBean nor
             * MemberDetailBean.DataBean has.
             */
            public String id;
            public String nickname;
            public String realName;
            public String sex;
            public String mobile;
            public String code;
            public String feeling;
            public String birthday;
            public String headimgurl;
            public String subscribeTime;
            public String createTime;
            public String unionid;
            public String weixin;
            public String lastLoginTime;
            public String weixinId;
            public String qq;
            public String qqId;
            public String password;
            public String province;
            public String city;
            public String country;
            public String language;
            public String autograph;
            public String longitude;
            public String latitude;
            public String jellyCurrency;
            public String commision;
            public String weight;
            public String height;
            public String bust;
            public String style;
            public String shengjiTime;
            public String daoqiTime;

            /**
             * alipay, and token further down, are absent from MyDetailBean.DataBean and
             * MemberDetailBean.DataBean.
             */
            public String alipay;
            public String charge;
            public String careerOrientation;
            public String datingCharge;
            public String datingCondition;
            public String datingProgram;
            public String locationCity;
            public String paypassword;
            public String introduce;
            public String trystRange;
            public String authentication;
            public String authenticationStatus;
            public String token;

        }
    }
}
