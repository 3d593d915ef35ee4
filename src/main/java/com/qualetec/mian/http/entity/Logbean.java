/*
 * Returns one log record in data. It has the string fields of a LogListReply row plus project_name
 * and sort, with img as a list and a list of types.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class Logbean extends BaseReplyBeanMaster {

    public DataBean data;

    public static class DataBean {

        public String id;
        public String project_id;
        public String project_name;
        public String user_id;
        public String address;
        public String construction_days;
        public String construction_site;
        public String description;
        /**
         * Temperatures are strings, so comparing max_temperature to min_temperature as text ranks
         * "9" above "10".
         */
        public String max_temperature;
        public String min_temperature;
        public String weather;
        public String wind_direction;
        public String wind_power;
        public String regist_time;
        public String sort;
        public String type;
        public String type_name;
        public String build_no;
        public List<String> img;
        public List<TypesBean> types;

        /**
         * TypesBean has the same fields as Logcommon.DataBean.TypesBean but is a separate class,
         * so a list of one cannot be assigned to the other.
         */
        public static class TypesBean {

            public String id;
            public String title;
            public String regist_time;
            public String status;
            public String sort;
        }
    }
}
