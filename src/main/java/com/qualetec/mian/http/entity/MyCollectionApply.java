/*
 * Holds a page of collected products in data.count and data.collection, with datalist typed as a
 * list of MyRecentLearnBean.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MyCollectionApply extends BaseReplyBeanMaster {
    public DataBean data;
    public List<MyRecentLearnBean> datalist;

    public static class DataBean {
        /**
         * count is an int, so it reads 0 both when the reply sends zero and when it omits the key.
         */
        public int count;
        public List<ProductBean> collection;

        public static class ProductBean {
            public String content;
            public String firstTitle;
            public String updateTime;
            public int nodesCount;
            public String id;
            /**
             * subtitle is Object, so its runtime type must be checked before use.
             */
            public Object subtitle;
            public int salesNo;
            public String defaultImage;
            public String name;
            public String did;
            public String expertId;
            public String price;
        }
    }
}
