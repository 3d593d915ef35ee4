/*
 * Carries a commision string at the top level, with data typed as a plain Object and datalist as a
 * list of Object.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class ConsumptionReplyBean extends BaseReplyBeanMaster {
    
    public String commision;
    public Object data;
    public List<Object> datalist;
}
