/*
 * A bottom-anchored dialog offers four radio choices and maps each to a numeric filter code. On
 * confirm it passes that code as a string to the registered listener and dismisses. The code
 * starts at 0, so confirming without touching the radios reports "0". Cancel dismisses without
 * reporting anything.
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
import android.widget.Button;
import android.widget.RadioGroup;

import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;

public class DiaryFilterDialog extends DialogFragment {

	private static final String TAG = "DiaryFilterDialog";
	/**
	 * Filter code sent to the listener: 0 for "all", 1 for "male", 2 for "female", 3 for
	 * "attention"; the initial 0 matches "all".
	 */
	private int gender_type = 0;
	private String id;
	private OnFilterClickListener onFilterClickListener;

	public static DiaryFilterDialog newInstance() {
		return new DiaryFilterDialog();
	}

	@Override
	public void onStart() {
		super.onStart();

		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;

		window.setAttributes(params);

		// In this dialog the transparent background is set in onStart, together with the bottom,
		// full-width layout params.
		int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
		window.setBackgroundDrawable(new ColorDrawable(color));

	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		final View dialogView = inflater.inflate(R.layout.dialog_diary, container, false);
		Button okButton = dialogView.findViewById(R.id.okButton);
		Button cancelButton = dialogView.findViewById(R.id.cancelButton);
		RadioGroup gender = dialogView.findViewById(R.id.gender);
		gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id outside these four cases leaves the previous code unchanged.
				switch (checkedId) {
					case R.id.female:
						gender_type = 2;
						break;
					case R.id.all:
						gender_type = 0;
						break;
					case R.id.male:
						gender_type = 1;
						break;
					case R.id.attention:
						gender_type = 3;
						break;
				}
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (gender_type == -1) {
					ToastUtil.toastShort("请选择筛选条件");
				} else {
					startDownAnimation(dialogView);
					filterAppointment();
				}

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startDownAnimation(dialogView);
				// Cancel dismisses directly and never calls the listener, so any selection is
				// discarded.
				dismiss();
			}
		});

		startUpAnimation(dialogView);


		return dialogView;
	}

	private void startUpAnimation(View view) {
	}

	private void startDownAnimation(View view) {
	}

	private void filterAppointment() {

		// When no listener is set, neither the callback nor this dismiss runs, and confirming
		// leaves the dialog open.
		if (onFilterClickListener != null) {
			// Example: choosing the female radio button sends "2".
			onFilterClickListener.onSuccess(String.valueOf(gender_type));
			dismiss();
		}
	}

	public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
		this.onFilterClickListener = onFilterClickListener;
	}

	public interface OnFilterClickListener {
		void onSuccess(String s);
	}
}
