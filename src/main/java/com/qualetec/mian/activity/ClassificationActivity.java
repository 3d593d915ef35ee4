/*
 * Shows a tabbed pager whose title, tab labels and fragments come from three protected fields.
 * Subclasses can replace these fields in an instance initializer before onCreate reads them. The
 * intent extra Page picks the starting tab and defaults to 0.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.mian.fragment.ClassificationConsultFragment;
import com.qualetec.mian.fragment.ClassificationCourseFragment;

/**
 * 分类：课程分类、话题分类（Page为1时打开话题分类）
 */
public class ClassificationActivity extends BaseActivity {

    protected String title = "分类";
    protected String[] tabs = {"课程分类", "话题分类"};
    /**
     * The fragments are built once for each activity instance and returned by index. tabs and
     * fragments must have the same length, because getCount uses fragments while getPageTitle
     * indexes tabs.
     */
    protected BaseFragment[] fragments = {ClassificationCourseFragment.newInstance(), ClassificationConsultFragment.newInstance()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setToolbarTitle(title, getResources().getColor(R.color.black));
        TabLayout tabLayout = getView(R.id.tab_layout);
        ViewPager viewPager = getView(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        // The tab layout is linked after the adapter is set, so it takes each tab label from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Page 1 opens the second tab; ViewPager clamps an out-of-range value to the first or last
        // tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("Page", 0));
    }
}
