/*
 * Response entity for the topic list: data holds talkMessage, whose items reuse every field of
 * TalkMessage.DataBean unchanged.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 果果急诊室话题列表，话题项与TalkMessage同形
 */
public class advistoryApply extends BaseReplyBeanMaster {
    public DataBean data;

    public static class DataBean {
        public List<TalkMessageBean> talkMessage;

        public static class TalkMessageBean extends TalkMessage.DataBean {
        }
    }
}
