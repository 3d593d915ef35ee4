package com.qualetec.mian.fragment;

import android.os.Bundle;

import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;

/**
 * 首页“约会”标签
 */
public class GuoDongMainAppointmentFragment extends BaseFragment {

    public static GuoDongMainAppointmentFragment newInstance(String param1, String param2) {
        GuoDongMainAppointmentFragment fragment = new GuoDongMainAppointmentFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guodong_main_appointment;
    }
}
