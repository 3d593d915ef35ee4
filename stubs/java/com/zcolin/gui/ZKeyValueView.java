/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 *
 * XML attributes (plain, no namespace, so no declare-styleable is needed):
 *   zkv_key="昵称"            key text (literal or @string/...)
 *   zkv_value="..."          initial value text (literal or @string/...)
 * e.g. <com.zcolin.gui.ZKeyValueView android:id="@+id/age" zkv_key="年龄" .../>
 */
package com.zcolin.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row with a key text on the left and a value text on the right. */
public class ZKeyValueView extends LinearLayout {
    private final TextView tvKey;
    private final TextView tvValue;

    public ZKeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(pad, pad, pad, pad);
        }
        tvKey = new TextView(context);
        tvKey.setText(readAttr(context, attrs, "zkv_key"));
        addView(tvKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvValue = new TextView(context);
        tvValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvValue.setText(readAttr(context, attrs, "zkv_value"));
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = pad;
        addView(tvValue, lp);
    }

    /** Reads a plain (namespace-less) attribute: a literal text or a string resource. */
    static String readAttr(Context context, AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int res = attrs.getAttributeResourceValue(null, name, 0);
        if (res != 0) {
            return context.getString(res);
        }
        return attrs.getAttributeValue(null, name);
    }

    public void setValueText(String text) {
        tvValue.setText(text);
    }

    /** The value text, never null. */
    public String getValueText() {
        return tvValue.getText().toString();
    }
}
