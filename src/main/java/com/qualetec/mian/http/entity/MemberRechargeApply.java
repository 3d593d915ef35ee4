/*
 * Holds recharge options under data.price. Unlike the purchase reply, price is a double here, so a
 * missing value reads as 0.0 instead of null.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MemberRechargeApply extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public List<PriceBean> price;

        public static class PriceBean {

            public String id;
            public String name;
            public String days;
            /**
             * id : 1
             * name : VIP30天
             * days : 30
             * price : 2
             * create_time : 1559544435000
             */

            public double price;
            /**
             * Typed long because a 13-digit sample such as 1559544435000 exceeds the int maximum
             * of 2147483647.
             */
            public long create_time;

        }
    }
}
