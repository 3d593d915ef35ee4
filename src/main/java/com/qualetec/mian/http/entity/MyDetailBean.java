/*
 * Holds a member detail reply made up of a profile (DataBean), one diary entry (DataDiaryBean),
 * that diary's images, and int counts for diary comments and visits. Its nested types share names
 * with MemberDetailBean's but are separate classes with different fields, so one cannot be
 * assigned to the other. Every profile value is a String.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MyDetailBean extends BaseReplyBeanMaster {

    public Data data;

    public static class Data {

        public DataBean member;
        public DataDiaryBean diary;
        /**
         * diaryCommentCount and historicalVisit are ints here, while DataBean below has its own
         * historicalVisit as a String; the two are separate fields and are read separately.
         */
        public int diaryCommentCount;
        public int historicalVisit;
        public List<DiaryImg> diaryImg;
        // 果动日记是否是vip
        public String isVip;
    }

    /**
     * Single diary record; distance, latitude, longitude and money are all Strings, so numeric use
     * needs parsing.
     */
    public static class DataDiaryBean {
        public String content;
        public String createTime;
        public String distance;
        public String headimgurl;
        public String id;
        public String imgType;
        public String latitude;
        public String locationCity;
        public String longitude;
        public String memberId;
        public String money;
        public String nickname;
    }

    /**
     * Unlike MemberDetailBean.DiaryImg, this carries no money, imgType, imgReward or unlock
     * fields.
     */
    public static class DiaryImg {
        public String createTime;
        public String diaryId;
        public String id;
        public String img;
        public String imgSort;//序号
        public String status;
    }

    /**
     * Same String fields as MemberDetailBean.DataBean plus examine, historicalVisit and
     * invitationCode. Being a separate class, a value of one cannot be passed where the other is
     * expected.
     */
    public static class DataBean {

        public String nickname;
        public String realName;// 真名
        public String sex;
        /**
         * 手机号
         */
        public String mobile;
        public String code;

        public String feeling; //感情状态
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
        public String jellyCurrency;
        public String commision;
        public String weight;
        public String imgcount;
        public String height;
        public String bust;
        public String style;
        public String autograph;
        public String examine; // 审核状态
        public String authentication;// 用户身份
        public String shengjiTime;
        public String daoqiTime;

        public String charge;

        public String latitude;
        public String longitude;
        public String locationCity;

        public String paypassword;
        /**
         * Text counterpart of the int Data.historicalVisit above; the two are filled from
         * different places in the reply.
         */
        public String historicalVisit;
        public String introduce;//自我介绍
        public String datingProgram;//约会节目
        public String datingCondition;//约会条件
        public String datingCharge;//约会收费
        public String trystRange;//约会范围
        public String careerOrientation;//职业取向
        public String authenticationStatus; // 认证状态
        public String invitationCode;

    }
}
