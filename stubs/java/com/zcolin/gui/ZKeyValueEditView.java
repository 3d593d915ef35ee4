/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 *
 * XML attributes (plain, no namespace, so no declare-styleable is needed):
 *   zkv_key="昵称"            key text (literal or @string/...)
 *   zkv_value="..."          initial text of the input (literal or @string/...)
 *   zkv_hint="请输入"          hint of the input (literal or @string/...)
 */
package com.zcolin.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row with a key text on the left and an input field on the right. */
public class ZKeyValueEditView extends LinearLayout {
    private final TextView tvKey;
    private final EditText etValue;

    public ZKeyValueEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(pad, pad, pad, pad);
        }
        tvKey = new TextView(context);
        tvKey.setText(ZKeyValueView.readAttr(context, attrs, "zkv_key"));
        addView(tvKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        etValue = new EditText(context);
        etValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etValue.setText(ZKeyValueView.readAttr(context, attrs, "zkv_value"));
        etValue.setHint(ZKeyValueView.readAttr(context, attrs, "zkv_hint"));
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = pad;
        addView(etValue, lp);
    }

    public EditText getEtValue() {
        return etValue;
    }

    public void setValueText(String text) {
        etValue.setText(text);
    }

    /** The typed text, never null. */
    public String getValueText() {
        return etValue.getText().toString();
    }
}
