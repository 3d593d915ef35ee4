/*
 * Returns a member list under data.member. Each entry is a FollowDataBean holding profile strings
 * plus follow state.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class FollowMemberBean extends BaseReplyBeanMaster {

    public Data data;

    public static class Data {

        public List<FollowDataBean> member;
    }

    /**
     * FollowDataBean repeats most of MemberBean.DataBean but adds followMemberId and lacks isVip.
     * The two are separate, non-interchangeable types.
     */
    public static class FollowDataBean {

        public String id;
        public String authentication;
        /**
         * birthday is an int, not a date string, and reads 0 when unset.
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
        public String locationCity;

        //关注的人状态
        public String followMemberId;
        //粉丝状态
        public String followStatus;

        public String distance;
    }
}
