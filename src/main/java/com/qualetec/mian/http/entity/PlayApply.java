/*
 * Holds one playable item at data with url and text fields; readNum and timeLong are ints, so they
 * read 0 when the reply omits them.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class PlayApply extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public String firstTitle;
        public String content;
        public String updateTime;
        public int readNum;
        public String id;
        public String url;
        public int timeLong;
        public String size;
    }
}
