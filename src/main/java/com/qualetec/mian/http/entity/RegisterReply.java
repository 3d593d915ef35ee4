/*
 * Holds an appkey and appcert pair at data, like PhoneRegisterReply but without a datalist.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class RegisterReply extends BaseReplyBeanMaster {


    public DataBean data;

    public static class DataBean {
        public String appkey;
        public String appcert;
    }
}
