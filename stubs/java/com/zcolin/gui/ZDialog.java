/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Base of the app's small dialogs, built on android.app.AlertDialog.
 * The OK button (BUTTON_POSITIVE, android.R.id.button1) runs the submit listener and closes the
 * dialog only when it returns true. The cancel button (BUTTON_NEGATIVE, android.R.id.button2)
 * runs the cancel listener and closes the dialog when there is no listener or it returns true.
 * Setters return the concrete dialog type.
 */
public abstract class ZDialog<D extends ZDialog<D>> {

    public interface ZDialogSubmitInterface {
        boolean submit();
    }

    public interface ZDialogCancelInterface {
        boolean cancel();
    }

    public interface ZDialogParamSubmitInterface<P> {
        boolean submit(P p);
    }

    protected final Context context;
    protected String title;
    protected String okText = "确定";
    protected String cancelText = "取消";
    protected boolean cancelable = true;
    protected ZDialogCancelInterface cancelListener;
    protected AlertDialog dialog;

    protected ZDialog(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    protected D self() {
        return (D) this;
    }

    public D setTitle(String title) {
        this.title = title;
        return self();
    }

    /** Adds the dialog body (message, list or input) to the builder. */
    protected abstract void buildContent(AlertDialog.Builder builder);

    /** Runs the submit listener; true closes the dialog. */
    protected abstract boolean onSubmit();

    protected boolean hasCancelButton() {
        return true;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        buildContent(builder);
        builder.setPositiveButton(okText, null);
        if (hasCancelButton()) {
            builder.setNegativeButton(cancelText, null);
        }
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.show();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSubmit()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener == null || cancelListener.cancel()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
