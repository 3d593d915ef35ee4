/*
 * Holds posts under talkMessage, each a DataBean whose images are ImageBean pairs of picUrl and
 * id; the class extends no base reply type.
 */
package com.qualetec.mian.http.entity;

import java.util.List;

public class TalkMessage {

    public List<DataBean> talkMessage;

    public static class DataBean {

        public String title;
        public String memberId;
        public String information;
        public String id;
        public List<ImageBean> img;
        public String disabled;
        public String createTime;
        public String memberName;
        public String huaId;
        /**
         * huitieSum is an int, so it reads 0 when absent.
         */
        public int huitieSum;

        public static class ImageBean {
            public String picUrl;
            public String id;
        }
    }
}
