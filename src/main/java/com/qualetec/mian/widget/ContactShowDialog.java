/*
 * Displays a qq value and a wechat value, each with a copy button, under a title. The six-argument
 * constructor stores both values, substituting "暂无" when TextCheckUtil.isEmpty reports them empty.
 * initView writes them into the labels behind fixed prefixes. A copy button passes the matching
 * stored value to the optional OnCloseListener and dismisses. Copying itself is left to the
 * listener. An outside touch also closes the dialog.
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

public class ContactShowDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView qq;
    private TextView copy_qq;
    private TextView wechat;
    private TextView copy_wechat;
    private TextView title;
    private OnCloseListener listener;
    private String dialogTitle;
    /**
     * Set only in the six-argument constructor; in the others it stays null.
     */
    private String qq_str;
    private String wechat_str;

    public ContactShowDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ContactShowDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ContactShowDialog(Context context, int theme, String dialogTitle,
                             String qq, String wechat, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.listener = listener;
        this.dialogTitle = dialogTitle;
        // The fallback is stored in the field, so the copy callback also receives "暂无" when no
        // value was given.
        this.qq_str = TextCheckUtil.isEmpty(qq, "暂无");
        this.wechat_str = TextCheckUtil.isEmpty(wechat, "暂无");
    }

    /**
     * Sets the view to text, or to default_str when TextCheckUtil.isEmpty finds text empty.
     */
    private void setText(TextView view, String text, String default_str) {
        view.setText(TextCheckUtil.isEmpty(text, default_str));
    }

    protected ContactShowDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_show);
        // Unlike the other contact dialogs, a touch outside closes this one.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        title = findViewById(R.id.title);
        wechat = findViewById(R.id.wechat);
        qq = findViewById(R.id.qq);
        copy_wechat = findViewById(R.id.copy_wechat);
        copy_wechat.setOnClickListener(this);
        copy_qq = findViewById(R.id.copy_qq);
        copy_qq.setOnClickListener(this);
        setText(title, dialogTitle, "联系方式");
        // The prefix is added before the empty check, so the text is never empty and the "暂无"
        // default here does not apply. The missing-value text comes from qq_str instead.
        setText(qq, "QQ:" + qq_str, "暂无");
        setText(wechat, "微信:" + wechat_str, "暂无");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_qq:
                if (listener != null) {
                    // The value is passed without the "QQ:" prefix shown in the label.
                    listener.onClick(this, qq_str);
                }
                dismiss();
                break;
            case R.id.copy_wechat:
                if (listener != null) {
                    listener.onClick(this, wechat_str);
                }
                dismiss();
                break;
        }
    }

    /**
     * str is the raw qq or wechat value of the button pressed.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, String str);
    }
}
