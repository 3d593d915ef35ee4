/*
 * Holds the signature choices in datalist, one Data per signature.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * 描述：个人签名
 */

public class PersonAutographReplyBean extends BaseReplyBeanMaster {


    public List<Data> datalist;

    public static class Data {
        /**
         * id : 1
         * signature : ↵自信，微笑，耶
         */

        public String id;
        public String signature;
        /**
         * isChecked is not among the sample keys, so it stays false unless it is set after the
         * list is filled.
         */
        public boolean isChecked;
    }
}
