/*
 * Holds news categories under data.newsCat. Each is a flat NewsClassifyCat whose fields are all
 * Strings, including the flags disabled, show and isHome and the ordering fields porder and grade.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 描述：新闻频道
 */

public class NewsClassifyApply extends BaseReplyBeanMaster {


    public DataBean data;

    public static class DataBean {

        public List<NewsClassifyCat> newsCat;

        public static class NewsClassifyCat {
            public String remark;
            public String grade;
            public String disabled;
            public String ptree;
            /**
             * porder is text, so ordering by it needs a numeric parse; compared as strings, "10"
             * sorts before "9".
             */
            public String porder;
            public String pid;
            public String id;
            public String show;
            public String name;
            public String typeId;
            public String isHome;
        }
    }
}
