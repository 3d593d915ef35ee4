/*
 * Shows a withdrawal summary built from intent extras: the Alipay account, the real name, the
 * amount, the fee percentage and the amount after the fee. Pressing the button posts a withdrawal
 * order for the full amount, then on status 0 reloads the user's balance data and closes the
 * screen.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.CashWithDrawBean;
import com.qualetec.mian.util.UserCommision;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 提现：把可提现余额提到绑定的支付宝，扣除手续费后到账
 */
public class TiXianActivity extends BaseActivity {

    /**
     * Set once in onCreate and reused unchanged by the withdrawal request.
     */
    private String money, zhiFuBao, realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        setToolbarTitle("提现", getResources().getColor(R.color.black));
        money = getIntent().getStringExtra("Money");
        String serviceCharge = getIntent().getStringExtra("serviceCharge");
        zhiFuBao = getIntent().getStringExtra("ZhiFuBao");
        // The "RealName" extra and the stored Alipay name are both passed to
        // TextCheckUtil.isEmpty, whose result is shown and later submitted.
        realName = TextCheckUtil.isEmpty(getIntent().getStringExtra("RealName"), UserInfoUtil.getZhiFuBaoName());
        // The amount after the fee is money × (100 − fee) / 100, rounded half up to two places,
        // e.g. "50" with fee "2" gives 50 × 98 / 100 = 49.00. Both extras must be numeric strings,
        // since new BigDecimal throws on null or non-numeric text.
        BigDecimal actual = new BigDecimal(money).multiply(new BigDecimal(100).subtract(new BigDecimal(serviceCharge)))
                .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        ((TextView) getView(R.id.zhifubao)).setText("支付宝账号：" + zhiFuBao);
        ((TextView) getView(R.id.real_name)).setText("真实姓名：" + realName);
        ((TextView) getView(R.id.money)).setText("提现金额：" + money + "元");
        ((TextView) getView(R.id.service_charge)).setText("手续费：" + serviceCharge + "%");
        ((TextView) getView(R.id.actual_money)).setText("实际到账：" + actual + "元");
        ((TextView) getView(R.id.information)).setText("余额高于" + getIntent().getStringExtra("LowMoney") + "元才可提现");
    }

    @ZClick(R.id.ti_xian)
    public void onTiXianClick(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        // The request sends the full amount, not the amount after the fee.
        map.put("price", money);
        map.put("alipay", zhiFuBao);
        map.put("realName", realName);
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/cashWithdrawalOrder", map, new ZResponse<CashWithDrawBean>(CashWithDrawBean.class) {
            @Override
            public void onSuccess(Response response, CashWithDrawBean resObj) {
                ToastUtil.toastShort(resObj.msg);
                // The screen stays open on a non-zero status, with the server's message already
                // shown.
                if (resObj.status == 0) {
                    UserCommision.getInstance().getCommision();
                    finish();
                }
            }
        });
    }
}
