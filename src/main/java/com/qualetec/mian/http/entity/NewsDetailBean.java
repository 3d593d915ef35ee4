/*
 * Holds one news item's body as a single String at data.content; datalist is List<?> and carries
 * no typed elements.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class NewsDetailBean extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {
        public String content;
    }
}
