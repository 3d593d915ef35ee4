/*
 * Same flow as the chat contact dialog, a title over a pay action, a be_vip action and cancel, but
 * the be_vip label text is also supplied by the caller. Only the five-argument constructor sets
 * the title, label and callback. onCreate binds the views and applies both texts, with fallbacks
 * from TextCheckUtil.isEmpty. The two actions report "pay" or "vip" to the optional listener, and
 * every button dismisses.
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

public class ContactDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView ten_yuan;
    private TextView be_vip;
    private TextView cancelTxt;
    private TextView title;
    private OnCloseListener listener;
    private String dialogTitle;
    /**
     * Label for the be_vip button; null in every constructor except the five-argument one.
     */
    private String be_vip_title;

    public ContactDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ContactDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ContactDialog(Context context, int theme, String dialogTitle, String be_vip_title, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.listener = listener;
        this.dialogTitle = dialogTitle;
        this.be_vip_title = be_vip_title;
    }

    private void setTitle(String text) {
        title.setText(TextCheckUtil.isEmpty(text, "果冻日记"));
    }

    protected ContactDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact);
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
        // Uses the same fallback text as the title when no label was given.
        be_vip.setText(TextCheckUtil.isEmpty(be_vip_title, "果冻日记"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ten_yuan://点击付费
                if (listener != null) {
                    listener.onClick(this, "pay");
                }
                dismiss();
                break;
            // Reports "vip" whatever label text the button shows.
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
     * Called with "pay" or "vip", just before the dialog is dismissed.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, String str);
    }
}
