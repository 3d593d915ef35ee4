package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity {
}
