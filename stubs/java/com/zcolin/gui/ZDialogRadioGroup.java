/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Title + single-choice list + "确定"/"取消". Tapping an item selects it; "确定" passes the
 * selected index. With nothing selected "确定" does nothing.
 */
public class ZDialogRadioGroup extends ZDialog<ZDialogRadioGroup> {
    private String[] items = new String[0];
    private int selected = -1;
    private ZDialogParamSubmitInterface<Integer> submitListener;

    public ZDialogRadioGroup(Context context) {
        super(context);
    }

    /** items to show; defaultSelected (may be null) is the item text selected at start. */
    public ZDialogRadioGroup setDatas(String[] items, String defaultSelected) {
        this.items = items == null ? new String[0] : items;
        selected = -1;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i].equals(defaultSelected)) {
                selected = i;
                break;
            }
        }
        return this;
    }

    public ZDialogRadioGroup addSubmitListener(ZDialogParamSubmitInterface<Integer> listener) {
        this.submitListener = listener;
        return this;
    }

    @Override
    protected void buildContent(AlertDialog.Builder builder) {
        builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                selected = which;
            }
        });
    }

    @Override
    protected boolean onSubmit() {
        if (selected < 0) {
            return false;
        }
        return submitListener == null || submitListener.submit(selected);
    }
}
