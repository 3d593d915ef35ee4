/*
 * Holds payment details at data: num and price are ints, which read 0 when absent, and memberId
 * and orderNum are text.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class PayforBean extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {
        public int  num;
        public int  price;
public String memberId;
public String orderNum;


    }
}
