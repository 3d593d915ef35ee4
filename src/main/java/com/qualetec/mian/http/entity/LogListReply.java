/*
 * Returns a list of log records in data. Every field is a string, including temperatures, wind
 * values and construction_days, so numeric use needs parsing.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class LogListReply extends BaseReplyBeanMaster {

    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String project_id;
        public String user_id;
        public String address;
        public String construction_days;
        public String construction_site;
        public String description;
        /**
         * img is one string per row here, whereas Logbean holds img as a list of strings.
         */
        public String img;
        public String max_temperature;
        public String min_temperature;
        public String regist_time;
        public String type;
        /**
         * This row uses typename where Logbean uses type_name.
         */
        public String typename;
        public String weather;
        public String wind_direction;
        public String wind_power;
        public String build_no;
    }
}
