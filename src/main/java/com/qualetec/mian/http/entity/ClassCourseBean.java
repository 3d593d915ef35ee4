/*
 * Holds one ClassificationCourse in data, whose product list carries the course records.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class ClassCourseBean extends BaseReplyBeanMaster {

    public ClassificationCourse data;
}
