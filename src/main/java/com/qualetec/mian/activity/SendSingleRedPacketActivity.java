/*
 * Asks for a red-packet amount and, when it is not empty, opens PayDialog with purpose code 3, the
 * amount and the "Account" extra. The dialog's result is shown as a toast and, on success, closes
 * the screen.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.mian.fragment.PayDialog;

/**
 * 发红包：给日记（Account，预览中TA的照片所在日记）的作者发红包，用余额或微信、支付宝付款，红包进入作者的钱包
 */
public class SendSingleRedPacketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);
        setToolbarTitle("发红包", getResources().getColor(R.color.black));
    }

    @ZClick(R.id.send)
    public void onSendClick(View view) {
        String money = ((EditText) getView(R.id.money)).getText().toString().trim();
        // Only emptiness of the trimmed text is checked here; the amount's format is left to
        // PayDialog and the server.
        if (TextUtils.isEmpty(money)) {
            ToastUtil.toastShort("请输入红包金额");
            return;
        }
        // getStringExtra returns null when the caller did not put an "Account" extra.
        PayDialog payDialog = PayDialog.newInstance(3, money, getIntent().getStringExtra("Account"));
        payDialog.setOnPayResultListener(new PayDialog.OnPayResultListener() {
            @Override
            public void onPayResult(boolean isSuccess, String msg, PayDialog dialog) {
                // The dialog is dismissed on both outcomes, but the screen stays open after a
                // failure so the user can try again.
                dialog.dismiss();
                ToastUtil.toastShort(msg);
                if (isSuccess) {
                    finish();
                }
            }
        });
        payDialog.show(getSupportFragmentManager(), "PayDialog");
    }
}
