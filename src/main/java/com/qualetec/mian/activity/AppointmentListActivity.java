package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 约会列表
 */
public class AppointmentListActivity extends BaseActivity {
}
