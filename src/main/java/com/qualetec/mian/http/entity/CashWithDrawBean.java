/*
 * Wraps one order record two levels down, as data.order, so readers must check both data and order
 * for null.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class CashWithDrawBean extends BaseReplyBeanMaster {

    public Data data;

    public static class Data {

        public Order order;
    }

    public static class Order {
        public String id;
        public String memberId;
        /**
         * price, serviceCharge and actualPrice are all strings, so any arithmetic between them
         * needs parsing first.
         */
        public String price;
        public String serviceCharge;
        public String actualPrice;
        public String createTime;
        public String orderNum;
        public String status;
        public String type;
        public String tradeNo;
    }
}
