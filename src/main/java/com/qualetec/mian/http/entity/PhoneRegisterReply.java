/*
 * Holds appkey and appcert, once as data and again as a list in datalist; both use the same
 * DataBean type.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class PhoneRegisterReply extends BaseReplyBeanMaster {


    public DataBean data;
    public List<DataBean> datalist;

    public static class DataBean {
        public String appkey;
        public String appcert;
    }
}
