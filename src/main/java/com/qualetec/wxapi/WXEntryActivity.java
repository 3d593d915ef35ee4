package com.qualetec.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * <p>Title: 微信回调页面</p>
 */
public class WXEntryActivity extends WXCallbackActivity {

}
