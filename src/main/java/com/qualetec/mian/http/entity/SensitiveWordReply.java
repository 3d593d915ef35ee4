/*
 * Holds data.count and the words themselves in data.key as a list of Strings; count is an int, so
 * it reads 0 when absent.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 描述：敏感词请求返回的bean
 */

public class SensitiveWordReply extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public int count;
        public List<String> key;
    }
}
