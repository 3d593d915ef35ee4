/*
 * Describes a home screen in data: a list of image entries, a list of columns each holding its own
 * products, and a list of news items with an id and firstTitle. datalist is a wildcard list, so
 * its elements can only be read as Object.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class HomeApply extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public List<ImgBean> img;
        public List<ColumnBean> column;
        public List<NewsBean> news;

        public static class ImgBean {

            /**
             * Image entries keep herfUrl and herf_type alongside url and id, all as strings.
             */
            public String herfUrl;
            public String herf_type;
            public String id;
            public String url;
        }

        public static class ColumnBean {

            /**
             * ColumnName and ColumnId start with capital letters, unlike every other field in this
             * file.
             */
            public String ColumnName;
            public String ColumnId;
            public String style;
            public List<ProductBean> product;

            /**
             * ColumnBean.ProductBean matches CourseApply.ProductBean field for field, except that
             * subtitle is a String here. The two remain separate types.
             */
            public static class ProductBean {

                public String id;
                public String did;
                public String name;
                public String firstTitle;
                public String subtitle;
                public String defaultImage;
                public String content;
                public int nodesCount;
                public String salesNo;
                public String updateTime;
                public String price;
            }
        }

        public static class NewsBean {

            public String firstTitle;
            public String id;
        }
    }
}
