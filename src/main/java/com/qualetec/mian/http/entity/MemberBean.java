/*
 * Returns a member list under data.member. Each DataBean is a profile of strings plus an int
 * birthday, follow status, isVip and distance.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MemberBean extends BaseReplyBeanMaster{

    public Data data;

    public static class Data{

        public List<DataBean> member;
    }

    /**
     * DataBean shares most fields with FollowMemberBean.FollowDataBean but adds isVip and has no
     * followMemberId, so the two types are not interchangeable.
     */
    public static class DataBean {

        public String id;
        public String authentication;
        /**
         * birthday is an int and reads 0 when unset.
         */
        public int birthday;
        public String nickname;
        public String city;
        public String lastLoginTime;
        public String headimgurl;
        public String sex;
        public String feeling;
        public String examine;
        public String imgcount;
        public String authenticationStatus;

        public String followStatus;

        public String locationCity;
        public String isVip;

        public String distance;
    }
}
