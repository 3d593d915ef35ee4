/*
 * Returns one record in data whose img is a list of strings. LicenseReply instead returns a list
 * of records with img as a single string.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class Licbean extends BaseReplyBeanMaster {

    public DataBean data;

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
         * img has no initialiser, so it is null rather than empty until assigned, and callers
         * should check it before iterating.
         */
        public List<String> img;
        public String type;
    }
}
