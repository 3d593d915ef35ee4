package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 日记列表
 */
public class DiaryListActivity extends BaseActivity {
}
