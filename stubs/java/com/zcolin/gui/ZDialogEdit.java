/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/**
 * Title + one text field (id android.R.id.edit) + "确定"/"取消".
 * "确定" passes the typed text to the listener.
 */
public class ZDialogEdit extends ZDialog<ZDialogEdit> {
    private String hint;
    private EditText editText;
    private ZDialogParamSubmitInterface<String> submitListener;

    public static ZDialogEdit instance(Activity activity) {
        return new ZDialogEdit(activity);
    }

    public ZDialogEdit(Context context) {
        super(context);
    }

    public ZDialogEdit setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ZDialogEdit addSubmitStrListener(ZDialogParamSubmitInterface<String> listener) {
        this.submitListener = listener;
        return this;
    }

    @Override
    protected void buildContent(AlertDialog.Builder builder) {
        editText = new EditText(context);
        editText.setId(android.R.id.edit);
        editText.setHint(hint);
        editText.setSingleLine(true);
        builder.setView(editText);
    }

    @Override
    protected boolean onSubmit() {
        return submitListener == null || submitListener.submit(editText.getText().toString());
    }
}
