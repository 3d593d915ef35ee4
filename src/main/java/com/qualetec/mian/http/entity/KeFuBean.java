/*
 * Returns two contact strings, weixin and qq_, inside data.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class KeFuBean extends BaseReplyBeanMaster {

    public Data data;

    public static class Data {

        public String weixin;
        public String qq_;
    }
}
