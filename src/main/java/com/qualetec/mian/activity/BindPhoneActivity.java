package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {
}
