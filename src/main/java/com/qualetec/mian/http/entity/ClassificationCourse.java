/*
 * Plain holder, with no base class, for a list of product records, used as the data of
 * ClassCourseBean.
 */
package com.qualetec.mian.http.entity;

import java.util.List;

public class ClassificationCourse {

    public List<DataBean> product;

    public static class DataBean {

        /**
         * Every DataBean field is a string, including price, flags such as isCharge and isHot, and
         * the times, so comparisons or sums require parsing first.
         */
        public String id;
        public String defaultImage;
        public String subtitle;
        public String cId;
        public String columnId;
        public String price;
        public String marketable;
        public String status;
        public String description;
        public String userId;
        public String expertId;
        public String salesNo;
        public String factory;
        public String createTime;
        public String modifyTime;
        public String remark;
        public String type;
        public String isCharge;
        public String isHot;
        public String name;
        public String lastUpTime;
        public String lastDownTime;
        /**
         * abstracts and images are single strings, unlike the list-typed image fields used
         * elsewhere in this package.
         */
        public String abstracts;
        public String images;
    }
}
