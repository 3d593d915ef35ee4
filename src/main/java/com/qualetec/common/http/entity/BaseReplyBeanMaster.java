/*
 * Reply fields status and msg, which callers check after each request.
 */
package com.qualetec.common.http.entity;

/**
 * 接口返回基类：status 为0表示成功，否则msg为提示信息
 */
public class BaseReplyBeanMaster {

    public int status;
    public String msg;
}
