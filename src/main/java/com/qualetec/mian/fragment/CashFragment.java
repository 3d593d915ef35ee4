/*
 * Wallet screen that shows a balance and the amount that can be withdrawn, and starts a
 * withdrawal. createView reads the balance passed in, binds the views and listeners, and then
 * requests the withdrawal policy; the reply sets lowest and serviceCharge, fills the explanation
 * text, and shows the balance and the withdrawable amount worked out by sub. The account field and
 * the withdraw button both check that the authentication status is "2", and otherwise offer to
 * open AuthenticationActivity. The fields lowest, serviceCharge, realName and money are written by
 * these callbacks and read again when gotoTiXianActivity hands everything to TiXianActivity.
 */
package com.qualetec.mian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.AuthenticationActivity;
import com.qualetec.mian.activity.BindZhiFuBaoActivity;
import com.qualetec.mian.activity.TiXianActivity;
import com.qualetec.mian.http.entity.VipPolicyBean;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class CashFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the balance string.
     */
    private static final String MONEY = "money";

    private View mPutForward = null;
    //余额
    private TextView mBalanceCount = null;
    //可提现
    private TextView mPutForwardCount = null;
    //支付宝
    private TextView mZhifubao = null;

    /**
     * Filled with the policy text once getVipPolicy succeeds.
     */
    private TextView information;

    /**
     * 最低提现金额
     */
    private double lowest;

    /**
     * Set only from the extras returned by BindZhiFuBaoActivity, so it stays null unless an
     * account was bound on this screen; it is passed on to TiXianActivity as is.
     */
    private String realName;
    /**
     * 手续费百分比
     */
    private String serviceCharge;

    /**
     * Starts as the balance from the arguments; gotoTiXianActivity later overwrites it with the
     * withdrawable amount, minus its "元" suffix.
     */
    private String money;

    @Override
    protected int getRootViewLayId() {
        return R.layout.frament_cash;
    }

    /**
     * Keeping the balance in the arguments lets it survive fragment recreation; createView reads
     * it back under the MONEY key.
     */
    public static CashFragment newInstance(String money) {
        CashFragment fragment = new CashFragment();
        Bundle args = new Bundle();
        args.putString(MONEY, money);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);

        // A fragment created without arguments leaves money null.
        if (getArguments() != null) {
            money = getArguments().getString(MONEY);
        }

        initView();
        initListener();

        // Runs after initView because the success callback writes into the views found there.
        getVipPolicy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used with startActivityForResult in initListener; the shown
        // account and realName come from the returned extras.
        if (requestCode == 1) {

            if (data != null) {
                mZhifubao.setText(data.getStringExtra("ZhiFuBaoMobile"));
                realName = data.getStringExtra("ZhiFuBaoRealName");
            }
        }
    }

    private void initListener() {
        mZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A status of "2" allows binding; any other value shows a confirm dialog whose
                // button opens AuthenticationActivity.
                if ("2".equals(UserInfoUtil.getAuthenticationStatus())) {
                    Intent intent = new Intent(mActivity, BindZhiFuBaoActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    ZConfirm.instance(mActivity)
                            .setTitle("绑定提醒")
                            .setOKBtnText("去认证")
                            .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    Intent intent = new Intent(mActivity, AuthenticationActivity.class);
                                    startActivity(intent);
                                    return true;
                                }
                            })
                            .setMessage("认证后才能绑定支付宝账号").show();
                }
            }
        });
        mPutForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same status gate as the account field before any withdrawal checks run.
                if ("2".equals(UserInfoUtil.getAuthenticationStatus())) {
                    gotoTiXianActivity();
                } else {
                    ZConfirm.instance(mActivity)
                            .setTitle("提现提醒")
                            .setOKBtnText("去认证")
                            .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    Intent intent = new Intent(mActivity, AuthenticationActivity.class);
                                    startActivity(intent);
                                    return true;
                                }
                            })
                            .setMessage("认证后才能提现").show();
                }

            }
        });
    }

    /**
     * Checks run in order: empty account, then an account length other than 11, then the amount.
     * For example "128.50元" is cut to "128.50", parses to 128.5 and starts TiXianActivity. "0.0元"
     * shows the "insufficient amount" toast. Text that does not parse throws
     * NumberFormatException, which the catch swallows, so nothing happens.
     */
    private void gotoTiXianActivity() {
        String zfb = mZhifubao.getText().toString();
        if (TextUtils.isEmpty(zfb)) {
            ToastUtil.toastShort("请填写提现的支付宝账号");
        } else if (zfb.length() != 11) {
            ToastUtil.toastShort("请填写11位的手机号");
        } else {
            money = mPutForwardCount.getText().toString();
            if (money.endsWith("元")) {
                money = money.substring(0, money.length() - 1);
            }
            try {
                if (Double.parseDouble(money) > 0) {
                    Intent intent = new Intent(mActivity, TiXianActivity.class);
                    intent.putExtra("Money", money);
                    // The minimum is passed as text, for example 50.0 becomes "50.0"; it stays 0.0
                    // if the policy request has not succeeded.
                    intent.putExtra("LowMoney", "" + lowest);
                    intent.putExtra("serviceCharge", serviceCharge);
                    intent.putExtra("ZhiFuBao", mZhifubao.getText().toString());
                    intent.putExtra("RealName", realName);
                    startActivity(intent);
                } else {
                    ToastUtil.toastShort("提现金额不足");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
    }

    private void initView() {
        information = getView(R.id.information);
        mPutForward = getView(R.id.put_forward);
        mBalanceCount = getView(R.id.balance_count);
        mPutForwardCount = getView(R.id.put_forward_count);
        mZhifubao = getView(R.id.zhifubao);
        mZhifubao.setText(UserInfoUtil.getZhiFuBao());
    }


    /**
     * Returns value1 minus value2, clamped at zero, but returns 0 when value1 itself is below
     * lowest. With lowest 50: sub("120","50") gives 70.0, sub("30","50") gives 0.0.
     * BigDecimal(String) does the subtraction in decimal and throws NumberFormatException on
     * non-numeric text.
     */
    public double sub(String value1, String value2) {
        double subs = 0.0;
        BigDecimal bignum1 = new BigDecimal(value1);

        // Compared with the field lowest, not with value2; both callers pass lowest as value2, so
        // a balance under the minimum shows 0.
        if (bignum1.doubleValue() < lowest) {
            subs = 0.0;
        } else {
            BigDecimal bignum2 = new BigDecimal(value2);
            subs = bignum1.subtract(bignum2).doubleValue();
            if (subs < 0)
                subs = 0.0;
        }
        return subs;
    }

    /**
     * Posts an empty parameter map; only a reply with data changes any state, and lowest stays 0.0
     * and serviceCharge stays null otherwise.
     */
    private void getVipPolicy() {
        Map<String, String> map = new HashMap<>();

        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/vipPolicy",
                map, new ZResponse<VipPolicyBean>(VipPolicyBean.class) {
                    @Override
                    public void onSuccess(Response response, VipPolicyBean resObj) {

                        if (resObj != null && resObj.data != null) {

                            if (TextUtils.isEmpty(resObj.data.serviceCharge)) {
                                // An empty charge is shown and forwarded as "0".
                                serviceCharge = "0";
                            } else {
                                serviceCharge = resObj.data.serviceCharge;
                            }

                            lowest = resObj.data.lowest;
                            information.setText("每当有人付费查看你的相册、向你发送红包，所得收益会进入到钱包。你可以随时提现（处理时间为2个工作日内），余额高于"
                                    + lowest + "元才可提现，提现将收取" + serviceCharge + "%手续费。");

                            // The stored commission takes priority over the balance argument. For
                            // example, commission "200" with lowest 50.0 shows "200元" and
                            // "150.0元". The fallback path shows the argument and result without
                            // the "元" suffix, which gotoTiXianActivity strips only when present.
                            if (TextUtils.isEmpty(UserInfoUtil.getCommision())) {
                                mBalanceCount.setText(money);
                                mPutForwardCount.setText("" + sub(money, "" + lowest));
                            } else {
                                mBalanceCount.setText(UserInfoUtil.getCommision() + "元");
                                mPutForwardCount.setText(sub(UserInfoUtil.getCommision(), "" + lowest) + "元");
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                    // Only defers to the base handler; the fields keep their defaults and the
                    // views stay as initView left them.
                    @Override
                    public void onError(int code, String error) {
                        super.onError(code, error);
                    }
                });
    }

}
