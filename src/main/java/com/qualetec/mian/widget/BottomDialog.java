package com.qualetec.mian.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * 底部省市选择对话框
 */
public class BottomDialog extends Dialog {

    private LinearLayout titleContainer;

    public BottomDialog(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
    }

    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
    }

    public void setDialogdetermineListener(AddressSelector.OndetermineListener listener) {
    }

    public void setSelectorAreaPositionListener(AddressSelector.onSelectorAreaPositionListener listener) {
    }

    public void setTextSize(float textSize) {
    }

    public void setIndicatorBackgroundColor(int colorRes) {
    }

    public void setTextSelectedColor(int colorRes) {
    }

    public void setTextUnSelectedColor(int colorRes) {
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }
}
