/*
 * Shows the member's subscriptions as two tabs, text-and-image and audio, in a fixed pager. It
 * always starts on the first tab.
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
import com.qualetec.mian.fragment.AudioFragment;
import com.qualetec.mian.fragment.BookFragment;

/**
 * 我的订阅：图文、音频课程
 */
public class CourseSubscriptionActivity extends BaseActivity {

    private final String[] tabs = {"图文", "音频"};
    /**
     * Both fragments are created once for each activity instance. The adapter returns them by
     * index, so this array and tabs must keep the same length.
     */
    private final BaseFragment[] fragments = {BookFragment.newInstance(), AudioFragment.newInstance()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setToolbarTitle("我的订阅", getResources().getColor(R.color.black));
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
        // Linking after setAdapter lets the tab layout take its labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
