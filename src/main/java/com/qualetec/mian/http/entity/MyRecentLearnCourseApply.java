/*
 * Holds recently learned products in data.count and data.product as ProductBean rows, with
 * datalist typed as MyRecentLearnBean.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MyRecentLearnCourseApply extends BaseReplyBeanMaster {

    public DataBean data;
    public List<MyRecentLearnBean> datalist;

    public static class DataBean {

        public int count;
        public List<ProductBean> product;

        public static class ProductBean {

            public String firstTitle;
            public String content;
            public String updateTime;
            /**
             * nodesCount is an int here but a String in MyRecentLearnBean, so copying between the
             * two needs a conversion.
             */
            public int nodesCount;
            public String id;
            public Object subtitle;
            public String defaultImage;
            public String name;
            public String did;
            public String price;
        }
    }
}
