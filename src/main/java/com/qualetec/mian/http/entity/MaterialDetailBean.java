/*
 * Returns one material record in data with the same fields as a MaterialBean row, except that img
 * is a list of strings.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MaterialDetailBean extends BaseReplyBeanMaster {

    public DataBean data;

    public static class DataBean {

        public String id;
        public String project_id;
        public String user_id;
        public String decide;
        public String title;
        public String part;
        public String specification;
        public String axis;
        public String description;
        public String conclusion;
        public String regist_time;
        public String explain;
        public String result;
        /**
         * img stays null, not an empty list, until something assigns it, so callers should check
         * it before iterating.
         */
        public List<String> img;
    }
}
