/*
 * Holds consumption records under data.record. The row fields match MyAccountDetailBean's rows,
 * except that this class has no balance and keeps pointTime as a long.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MyConsumptionBean extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public List<RecordBean> record;

        public static class RecordBean {

            public String id;
            public String memberId;
            public String type;
            public String biType;
            public String beizhu;
            public String pointMsg;
            public String point;
            public long pointTime;
        }
    }
}
