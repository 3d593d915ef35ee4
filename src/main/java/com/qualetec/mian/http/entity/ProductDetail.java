/*
 * Holds one product with its author details and its entries in productList. The flags collection,
 * purchase and isCharge are kept as Strings, so they are tested by comparing text.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 描述：专业详情
 */

public class ProductDetail extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public String name;
        /**
         * subtitle is Object, so its runtime type must be checked before use.
         */
        public Object subtitle;
        public String defaultImage;
        public String viceImage;
        public String description;
        public String expertId;
        public String price;
        public String id;
        public String isCharge;
        public String collection;//是否收藏
        public String purchaseContent;
        public String purchase; //是否购买
        public String authorTitle;
        public String state;
        public String type;
        public String authorName;
        public String authorId;
        public String authorcontent;

        public List<ProductListBean> productList;

        /**
         * Entry row in productList. timeLong and readNum are ints that read 0 when absent; every
         * other field, isRead included, is a String.
         */
        public static class ProductListBean {

            public String did;
            public String logDetailId;
            public String defaultImage;
            public String isRead;
            public String firstTitle;
            public String size;
            public String content;
            public String updateTime;
            public int timeLong;
            public int readNum;
        }
    }
}
