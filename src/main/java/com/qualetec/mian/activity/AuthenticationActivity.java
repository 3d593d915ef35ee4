package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 身份认证
 */
public class AuthenticationActivity extends BaseActivity {
}
