package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

/**
 * Search result holding the topic list talkMessage, of the same shape as TalkMessage.
 */
public class ConsultSearchBean extends BaseReplyBeanMaster {

    public TalkMessage data;
}
