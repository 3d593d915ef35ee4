/*
 * Holds a list reply whose data is an array of flat records, each mapped to DataBean. Every record
 * field is a String except regist_time, which is an Object because the sample shows it as null;
 * code reading it must check its runtime type before use.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 描述：会员列表
 */

public class MemberList extends BaseReplyBeanMaster {

    /**
     * data : [{"file":null,"guise":"你的","id":"1","img":null,"number":"1","part":"2","project_id":"2","property":"1","regist_time":null,"title":"成就","user_id":"5"}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * file : null
         * guise : 你的
         * id : 1
         * img : null
         * number : 1
         * part : 2
         * project_id : 2
         * property : 1
         * regist_time : null
         * title : 成就
         * user_id : 5
         */

        public String file;
        public String guise;
        public String id;
        public String img;
        public String number;
        public String part;
        public String project_id;
        public String property;
        public Object regist_time;
        public String title;
        public String user_id;
    }
}
