/*
 * Holds one coin amount and its price as Strings, plus isChoice, a flag that starts false and is
 * not among the sample keys.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class RechargeBeanReply extends BaseReplyBeanMaster {


    /**
     * guodong_coin : 100
     * rmb : 6
     */

    public String guodong_coin;
    public String rmb;
    public boolean isChoice;


}
