/*
 * Holds the reply for one member's detail view as plain public fields with no behaviour. The
 * top-level data object gathers the member's profile (DataBean), one engagement with its images,
 * comments and likes, a list of diary images, and some scalar flags and counts. The nested types
 * are linked only by containment. Reading a deep value such as data.engagement.engagementImg
 * therefore means stepping through each level, and any level may be null when the reply omits it.
 * Almost every value is kept as a String, even where the samples show numbers or booleans, so
 * callers parse them themselves.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster2;

import java.util.List;

/**
 * 描述：用户详情bean
 */

public class MemberDetailBean extends BaseReplyBeanMaster2 {

    /**
     * Stays null when the reply carries no data object, so any access to the nested fields needs a
     * null check here first.
     */
    public Data data;

    public static class Data {

        /**
         * Profile of the member being viewed, typed as the DataBean declared at the end of this
         * class.
         */
        public DataBean member;
        /**
         * Holds one Engagement, not a list, so this shape fits only a single engagement per member
         * detail.
         */
        public Engagement engagement;
        /**
         * Uses this class's DiaryImg, which differs from MyDetailBean.DiaryImg by also carrying
         * imgReward, imgType, money and unlock.
         */
        public List<DiaryImg> diaryImg;
        /**
         * follow, count, isVip and distance arrive as text; compare them as strings or parse them
         * before doing arithmetic.
         */
        public String follow;
        public String count;
        /**
         * unlockNum and unlockCount are the only int fields in Data, so a missing key leaves them
         * at 0, and that cannot be told apart from a real 0.
         */
        public int unlockNum;
        public int unlockCount;
        public String isVip;
        public String distance;
    }

    /**
     * One engagement with its author's display fields (nickname, sex, headimgurl, authentication)
     * set alongside the engagement's own fields, plus three child lists for images, comments and
     * likes.
     */
    public static class Engagement {
        /**
         * id : 1,                                               活动ID
         * memberId : 2,                                         用户ID
         * content : 来打网球吧                                   活动内容
         * engagementTime : 1560499183000,                       活动时间
         * timeSlot : 2,                                         时间段
         * city : 北京市国贸,                                     城市
         * engagementStatus : 1,  状态1正常0禁用
         * createTime :1560499183000,                             创建时间
         * engagementImg : [{id: 1, engagementId: 1, img: 'test', imgSort: 0}],   图片集合
         * engagementComment :  [list [                          评论回复
         * {id: 1, engagementId: 1, memberId: 1, pnickname: '', content: '你好美', pid: '', ptreeId: ''},
         * {id: 2, engagementId: 1, memberId: 1, pnickname: '名字', content: '澳洲', pid: 1, ptreeId: 1}
         * ]],
         * engagementLaud :  list [
         * {id: 1, engagementId: 1, memberId: 1}
         * ]
         */

        public String id = null;
        /**
         * The explicit = null initialisers give the same value Java assigns by default, so they do
         * not change behaviour.
         */
        public String memberId = null;
        public String content = null;
        /**
         * engagementTime and createTime are Strings although their samples are 13-digit numbers,
         * so ordering or date formatting needs an explicit parse to long first.
         */
        public String engagementTime = null;
        public String timeSlot = null;
        public String city = null;
        public String engagementStatus = null;
        public String createTime = null;
        public String nickname = null;
        public String sex = null;
        public String authenticationStatus = null;
        public String authentication = null;
        public String headimgurl = null;
        /**
         * isLaud and Enroll are kept as text; Enroll is the only field in this class whose name
         * starts with a capital letter.
         */
        public String isLaud = null;
        public String Enroll = null;
        /**
         * Uses AppointImg, whose fields match the engagementImg entries in the sample above.
         */
        public List<AppointImg> engagementImg;
        /**
         * Comments and replies share one flat list. In the sample, entry 1 has an empty pid and
         * ptreeId, while entry 2 has pid 1 and ptreeId 1, which equal entry 1's id. Any nesting
         * has to be rebuilt by the caller from these ids.
         */
        public List<EngagementComment> engagementComment;
        /**
         * Each like carries nickname and headimgurl in addition to the ids shown in the sample.
         */
        public List<EngagementLaud> engagementLaud;
    }

    /**
     * Image row for an engagement. imgSort is text, so sorting by it needs a numeric parse;
     * compared as strings, "10" orders before "2".
     */
    public static class AppointImg {
        /**
         * id : 1,
         * engagementId : 1,
         * img : test,
         * imgSort : 0
         */

        public String id;
        public String engagementId;
        public String img;
        public String imgSort;
    }

    /**
     * Adds nickname and createTime to the keys listed in the sample below.
     */
    public static class EngagementComment {
        /**
         * id : 1,
         * engagementId : 1,
         * memberId : 1,
         * pnickname : '',
         * content : 你好美,
         * pid : '',
         * ptreeId : ''
         */

        public String id;
        public String nickname;
        public String engagementId;
        public String memberId;
        public String pnickname;
        public String content;
        public String pid;
        public String ptreeId;
        public String createTime;
    }

    public static class EngagementLaud {
        /**
         * id : 1,
         * engagementId : 1,
         * memberId : 1
         */

        public String id;
        public String engagementId;
        public String memberId;
        public String nickname;
        public String headimgurl;
    }

    /**
     * Diary image with price and lock fields; money, imgReward and unlock are all Strings even
     * though the sample shows a number, null and false.
     */
    public static class DiaryImg {
        /**
         * createTime : 1573203014000
         * diaryId : 18
         * id : 31
         * imgReward : null
         * imgSort : 1
         * imgType : 1
         * money : 3
         * status : 1
         * unlock : false
         */

        public String createTime;
        public String diaryId;
        public String id;
        public String img;
        public String imgReward;
        public String imgSort;
        public String imgType;
        public String money;
        public String status;
        /**
         * The sample value false is held here as text, so code reading it works with a String
         * rather than a boolean.
         */
        public String unlock;
    }

    /**
     * Flat profile record in which every field is a String, including height, weight and the
     * coordinates, so numeric use needs parsing and a null check.
     */
    public static class DataBean {

        public String authentication;
        public String authenticationStatus;
        public String autograph;
        public String birthday; //生日
        public String bust;//理想三围
        public String careerOrientation;//职业
        public String charge;
        public String city;//所在地
        public String code;// 果动日记号
        public String commision;//佣金
        public String country;//所在国
        public String createTime;//创建时间
        public String daoqiTime; //Vip到期时间
        public String datingCharge;//约会价格
        public String datingCondition;
        public String datingProgram;
        public String feeling;//感情状态
        public String headimgurl;
        public String height;//身高
        public String imgcount;
        public String introduce;//自我介绍
        public String jellyCurrency;//果动币
        public String language;
        public String lastLoginTime;
        /**
         * latitude and longitude are separate strings; both need parsing before use as numbers,
         * and each can be null on its own.
         */
        public String latitude;
        public String locationCity;//定位城市
        public String longitude;
        public String mobile;
        public String nickname;//昵称
        public String password;
        public String paypassword;
        public String province;
        public String qq;
        public String qqId;
        public String realName;//真实姓名
        public String sex;//性别
        public String shengjiTime;
        public String style; //风格描述
        public String subscribeTime;
        public String trystRange; //约会范围
        public String unionid;
        public String weight;//体重
        public String weixin;
        public String weixinId;
    }
}
