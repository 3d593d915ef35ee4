/*
 * Turns a pay-method click in a bottom sheet into one POST to the backend and reports the outcome.
 * newInstance stores type, money and target id as fragment arguments; onCreateDialog builds the
 * sheet and routes its click into pay, which reads the id back from the arguments. For any payType
 * other than 2, pay first runs the local charge and attaches its trade number and status, then
 * picks the endpoint from type and payType.
 */
package com.qualetec.mian.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.billing.BillingService;
import com.fosung.frame.http.response.ZResponse;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.http.entity.BaseReplyBeanMaster;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.util.UserCommision;
import com.qualetec.mian.widget.BottomStyleDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 支付对话框：type 1 购买会员（id为会员套餐），2 日记付费图片，3 给日记作者发红包（id为日记），4 查看联系方式，5 私聊（id为会员）
 * 余额支付由后台扣款；微信、支付宝先付款，再把订单报给后台
 */
public class PayDialog extends DialogFragment {

    /**
     * Optional; when null, payment results are dropped silently.
     */
    private OnPayResultListener onPayResultListener;

    public interface OnPayResultListener {
        void onPayResult(boolean isSuccess, String msg, PayDialog dialog);
    }

    /**
     * Values go into the arguments bundle rather than fields so they survive the framework
     * re-creating the fragment.
     */
    public static PayDialog newInstance(int type, String money, String id) {
        PayDialog dialog = new PayDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("money", money);
        args.putString("id", id);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnPayResultListener(OnPayResultListener listener) {
        this.onPayResultListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int type = getArguments().getInt("type");
        String money = getArguments().getString("money");
        BottomStyleDialog dialog = new BottomStyleDialog(getActivity(), money, money, "" + type, true);
        dialog.setOnPayViewClickListener(new BottomStyleDialog.OnPayViewClickListener() {
            @Override
            public void onPayClick(int payType, String money, String price) {
                // Sends the price from the click, not the money argument used to build the sheet.
                pay(type, payType, price);
            }
        });
        return dialog;
    }

    private void pay(int type, int payType, String price) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("type", "" + type);
        map.put("id", getArguments().getString("id"));
        map.put("money", price);
        map.put("payType", "" + payType);
        // Only payType 2 skips the local charge; a null trade number is reported as payStatus 0,
        // any other as 1.
        if (payType != 2) {
            String tradeNo = BillingService.pay(payType, price);
            map.put("tradeNo", TextCheckUtil.isEmpty(tradeNo));
            map.put("payStatus", tradeNo == null ? "0" : "1");
        }
        // Example: type 1 with payType 2 uses BoxPurchaseVip, type 1 with any other method uses
        // memberPurchase, and every other type uses consumption.
        String url = type != 1 ? "member/consumption" : payType == 2 ? "member/BoxPurchaseVip" : "member/memberPurchase";
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/" + url, map, new ZResponse<BaseReplyBeanMaster>(BaseReplyBeanMaster.class) {
            @Override
            public void onSuccess(Response response, BaseReplyBeanMaster resObj) {
                // Runs on every reply that reaches onSuccess, even when status is not 0.
                UserCommision.getInstance().getCommision();
                if (onPayResultListener != null) {
                    // Only status 0 counts as success; the dialog is passed so the caller can
                    // dismiss it.
                    onPayResultListener.onPayResult(resObj.status == 0, resObj.msg, PayDialog.this);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (onPayResultListener != null) {
                    onPayResultListener.onPayResult(false, error, PayDialog.this);
                }
            }
        });
    }
}
