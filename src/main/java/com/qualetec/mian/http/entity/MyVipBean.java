/*
 * Holds VIP products directly in datalist. Each VipProductBean has the same fields and types as
 * MyRecentLearnCourseApply's ProductBean, including an int nodesCount and an Object subtitle.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MyVipBean extends BaseReplyBeanMaster {

    public List<VipProductBean> datalist;

    public static class VipProductBean {

            public String firstTitle;
            public String content;
            public String updateTime;
            public int nodesCount;
            public String id;
            public Object subtitle;
            public String defaultImage;
            public String name;
            public String did;
            public String price;
    }
}
