package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 全文查看权限
 */
public class AuthSettingActivity extends BaseActivity {
}
