/*
 * Shows a full-width dialog at the bottom of the screen where the user picks a gender filter and a
 * sort order with two radio groups. The radio listeners keep gender_type and recent_type current.
 * OK passes both to OnFilterClickListener as strings and dismisses the dialog, and cancel just
 * dismisses it.
 */
package com.qualetec.mian.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;

public class AppointmentFilterDialog extends DialogFragment {

    private static final String TAG = "AppointmentFilterDialog";

    private OnFilterClickListener onFilterClickListener;

    /**
     * Sent through String.valueOf, so an untouched dialog reports "0".
     */
    private int gender_type = 0;//0 默认全部,1 男生,2 女生

    /**
     * Untouched, this reports "1", newest posts first.
     */
    private int recent_type = 1;//1 默认最近发布,2 最近预约

    private String id;

    public static AppointmentFilterDialog newInstance() {
        AppointmentFilterDialog dialog = new AppointmentFilterDialog();
        return dialog;
    }


    /**
     * The window attributes are set here because the dialog window exists by now. Bottom gravity
     * plus MATCH_PARENT width makes it a full-width sheet, and the default dialog background is
     * replaced by a transparent one.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // make transparent
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, which is why this comes
        // before the view is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_appointment_filter, container, false);
        Button okButton = view.findViewById(R.id.okButton);
        Button cancelButton = view.findViewById(R.id.cancelButton);
        RadioGroup gender = view.findViewById(R.id.gender);
        RadioGroup recent = view.findViewById(R.id.recent);
        gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An id not listed here, such as the -1 a cleared group reports, leaves the
                // previous value in place.
                switch (i) {
                    case R.id.all:
                        gender_type = 0;
                        break;
                    case R.id.male:
                        gender_type = 1;
                        break;
                    case R.id.female:
                        gender_type = 2;
                        break;
                }
            }
        });
        recent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only these two ids change the sort; any other id keeps the last value.
                switch (i) {
                    case R.id.recent_appoint:
                        recent_type = 2;
                        break;
                    case R.id.recent_publish:
                        recent_type = 1;
                        break;
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gender_type==-1){
                    ToastUtil.toastShort("请选择筛选条件");
                    return;
                }
                if (recent_type==-1){
                    ToastUtil.toastShort("请选择排序条件");
                    return;
                }
                // After the checks, the collapse hook runs and then filterAppointment hands the
                // values to the caller.
                startDownAnimation(view);
                filterAppointment();
            }
        });

        //取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownAnimation(view);
                AppointmentFilterDialog.this.dismiss();
            }
        });


        startUpAnimation(view);


        return view;
    }

    //信息下发动画
    private void startUpAnimation(final View dialogView) {
    }

    //信息收起动画
    private void startDownAnimation(View dialogView) {
    }


    //提交筛选条件
    private void filterAppointment() {
        // With no listener set, OK neither reports nor dismisses, so the dialog stays open.
        if (onFilterClickListener != null) {
            onFilterClickListener.onSuccess(String.valueOf(gender_type), String.valueOf(recent_type));
            AppointmentFilterDialog.this.dismiss();
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    /**
     * Receives gender "0", "1" or "2" and sort "1" or "2" as strings.
     */
    public interface OnFilterClickListener {

        void onSuccess(String gender_type, String recent_type);
    }
}
