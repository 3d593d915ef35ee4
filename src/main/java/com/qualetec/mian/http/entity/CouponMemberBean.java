/*
 * Wraps a CouponMemberApply in data, so coupons are read as data.couponMemberList.
 */
package com.qualetec.mian.http.entity;

import com.qualetec.common.http.entity.BaseReplyBeanMaster;

public class CouponMemberBean extends BaseReplyBeanMaster {

    public CouponMemberApply data;
}
