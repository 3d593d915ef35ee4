package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster2;

import java.util.List;

/**
 * 描述：创建日志   要提交图片的
 */

public class NoReplyBean extends BaseReplyBeanMaster2 {


    /**
     * data : null
     * datalist : []
     * errorMsg : success
     * errorLevel : 0
     */

    public Object data;
    /**
     * Per the sample, data is null and datalist empty, so only the inherited status fields carry
     * information.
     */
    public List<Object> datalist;
}
