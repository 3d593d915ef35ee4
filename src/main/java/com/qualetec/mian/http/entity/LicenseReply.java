/*
 * Returns a list of records in data with the same fields as Licbean.DataBean, except that img is
 * one string rather than a list.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class LicenseReply extends BaseReplyBeanMaster {

    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String project_id;
        public String quality_user;
        public String supervisor_user;
        public String user_id;
        public String catalog;
        public String position;
        public String conclusion;
        public String regist_time;
        /**
         * Because img is a String, a record from this list cannot have its img assigned directly
         * to a Licbean.DataBean.
         */
        public String img;
        public String type;
    }
}
