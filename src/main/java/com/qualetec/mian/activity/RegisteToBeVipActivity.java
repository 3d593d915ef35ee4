package com.qualetec.mian.activity;

/**
 * 开通VIP（即VIP中心）
 */
public class RegisteToBeVipActivity extends MyAccountActivity {
}
