/*
 * Returns a single int count inside data. When the count is absent it reads as 0, not null.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class DiaryAppointNumByDayReply extends BaseReplyBeanMaster {

    public DataBean data;

    public static class DataBean {

        public int count;
    }
}
