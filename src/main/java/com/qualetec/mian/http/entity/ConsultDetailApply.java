/*
 * Describes a topic with its replies: data carries two int counts, the talkMessage list and the
 * detail list of reply records. Each TalkMessage can also carry its own image list of id and
 * picUrl pairs.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class ConsultDetailApply extends BaseReplyBeanMaster {

    public DataBean data;

    public static class DataBean {

        /**
         * detailCount and count are ints kept apart from the lists. Nothing here keeps them equal
         * to the list sizes, and an unset count reads as 0.
         */
        public int detailCount;
        public int count;

        public List<TalkMessage> talkMessage;
        public List<TalkMessageDetailBean> detail;

        /**
         * Reply rows point back through messageId and pid. sort is a string, so sorting on it as
         * text puts "10" before "9".
         */
        public static class TalkMessageDetailBean {
            public String id;
            public String messageId;
            public String title;
            public String memberId;
            public String message;
            public String createTime;
            public String pid;
            public String sort;
            public String pname;
            public String memberName;
            public String headimgurl;
        }

        public static class TalkMessage {
            public String id;
            public String huaId;
            public String title;
            public String information;
            public String createTime;
            public String huitieSum;
            /**
             * huitieSum is held as a string rather than a number.
             */
            public String memberId;
            public String memberName;
            public String headimgurl;
            public List<ImgBean> img;

            public static class ImgBean {
                public String id;
                public String picUrl;
            }
        }
    }
}
