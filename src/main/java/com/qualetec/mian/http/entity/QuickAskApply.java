/*
 * Declares data as Object and datalist as List<?>, so neither offers typed fields to read.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 描述：闪问
 */

public class QuickAskApply extends BaseReplyBeanMaster {

    /**
     * data : null
     * datalist : []
     */

    public Object data;
    public List<?> datalist;

}
