package com.qualetec.mian.http.entity;

/**
 * 描述：登录的返回（与第三方登录相同）
 */
public class loginApply extends ThirdPartyLoginReply {
}
