package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster2;

import java.util.List;

/**
 * Commission reply built on the second base reply type.
 */
public class CommisionReplyBean extends BaseReplyBeanMaster2 {

    public Commision data;
    public List<Object> datalist;

    public static class Commision {
        public String commision;
    }
}
