package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * VIP中心
 */
public class MyAccountActivity extends BaseActivity {
}
