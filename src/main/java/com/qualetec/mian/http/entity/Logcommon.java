/*
 * Returns in data a single common record of project and weather fields, plus a list of types each
 * with id, title, regist_time, status and sort.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class Logcommon extends BaseReplyBeanMaster {

    public DataBean data;

    public static class DataBean {

        public CommonBean common;
        public List<TypesBean> types;

        /**
         * CommonBean overlaps Logbean.DataBean's project and weather fields but adds isshow and
         * has no description, img or user_id.
         */
        public static class CommonBean {

            public String id;
            public String project_id;
            public String project_name;
            public String max_temperature;
            public String min_temperature;
            public String weather;
            public String wind_direction;
            public String wind_power;
            public String construction_days;
            public String regist_time;
            public String construction_site;
            public String isshow;
        }

        public static class TypesBean {

            public String id;
            public String title;
            public String regist_time;
            public String status;
            /**
             * sort is a string, so ordering types by it as text puts "10" before "9".
             */
            public String sort;
        }
    }
}
