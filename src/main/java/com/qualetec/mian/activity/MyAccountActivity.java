/*
 * Runs the VIP centre. onCreate loads the price plans once into a RadioGroup, with each button
 * holding its PriceBean as its tag. onResume reloads the commission and member state each time the
 * screen becomes visible. Opening VIP reads the checked plan and passes its price and id to
 * PayDialog. A successful payment reloads the member, so the expiry text and the stored vip flag
 * update. BuyVipActivity reuses this screen unchanged by extending it.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.fragment.PayDialog;
import com.qualetec.mian.http.entity.MemberPurchaseApply;
import com.qualetec.mian.http.entity.loginApply;
import com.qualetec.mian.util.UserCommision;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * VIP中心：会员状态及到期时间，会员套餐（余额或微信、支付宝开通），优惠券、明细、VIP会员入口
 */
public class MyAccountActivity extends BaseActivity {

    private TextView vipState;
    /**
     * Holds one RadioButton per plan; the checked button's tag is the plan to pay for.
     */
    private RadioGroup vipPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setToolbarTitle("VIP中心", getResources().getColor(R.color.black));
        vipState = getView(R.id.vip_state);
        vipPrice = getView(R.id.vip_price);
        getVipPolicy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the state is reloaded
        // after returning from payment or the entry screens.
        UserCommision.getInstance().getCommision();
        getData();
    }

    private void getVipPolicy() {
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/vipPolicy", new HashMap<String, String>(), new ZResponse<MemberPurchaseApply>(MemberPurchaseApply.class) {
            @Override
            public void onSuccess(Response response, MemberPurchaseApply resObj) {
                if (resObj == null || resObj.data == null || resObj.data.price == null) {
                    return;
                }
                // The old buttons are removed first so a repeated load does not show plans twice.
                vipPrice.removeAllViews();
                for (MemberPurchaseApply.DataBean.PriceBean price : resObj.data.price) {
                    RadioButton button = new RadioButton(mActivity);
                    // For example, a plan named Month with price 30 is shown as "Month  30元", with
                    // two spaces.
                    button.setText(price.name + "  " + price.price + "元");
                    button.setTag(price);
                    vipPrice.addView(button);
                }
                ((RadioButton) vipPrice.getChildAt(0)).setChecked(true);
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", UserInfoUtil.getUserId());
        HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/member/getMemberbyId", map, new ZResponse<loginApply>(loginApply.class) {
            @Override
            public void onSuccess(Response response, loginApply resObj) {
                // When the member data is missing, the state text shown before stays as it is.
                if (resObj.data == null || resObj.data.member == null) {
                    return;
                }
                // 购买会员后即按新的会员状态查看联系方式、私聊
                UserInfoUtil.setIsvip(resObj.data.isVip);
                // Expiry is shown only when state is "1". isVip, stored above, is a separate field
                // of the same reply.
                if ("1".equals(resObj.data.state)) {
                    vipState.setText("会员到期：" + TextCheckUtil.isEmpty(resObj.data.member.daoqiTime));
                } else {
                    vipState.setText("您还不是会员");
                }
            }
        });
    }

    @ZClick(R.id.open_vip)
    public void onOpenVipClick(View view) {
        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById finds no
        // view for -1, so the null branch covers that case.
        View checked = vipPrice.findViewById(vipPrice.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtil.toastShort("请选择会员套餐");
            return;
        }
        MemberPurchaseApply.DataBean.PriceBean price = (MemberPurchaseApply.DataBean.PriceBean) checked.getTag();
        // The dialog gets the plan's price and id and reports the outcome through the listener.
        // The listener dismisses it and shows the message in both cases.
        PayDialog payDialog = PayDialog.newInstance(1, price.price, price.id);
        payDialog.setOnPayResultListener(new PayDialog.OnPayResultListener() {
            @Override
            public void onPayResult(boolean isSuccess, String msg, PayDialog dialog) {
                dialog.dismiss();
                ToastUtil.toastShort(msg);
                if (isSuccess) {
                    getData();
                }
            }
        });
        payDialog.show(getSupportFragmentManager(), "PayDialog");
    }

    @ZClick({R.id.coupon, R.id.account_detail, R.id.vip_list})
    public void onEntryClick(View view) {
        // The coupon row opens CouponListActivity and account_detail opens
        // MyAccountDetailActivity. Any other bound id, here vip_list, opens MyVIPListActivity.
        Class<?> cls = view.getId() == R.id.coupon ? CouponListActivity.class
                : view.getId() == R.id.account_detail ? MyAccountDetailActivity.class : MyVIPListActivity.class;
        startActivity(new Intent(mActivity, cls));
    }
}
