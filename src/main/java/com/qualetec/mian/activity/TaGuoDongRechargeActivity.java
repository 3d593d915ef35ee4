/*
 * Shows the tip amount from the "Money" extra and, on pay, opens PayDialog with purpose code 2,
 * that amount and the "DiaryId" extra. After a successful payment it sends a local broadcast so
 * the other user's page can refresh the paid photos, then closes.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.mian.fragment.PayDialog;

/**
 * 打赏：付费查看TA日记（DiaryId）的照片，付款成功后通知TA的主页刷新照片
 */
public class TaGuoDongRechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_guodong_recharge);
        setToolbarTitle("打赏", getResources().getColor(R.color.black));
        ((TextView) getView(R.id.money)).setText("打赏" + getIntent().getStringExtra("Money") + "元查看TA的照片");
    }

    @ZClick(R.id.pay)
    public void onPayClick(View view) {
        PayDialog payDialog = PayDialog.newInstance(2, getIntent().getStringExtra("Money"), getIntent().getStringExtra("DiaryId"));
        payDialog.setOnPayResultListener(new PayDialog.OnPayResultListener() {
            @Override
            public void onPayResult(boolean isSuccess, String msg, PayDialog dialog) {
                dialog.dismiss();
                ToastUtil.toastShort(msg);
                if (isSuccess) {
                    // Gender 1 picks the male update action; any other value, including a missing
                    // extra (default 0), picks the female one.
                    Intent intent = new Intent(getIntent().getIntExtra("Gender", 0) == 1 ? "android.intent.action.update.male" : "android.intent.action.update.female");
                    // Position defaults to -1 when absent, and Type carries the caller's
                    // "PayPurpose" string so the receiver knows what was paid for.
                    intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
                    intent.putExtra("Type", getIntent().getStringExtra("PayPurpose"));
                    // LocalBroadcastManager delivers only to receivers registered in this app's
                    // process.
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                    finish();
                }
            }
        });
        payDialog.show(getSupportFragmentManager(), "PayDialog");
    }
}
