/*
 * Describes a page of engagements: data holds a count and the engagement list, and each Engagement
 * nests its images, comments and lauds as lists. Every value, ids and counts included, is a string
 * except Data.count.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class AppointmentBean extends BaseReplyBeanMaster {

    public Data data;

    public static class Data {

        /**
         * count is an int kept apart from the list, and nothing here ties it to engagement.size().
         * A missing value reads as 0.
         */
        public int count;
        public List<Engagement> engagement;
    }

    public static class Engagement {

        public String id;
        public String memberId;
        public String engagementTime;
        public String timeSlot;
        public String engagementType;
        public String content;
        /**
         * engagementEnrollCount is text, so callers must parse it before any arithmetic, for
         * example turning "3" into 3.
         */
        public String engagementEnrollCount;
        public String finishStatus;
        public String engagementStatus;

        public String authentication;
        public String authenticationStatus;
        public String isEnroll;

        public String nickname;
        public String sex;
        public String headimgurl;
        public String city;

        public String createTime;

        /**
         * Each of these three lists links back to its engagement through engagementId. Each list
         * is null until something assigns it.
         */
        public List<AppointImg> engagementImg;
        public List<EngagementComment> engagementComment;
        public List<EngagementLaud> engagementLaud;
    }

    public static class AppointImg {

        public String id;
        public String engagementId;
        public String img;
        public String imgSort;
    }

    /**
     * EngagementComment pairs the writer's nickname and sex with the p-prefixed pnickname and
     * psex. pid and ptreeId are plain strings.
     */
    public static class EngagementComment {

        public String id;
        public String pnickname;
        public String psex;
        public String memberId;
        public String createTime;
        public String engagementId;
        public String pid;
        public String ptreeId;
        public String content;
        public String nickname;
        public String sex;
    }

    public static class EngagementLaud {
        public String id;
        public String memberId;
        public String sex;
        public String engagementId;
        public String headimgurl;
        public String nickname;
    }
}
