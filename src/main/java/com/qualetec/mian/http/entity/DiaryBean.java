/*
 * Holds a background string and a list of DiaryReply records inside data.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class DiaryBean extends BaseReplyBeanMaster {

    public Data data;

    public static class Data {

        public String background;
        public List<DiaryReply> diary;
    }
}
