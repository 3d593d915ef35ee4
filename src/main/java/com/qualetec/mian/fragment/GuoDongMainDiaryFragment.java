package com.qualetec.mian.fragment;

import android.os.Bundle;

import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;

/**
 * 首页“日记”标签
 */
public class GuoDongMainDiaryFragment extends BaseFragment {

    public static GuoDongMainDiaryFragment newInstance(String param1, String param2) {
        GuoDongMainDiaryFragment fragment = new GuoDongMainDiaryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guodong_main_diary;
    }
}
