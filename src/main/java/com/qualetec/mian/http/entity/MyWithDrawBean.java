/*
 * Holds withdrawal records under data.record, one RecordBean per withdrawal.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MyWithDrawBean extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public List<RecordBean> record;

        public static class RecordBean {

            public String id;
            public long createTime;
            public String memberId;
            public String type;
            public String orderNum;
            public String tradeNo;
            /**
             * price, serviceCharge and actualPrice are text, so they must be parsed before any
             * arithmetic or comparison.
             */
            public String price;
            public String serviceCharge;
            public String actualPrice;
            /**
             * status is an int, so a missing key reads as 0, the same as a real 0.
             */
            public int status;
        }
    }
}
