/*
 * Holds a list of messages under the key message, each a DataBean; the class extends no base type,
 * so this list is its only field.
 */
package com.qualetec.mian.http.entity;

import java.util.List;

public class MessageApply {

    /**
     * message : [{"id":1,"content":"活下去的聊到\n","createTime":1558880241000,"memberId":1,"isRead":0}]
     * errorMsg : success
     * errorLevel : 0
     */

    public List<DataBean> message;

    public static class DataBean {

        /**
         * id : 1
         * content : 活下去的聊到
         * createTime : 1558880241000
         * memberId : 1
         * isRead : 0
         */

        public String id;
        public String content;
        /**
         * Typed long because sample values such as 1558880241000 exceed the int maximum of
         * 2147483647.
         */
        public long createTime;
        public String memberId;
        public String isRead;

    }
}
