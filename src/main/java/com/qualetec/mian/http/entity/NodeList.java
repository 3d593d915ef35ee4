/*
 * Declares the same nesting as NewslistBean, data.newsData with id and firstTitle rows, so the
 * fields are read the same way in both classes.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class NodeList extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public List<NewsDataBean> newsData;

        public static class NewsDataBean {
            public String id;
            public String firstTitle;
        }
    }
}
