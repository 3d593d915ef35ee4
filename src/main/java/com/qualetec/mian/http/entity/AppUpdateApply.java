/*
 * Holds an app-update reply on top of BaseReplyBeanMaster2. The single update record sits in data,
 * and datalist stays an untyped list of Object.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster2;

import java.util.List;

public class AppUpdateApply extends BaseReplyBeanMaster2 {

    public AppData data;
    public List<Object> datalist;

    public static class AppData{
        public String id;
        /**
         * versioCode is the only numeric AppData field and reads 0 when unset. The other fields,
         * including isForceUpdate and is_new, are strings.
         */
        public int versioCode;
        public String apkVersion;
        public String apkUrl;
        public String apkName;
        public String file_size;
        public String is_new;
        public String remark;
        public String adminId;
        public String isForceUpdate;
        public String updateTime;
    }
}
