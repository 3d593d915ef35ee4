/*
 * Returns a single boolean falg inside data, which reads false when unset. datalist is untyped.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class FemalIsPerfactInfoBean extends BaseReplyBeanMaster {

    public Data data;
    public List<Object> datalist;

    public static class Data {
        public boolean falg;
    }
}
