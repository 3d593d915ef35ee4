/*
 * Course list reply that can carry products in two places: data.product alongside data.count, and
 * datalist at the top level. Both lists hold ProductBean.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class CourseApply extends BaseReplyBeanMaster {

    public DataBean data;
    public List<ProductBean> datalist;

    public static class DataBean {

        public int count;
        public List<ProductBean> product;
    }

    public static class ProductBean {

        public String id;
        public String did;
        public String name;
        public String firstTitle;
        /**
         * subtitle is typed Object, while HomeApply's ProductBean types it as a String, so callers
         * must check or convert it before use.
         */
        public Object subtitle;
        public String defaultImage;
        public String content;
        /**
         * nodesCount is the only numeric product field and reads 0 when unset.
         */
        public int nodesCount;
        public String salesNo;
        public String updateTime;
        public String price;
    }
}
