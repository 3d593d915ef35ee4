package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 举报
 */
public class ComplaintActivity extends BaseActivity {
}
