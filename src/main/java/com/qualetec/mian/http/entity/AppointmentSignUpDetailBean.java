/*
 * Describes one engagement in detail: data holds the engagement itself plus lists of enrolments,
 * images and lauds. These nested types share names with those in AppointmentBean but are separate
 * classes, so values cannot be assigned between them without copying.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class AppointmentSignUpDetailBean extends BaseReplyBeanMaster {
    
    public Data data;


    public static class Data {

        public Engagement engagement;
        public List<EngagementEnroll> engagementEnroll;
        public List<AppointImg> engagementImg;
        public List<EngagementLaud> engagementLaud;
    }

    /**
     * Unlike AppointmentBean.Engagement, this Engagement has no finishStatus, isEnroll or nested
     * lists.
     */
    public static class Engagement {

        public String id;
        public String memberId;
        public String engagementTime;
        public String timeSlot;
        public String engagementType;
        public String content;
        public String engagementEnrollCount;
        public String engagementStatus;

        public String authentication;
        public String authenticationStatus;

        public String nickname;
        public String sex;
        public String headimgurl;
        public String city;


        public String createTime;
    }

    /**
     * Each enrolment carries both img and headimgurl as separate string fields, alongside the
     * enrolling member's id and nickname.
     */
    public static class EngagementEnroll {
        public String id;
        public String engagementId;
        public String memberId;
        public String nickname;
        public String sex;
        public String img;
        public String headimgurl;
        public String createTime;
    }

    public static class AppointImg {
        public String id;
        public String engagementId;
        public String img;
        public String imgSort;
    }

    public static class EngagementComment {

        public String id;
        public String engagementId;
        public String pnickname;
        public String memberId;
        public String createTime;
        public String content;
        public String pid;
        public String ptreeId;
        public String nickname;
    }

    /**
     * EngagementLaud here has no sex field, unlike the laud type in AppointmentBean.
     */
    public static class EngagementLaud {
        public String nickname;
        public String memberId;
        public String id;
        public String engagementId;
        public String headimgurl;
    }
}
