/*
 * Bottom-anchored dialog for picking an appointment time slot. Checking a radio button maps it to
 * an index from 0 to 5 in time_type. OK needs a selection; it starts the slide-down animation and
 * immediately reports the slot label from R.array.time_slot at that index, plus the index plus
 * one, to the listener. Cancel only slides down. The dialog dismisses itself when the slide-down
 * animation ends, and it slides up each time its view is created.
 */
package com.qualetec.mian.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;

public class ChooseAppointmentTimeDialog extends DialogFragment {

    private static final String TAG = ChooseAppointmentTimeDialog.class.getSimpleName();
    /**
     * -1 means nothing is checked yet; otherwise it is the index into timeChooseData.
     */
    private int time_type = -1;
    /**
     * Empty until onStart loads the string array; confirmAppointmentTime indexes it, so the
     * array's order must match the mapping in onCheckedChanged.
     */
    private String[] timeChooseData = new String[0];

    private OnTimeClickListener onTimeClickListener;

    public static ChooseAppointmentTimeDialog newInstance() {
        return new ChooseAppointmentTimeDialog();
    }

    @Override
    public void onStart() {
        super.onStart();

        timeChooseData = getActivity().getResources().getStringArray(R.array.time_slot);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window at the bottom, full width, with a transparent background so only the
        // inflated layout is visible.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called in onCreateView, before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dialogView = inflater.inflate(R.layout.dialog_choose_appointment_time, container, false);

        TextView okButton = dialogView.findViewById(R.id.okButton);
        TextView cancelButton = dialogView.findViewById(R.id.cancelButton);
        RadioGroup time = dialogView.findViewById(R.id.time);
        time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: forenoon maps to 5, so confirming reports timeChooseData[5] and the
                // number 6. An id not listed here leaves time_type unchanged.
                switch (checkedId) {
                    case R.id.all_day:
                        time_type = 0;
                        break;
                    case R.id.all_night:
                        time_type = 1;
                        break;
                    case R.id.night:
                        time_type = 2;
                        break;
                    case R.id.afternoon:
                        time_type = 3;
                        break;
                    case R.id.noon:
                        time_type = 4;
                        break;
                    case R.id.forenoon:
                        time_type = 5;
                        break;
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (time_type == -1) {
                    ToastUtil.toastShort("请选择约会时间");
                } else {
                    // The listener is called right away; the dialog itself is dismissed only
                    // later, when this animation ends.
                    startDownAnimation(dialogView);

                    confirmAppointmentTime();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownAnimation(dialogView);

            }
        });

        // Plays on the newly inflated view so the sheet rises into place when it first appears.
        startUpAnimation(dialogView);
        return dialogView;
    }

    /**
     * 开始向上移动动画
     * */
    private void startUpAnimation(View view) {
        // Moves the view from one full own height below its position up to 0 over 200 ms;
        // fill-after keeps the final position.
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(200L);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
    }

    /**
     * 开始向下移动动画
     * */
    private void startDownAnimation(View view) {
        // Moves the view from 0 down by its own height; fill-after keeps it off-screen until
        // dismiss runs.
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(200L);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal waits for the animation end so the slide is visible.
                ChooseAppointmentTimeDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(slide);
    }

    private void confirmAppointmentTime() {
        // Does nothing when no listener is set; the number passed runs from 1 to 6.
        if (onTimeClickListener != null)
            onTimeClickListener.onSuccess(timeChooseData[time_type], (time_type + 1));
    }

    public void setOnTimeClickListener(OnTimeClickListener onTimeClickListener) {
        this.onTimeClickListener = onTimeClickListener;
    }

    public interface OnTimeClickListener {
        void onSuccess(String timeSlot, int timeNumber);
    }
}
