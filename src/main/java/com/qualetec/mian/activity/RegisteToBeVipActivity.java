package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 开通VIP
 */
public class RegisteToBeVipActivity extends BaseActivity {
}
