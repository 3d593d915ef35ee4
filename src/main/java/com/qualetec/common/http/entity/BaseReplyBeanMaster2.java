package com.qualetec.common.http.entity;

/**
 * 接口返回基类（同BaseReplyBeanMaster：status、msg）
 */
public class BaseReplyBeanMaster2 extends BaseReplyBeanMaster {
}
