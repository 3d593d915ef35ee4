/*
 * Returns a list of measurement records in data with the fields of MearsureDetail.DataBean, except
 * that img is one string per row.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MeasurementList extends BaseReplyBeanMaster {

    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String project_id;
        public String user_id;
        public String part;
        public String floor;
        public String building_no;
        public String collect;
        public String average;
        public String standard;
        public String expected;
        public String qualified;
        public String specimen;
        public String conclusion;
        /**
         * regist_time is an Object here too, so its runtime type must be checked before use.
         */
        public Object regist_time;
        public String maximum;

        public String img;
    }
}
