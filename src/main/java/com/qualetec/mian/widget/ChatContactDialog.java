/*
 * Offers two paid actions and a cancel button under a title. The four-argument constructor stores
 * the title and the callback. onCreate sets the layout, stops an outside touch from closing the
 * dialog, and binds the views. Clicking ten_yuan reports "pay" and clicking be_vip reports "vip"
 * to the optional OnCloseListener. All three buttons dismiss the dialog.
 */
package com.qualetec.mian.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;

/**
 * 联系方式的dialog
 */

public class ChatContactDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView ten_yuan;
    private TextView be_vip;
    private TextView cancelTxt;
    private TextView title;
    private OnCloseListener listener;
    /**
     * Set only by the four-argument constructor; in the other constructors it stays null and the
     * title falls back to the default given to TextCheckUtil.isEmpty.
     */
    private String dialogTitle;

    public ChatContactDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ChatContactDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ChatContactDialog(Context context, int theme, String dialogTitle, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.listener = listener;
        this.dialogTitle = dialogTitle;
    }

    /**
     * This String overload of Dialog's setTitle is private, and it needs title to be bound first,
     * so it is only called from initView.
     */
    private void setTitle(String text) {
        title.setText(TextCheckUtil.isEmpty(text, "果冻日记"));
    }

    protected ChatContactDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_contact);
        // The back key can still cancel, because cancelable keeps its default here.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        title = findViewById(R.id.title);
        ten_yuan = findViewById(R.id.ten_yuan);
        ten_yuan.setOnClickListener(this);
        be_vip = findViewById(R.id.be_vip);
        be_vip.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        setTitle(dialogTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ten_yuan://点击付费
                if (listener != null) {
                    // The listener runs before dismiss, so it gets the dialog while it is still
                    // showing.
                    listener.onClick(this, "pay");
                }
                dismiss();
                break;
            case R.id.be_vip://点击开通会员
                if (listener != null) {
                    listener.onClick(this, "vip");
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * str is "pay" or "vip"; cancel does not call it.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, String str);
    }
}
