/*
 * Holds a created order at data.order; datalist elements are Strings.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class OrderApply extends BaseReplyBeanMaster {


    public DataBean data;
    public List<String> datalist;

    public static class DataBean {

        public OrderBean order;

        public static class OrderBean {
            public String memberId;
            public String orderNum;
            /**
             * tradeNo, payType, payTime and payStatus are Object, so each needs a null and
             * instanceof check before use.
             */
            public Object tradeNo;
            public String id;
            public String payPrice;
            /**
             * createTime is a long, so a missing value reads as 0.
             */
            public long createTime;
            public String commodityId;
            public Object payType;
            public Object payTime;
            public Object payStatus;
        }
    }
}
