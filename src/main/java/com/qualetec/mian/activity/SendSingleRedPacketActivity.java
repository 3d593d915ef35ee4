package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 发红包
 */
public class SendSingleRedPacketActivity extends BaseActivity {
}
