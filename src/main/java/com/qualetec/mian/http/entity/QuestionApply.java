/*
 * Holds a page of questions in data.count and data.question.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class QuestionApply extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public int count;
        public List<QuestionBean> question;

        public static class QuestionBean {

            public String createBy;
            /**
             * createTime is a long, so it reads 0 when absent.
             */
            public long createTime;
            public String id;
            public String title;
            /**
             * imgUrl is a list of Strings, while content is Object, so content's runtime type must
             * be checked before use.
             */
            public List<String> imgUrl;
            public Object content;
        }
    }
}
