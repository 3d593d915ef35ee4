/*
 * Plain category record with no base class: id_, name_ and remark_ strings plus an image list of
 * id and picUrl pairs.
 */
package com.qualetec.mian.http.entity;

import java.util.List;

public class ClassificationConsult {

    public String id_;
    public String name_;
    public String remark_;
    public List<DataBean> img;

    public static class DataBean {
        public String id;
        public String picUrl;
    }
}
