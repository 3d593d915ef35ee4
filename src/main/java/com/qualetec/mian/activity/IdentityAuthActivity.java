package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 职业认证
 */
public class IdentityAuthActivity extends BaseActivity {
}
