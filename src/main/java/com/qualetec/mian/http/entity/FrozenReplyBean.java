/*
 * Returns a single status string inside data, on top of BaseReplyBeanMaster2, with datalist
 * untyped.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster2;

import java.util.List;

public class FrozenReplyBean extends BaseReplyBeanMaster2 {

    public Data data;
    public List<Object> datalist;

    public static class Data {

        public String status;
    }
}
