/*
 * Holds account log rows under data.memberBiLog; each DetailDataBean has type, point, time and
 * balance fields, all as Strings.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MyAccountDetailBean extends BaseReplyBeanMaster {

    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public List<DetailDataBean> memberBiLog;

        public static class DetailDataBean {

            public String id;
            public String memberId;
            public String type;
            public String biType;
            public String beizhu;
            /**
             * point, pointTime and balance are text, so summing or sorting by time needs parsing
             * first.
             */
            public String point;
            public String pointMsg;
            public String pointTime;
            public String balance;
        }
    }
}
