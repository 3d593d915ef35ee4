/*
 * Carries one engagement comment record in data, with datalist typed only as a list of Object.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class AppointCommentReplyBean extends BaseReplyBeanMaster {

    public Data data;
    public List<Object> datalist;

    /**
     * Data is a non-static inner class, so each instance is bound to an enclosing
     * AppointCommentReplyBean instance.
     */
    public class Data {
        public String content;
        public String pnickname;
        public String id;
        public String memberId;
        public String createTime;
        public String engagementId;
        public String pid;
        public String ptreeId;
        public String nickname;
    }
}
