/*
 * Reuses the tabbed pager with its own title, labels and fragments, set in an instance initializer
 * before onCreate reads them.
 */
package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseFragment;
import com.qualetec.mian.fragment.ConsultFragment;
import com.qualetec.mian.fragment.NewMianFragment;

/**
 * 课程与咨询：课程首页、咨询话题（Page为1时打开咨询）
 */
public class CourseConsultActivity extends ClassificationActivity {
    {
        title = "课程与咨询";
        tabs = new String[]{"课程", "咨询"};
        fragments = new BaseFragment[]{NewMianFragment.newInstance(), ConsultFragment.newInstance()};
    }
}
