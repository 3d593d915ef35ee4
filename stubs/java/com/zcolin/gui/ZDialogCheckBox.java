/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Title + multi-choice list + "确定"/"取消". "确定" passes the checked item texts, in list order
 * (an empty list when nothing is checked).
 */
public class ZDialogCheckBox extends ZDialog<ZDialogCheckBox> {
    private String[] items = new String[0];
    private boolean[] checked = new boolean[0];
    private ZDialogParamSubmitInterface<ArrayList<String>> submitListener;

    public ZDialogCheckBox(Context context) {
        super(context);
    }

    /** items to show; defaultChecked (may be null) lists the item texts checked at start. */
    public ZDialogCheckBox setDatas(String[] items, String[] defaultChecked) {
        this.items = items == null ? new String[0] : items;
        this.checked = new boolean[this.items.length];
        if (defaultChecked != null) {
            for (int i = 0; i < this.items.length; i++) {
                for (String s : defaultChecked) {
                    if (this.items[i].equals(s)) {
                        checked[i] = true;
                    }
                }
            }
        }
        return this;
    }

    public ZDialogCheckBox addValueSubmitListener(ZDialogParamSubmitInterface<ArrayList<String>> listener) {
        this.submitListener = listener;
        return this;
    }

    @Override
    protected void buildContent(AlertDialog.Builder builder) {
        builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface d, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        });
    }

    @Override
    protected boolean onSubmit() {
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (checked[i]) {
                values.add(items[i]);
            }
        }
        return submitListener == null || submitListener.submit(values);
    }
}
