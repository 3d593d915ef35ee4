/*
 * Holds withdrawal terms at data: lowest is a double that reads 0.0 when absent, and serviceCharge
 * is text.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class VipPolicyBean extends BaseReplyBeanMaster {

    public Data data;

    public static class Data {

        public double lowest;
        public String serviceCharge;
        public String information; //提现说明
    }
}
