/*
 * Carries one diary comment record in data, with the same fields as AppointCommentReplyBean.Data
 * except that diaryId takes the place of engagementId.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class DiaryCommentReplyBean extends BaseReplyBeanMaster {

    public Data data;
    public List<Object> datalist;

    /**
     * Data is a non-static inner class, so any instance needs an enclosing DiaryCommentReplyBean.
     */
    public class Data {
        public String content;
        public String pnickname;
        public String id;
        public String memberId;
        public String createTime;
        public String diaryId;
        public String pid;
        public String ptreeId;
        public String nickname;
    }
}
