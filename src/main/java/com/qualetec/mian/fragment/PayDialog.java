package com.qualetec.mian.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 支付对话框：type 2 日记付费图片，4 查看联系方式，5 私聊
 */
public class PayDialog extends DialogFragment {

    private OnPayResultListener onPayResultListener;

    public interface OnPayResultListener {
        void onPayResult(boolean isSuccess, String msg, PayDialog dialog);
    }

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
}
