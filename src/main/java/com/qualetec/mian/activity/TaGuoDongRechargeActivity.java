package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 打赏
 */
public class TaGuoDongRechargeActivity extends BaseActivity {
}
