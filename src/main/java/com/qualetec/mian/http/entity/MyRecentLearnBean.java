/*
 * Flat course record used as the element type of datalist in MyCollectionApply and
 * MyRecentLearnCourseApply; every field, including nodesCount and price, is a String.
 */
package com.qualetec.mian.http.entity;

public class MyRecentLearnBean {

    public String firstTitle;
    public String content;
    public String isCharge;
    public String expertId;
    public String id;
    public String subtitle;
    public String nodesCount;
    public String updateTime;
    public String defaultImage;
    public String name;
    public String did;
    public String price;
}
