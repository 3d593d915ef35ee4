package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 描述：节点详情
 */

public class NodeDetail extends BaseReplyBeanMaster {

    /**
     * project_id : 1                               用户项目ID
     * user_id : 1                                  用户ID
     * id : 1                                   主键ID
     * building_no : 1      编号
     * floor : 1            楼层
     * left : 1             左数
     * right : 1            右数
     * axis : 1             轴向
     * description : 1      描述
     * result : 1           结果
     * img : [              图片组
     * "test_url",
     * "test_url"
     * ]
     */

    public DataBean data;

    /**
     * regist_time is not in the sample and is typed Object to take any JSON type.
     */
    public static class DataBean {
        public String project_id;
        public String user_id;
        public String id;
        public String building_no;
        public String floor;
        public String left;
        public String right;
        public String axis;
        public String description;
        public String result;
        public Object regist_time;
        /**
         * A list of strings. The sample holds two "test_url" entries.
         */
        public List<String> img;
    }
}
