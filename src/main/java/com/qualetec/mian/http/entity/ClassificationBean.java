/*
 * Returns categories as a list of DataBean in datalist. Each entry has a string id and name and
 * two int counters that read 0 when unset.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class ClassificationBean extends BaseReplyBeanMaster {

    public List<DataBean> datalist;

    public static class DataBean {

        public String id;
        public String name;
        public int huatiCount;
        public int count;
    }
}
