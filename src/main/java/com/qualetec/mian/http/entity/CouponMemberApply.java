/*
 * Plain coupon-list holder used as data by CouponMemberBean. Every entry field is a string, so
 * value, minJine and point need parsing before any comparison.
 */
package com.qualetec.mian.http.entity;

import java.util.List;

public class CouponMemberApply {

    public List<DataBean> couponMemberList;

    public static class DataBean {

        public String id;
        public String value;
        public String type;
        public String minJine;
        public String lastTime;
        public String memberId;
        public String status;
        public String createTime;
        public String point;
        public String text;
    }
}
