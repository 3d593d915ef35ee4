/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui;

import android.app.AlertDialog;
import android.content.Context;

/** Title + message with an OK button (default "确定") and a cancel button (default "取消"). */
public class ZConfirm extends ZDialog<ZConfirm> {
    private String message;
    private ZDialogSubmitInterface submitListener;

    public static ZConfirm instance(Context context) {
        return new ZConfirm(context);
    }

    public ZConfirm(Context context) {
        super(context);
    }

    public ZConfirm setMessage(String message) {
        this.message = message;
        return this;
    }

    public ZConfirm setOKBtnText(String text) {
        this.okText = text;
        return this;
    }

    public ZConfirm setCancelBtnText(String text) {
        this.cancelText = text;
        return this;
    }

    /** false: back key and touches outside do not close the dialog. */
    public ZConfirm setIsCancelAble(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ZConfirm addSubmitListener(ZDialogSubmitInterface listener) {
        this.submitListener = listener;
        return this;
    }

    public ZConfirm addCancelListener(ZDialogCancelInterface listener) {
        this.cancelListener = listener;
        return this;
    }

    @Override
    protected void buildContent(AlertDialog.Builder builder) {
        builder.setMessage(message);
    }

    @Override
    protected boolean onSubmit() {
        return submitListener == null || submitListener.submit();
    }
}
