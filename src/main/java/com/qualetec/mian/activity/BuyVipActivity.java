package com.qualetec.mian.activity;

/**
 * 开通会员（即VIP中心）
 */
public class BuyVipActivity extends MyAccountActivity {
}
