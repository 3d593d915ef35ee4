/*
 * Holds news headlines under data.newsData, each only an id and a firstTitle as Strings; NodeList
 * declares the same shape.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class NewslistBean extends BaseReplyBeanMaster {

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
