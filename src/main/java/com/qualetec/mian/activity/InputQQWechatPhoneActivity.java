package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 填写联系方式
 */
public class InputQQWechatPhoneActivity extends BaseActivity {
}
