/*
 * Holds purchase options under data.price, each a PriceBean whose fields are all Strings; datalist
 * is List<?>, so its elements come out only as Object.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MemberPurchaseApply extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public List<PriceBean> price;

        public static class PriceBean {

            public String id;
            public String name;
            public String days;
            public String price;
            public String create_time;

        }
    }
}
