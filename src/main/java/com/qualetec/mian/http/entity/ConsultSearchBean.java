package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

/**
 * Search result holding one topic of the same shape as in ConsultDetailApply.
 */
public class ConsultSearchBean extends BaseReplyBeanMaster {

    public ConsultDetailApply.DataBean.TalkMessage data;
}
