package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
}
