/*
 * Holds a product listing made of image entries in data.img and columns in data.productmap, with
 * each column listing its own ProductBean rows.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class ProductBeanApply extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public List<ImgBean> img;
        public List<ProductmapBean> productmap;

        public static class ImgBean {

            public String url;
            public String id;
            /**
             * herfUrl and herf_type use different naming styles, so each must be written exactly
             * as declared.
             */
            public String herfUrl;
            public String herf_type;
        }

        public static class ProductmapBean {

            /**
             * ColumnName and ColumnId start with capital letters, unlike the other fields.
             */
            public String ColumnName;
            public String ColumnId;
            public List<ProductBean> product;

            /**
             * Same fields and types as MyVipBean.VipProductBean but a separate class, so a list of
             * one cannot be passed as a list of the other.
             */
            public static class ProductBean {
                public String firstTitle;
                public String content;
                public String updateTime;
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
}
