/*
 * Holds product categories under data.Category. Each is a CategoryBean with String fields and an
 * int porder.
 */
package com.qualetec.mian.http.entity;

import com.google.gson.annotations.SerializedName;
import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 描述：专业分类
 */

public class ProductclasstBean extends BaseReplyBeanMaster {


    public DataBean data;
    public List<?> datalist;

    public static class DataBean {

        public List<CategoryBean> Category;

        public static class CategoryBean {

            public String backUrl;
            public int porder;
            public String grade;
            public String ptree;
            public String img;
            public String pname;
            public String pid;
            public String id;
            @SerializedName("status")
            public String statusX;
            public String remark;
            public String name;
        }
    }
}
