/*
 * Returns one measurement record in data: location fields, measured values and a conclusion as
 * strings, plus an img list.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MearsureDetail extends BaseReplyBeanMaster {

    public DataBean data;

    public static class DataBean {

        public String id;
        public String project_id;
        public String user_id;
        public String part;
        public String floor;
        public String building_no;
        public String collect;
        /**
         * average, maximum and the other measured values are strings. Parse them before comparing,
         * since text comparison ranks "9" above "10".
         */
        public String average;
        public String standard;
        public String expected;
        public String qualified;
        public String specimen;
        public String conclusion;
        /**
         * regist_time is typed Object, so callers must check its runtime type before treating it
         * as text.
         */
        public Object regist_time;
        public String maximum;

        public List<String> img;
    }
}
