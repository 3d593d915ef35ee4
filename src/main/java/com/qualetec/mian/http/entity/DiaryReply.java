/*
 * Describes one diary entry in a list, as held by DiaryBean.Data.diary: the diary itself, its
 * comments, images and lauds, a reward string and count, and an unlock string. The fields match
 * DiaryDetailReply's plus unlock, but the two are unrelated types.
 */
package com.qualetec.mian.http.entity;

import java.util.List;

public class DiaryReply {

    public DataDiaryBean diary;
    public List<DiaryComment> diaryComment;
    public List<DiaryImg> diaryImg;
    public List<DiaryLaud> diaryLaud;
    public String imgReward;
    public int rewardCount;
    /**
     * unlock is the only field beyond DiaryDetailReply's set, and it is a string, not a boolean.
     */
    public String unlock;

    public static class DiaryComment {
        public String id;
        public String pnickname;
        public String memberId;
        public String createTime;
        public String content;
        public String diaryId;
        public String pid;
        public String ptreeId;
        public String nickname;
        public String sex;
        public String psex;
    }

    public static class DiaryLaud {
        public String nickName;
        public String memberId;
        public String id;
        public String creteTime;
        public String diaryId;
        public String sex;
    }

    /**
     * Each image carries its own imgReward and status strings and an imgSort string. Sorting on
     * imgSort as text puts "10" before "9".
     */
    public static class DiaryImg {
        public String id;
        public String imgReward;
        public String diaryId;
        public String createTime;
        public String status;
        public String img;
        public String imgSort;
    }

    /**
     * distance and locationCity sit beside the raw longitude and latitude, all as strings.
     */
    public static class DataDiaryBean {

        public String id;
        public String memberId;
        public String money;
        public String createTime;
        public String content;
        public String imgType;
        public String nickname;
        public String sex;
        public String headimgurl;
        public String longitude;
        public String latitude;
        public String distance;
        public String locationCity;
    }
}
