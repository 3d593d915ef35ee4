/*
 * Bust picker dialog with two NumberPickers. The constructor only stores the activity and layout;
 * each show builds a new Dialog from that layout, which must contain the title, both wheels and
 * both buttons. Wheel values are indices into BANDS and CUPS, so submit passes the displayed
 * strings to the listener, band first and cup second, then dismisses.
 */
package com.qualetec.mian.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qualetec.R;

/**
 * 胸围选择：底部弹出两个滚轮，左边胸围（第一项为“保密”），右边罩杯
 */
public class DialogWheelBust {

    /**
     * Wheel index maps directly to these entries: band value 0 gives the first entry, value 3
     * gives 80; cup value 2 gives C.
     */
    private static final String[] BANDS = {"保密", "70", "75", "80", "85", "90", "95", "100"};
    private static final String[] CUPS = {"A", "B", "C", "D", "E", "F"};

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

    /**
     * Returns this so calls can chain before show; the title is read only when show runs.
     */
    public DialogWheelBust setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogWheelBust setDataSubmitListener(OnTimeSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        final NumberPicker band = initWheel(dialog, R.id.wheel_band, BANDS);
        final NumberPicker cup = initWheel(dialog, R.id.wheel_cup, CUPS);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no listener, submit just dismisses.
                    listener.onClick(BANDS[band.getValue()], CUPS[cup.getValue()]);
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private NumberPicker initWheel(Dialog dialog, int id, String[] values) {
        NumberPicker wheel = dialog.findViewById(id);
        wheel.setDisplayedValues(values);
        wheel.setMinValue(0);
        // Range 0 to length-1 keeps every value a valid index into the array passed in.
        wheel.setMaxValue(values.length - 1);
        wheel.setWrapSelectorWheel(false);
        // Stops the picker's text field taking focus, so the soft keyboard does not open and
        // values cannot be typed.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }
}
