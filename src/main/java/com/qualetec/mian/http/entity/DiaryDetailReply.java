/*
 * Holds one diary with its comments, images and lauds as top-level fields, with no data wrapper,
 * plus imgReward and rewardCount. The nested types have the same fields as those in DiaryReply but
 * are distinct classes, so a value of one cannot be assigned to the other.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class DiaryDetailReply extends BaseReplyBeanMaster {

    public DataDiaryBean diary;
    public List<DiaryComment> diaryComment;
    public List<DiaryImg> diaryImg;
    public List<DiaryLaud> diaryLaud;
    public String imgReward;
    /**
     * rewardCount is an int that reads 0 when unset, while imgReward is kept as a string.
     */
    public int rewardCount;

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

    /**
     * DiaryLaud names its fields nickName and creteTime, where the other types here use nickname
     * and createTime. Code reading a laud must use these names.
     */
    public static class DiaryLaud {
        public String nickName;
        public String memberId;
        public String id;
        public String creteTime;
        public String diaryId;
        public String sex;
    }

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
     * longitude, latitude and distance are strings, so they must be parsed before any distance
     * calculation.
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
