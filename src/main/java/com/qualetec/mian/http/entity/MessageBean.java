/*
 * Wraps a MessageApply as data, so messages are read at data.message.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class MessageBean extends BaseReplyBeanMaster {

    public MessageApply data;

}
