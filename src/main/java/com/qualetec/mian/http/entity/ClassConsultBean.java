/*
 * Returns a list of ClassificationConsult entries directly in datalist, without a data wrapper.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class ClassConsultBean extends BaseReplyBeanMaster {

    public List<ClassificationConsult> datalist;
}
