/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui;

import android.app.AlertDialog;
import android.content.Context;

/** Title + message with a single button (default "确定"). */
public class ZAlert extends ZDialog<ZAlert> {
    private String message;
    private ZDialogSubmitInterface submitListener;

    public static ZAlert instance(Context context) {
        return new ZAlert(context);
    }

    public ZAlert(Context context) {
        super(context);
    }

    public ZAlert setMessage(String message) {
        this.message = message;
        return this;
    }

    public ZAlert setBtnText(String text) {
        this.okText = text;
        return this;
    }

    public ZAlert addSubmitListener(ZDialogSubmitInterface listener) {
        this.submitListener = listener;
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

    @Override
    protected boolean hasCancelButton() {
        return false;
    }
}
