/*
 * Flat update reply: every field is a string held directly on the object, with no nested data
 * wrapper.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class AppUpdateReply extends BaseReplyBeanMaster {

    public String is_update;
    public String is_forceupdate;
    public String version_code;
    public String version_name;
    public String download_url;
    public String update_meg;
}
