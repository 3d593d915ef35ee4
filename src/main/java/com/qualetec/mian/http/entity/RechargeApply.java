/*
 * Holds recharge options under data.recharge. price is a double, createTime a long and num an int,
 * each reading 0 when absent, and iosPid is Object.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class RechargeApply extends BaseReplyBeanMaster {


    public DataBean data;
    public List<String> datalist;

    public static class DataBean {
        public List<RechargeBean> recharge;

        public static class RechargeBean {

            public String id;
            public double price;
            public long createTime;
            public int num;
            public Object iosPid;
        }
    }
}
