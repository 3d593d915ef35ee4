package com.qualetec.mian.widget;

import android.app.Activity;

/**
 * 胸围选择
 */
public class DialogWheelBust {

    private final Activity activity;
    private final int layoutRes;
    private String title;
    private OnTimeSubmitListener listener;

    public interface OnTimeSubmitListener {
        void onClick(String hour, String min);
    }

    public DialogWheelBust(Activity activity, int layoutRes) {
        this.activity = activity;
        this.layoutRes = layoutRes;
    }

    public DialogWheelBust setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogWheelBust setDataSubmitListener(OnTimeSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
    }
}
