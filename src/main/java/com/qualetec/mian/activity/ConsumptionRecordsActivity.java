/*
 * Shows the transaction records as two swipeable tabs, consumption and withdrawals, each backed by
 * its own list fragment. onCreate builds the tab titles and the fragment list, hands the fragments
 * to a pager adapter, then ties the tab bar to the pager. The tabs and fragments lists are matched
 * by index, so position i shows fragment i under title i.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.mian.fragment.ConsumptionListFragment;
import com.qualetec.mian.fragment.WithDrawListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */

public class ConsumptionRecordsActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private List<String> tabs;
    private View full_data_layout, empty_view;
    /**
     * Up to this many tabs are laid out at fixed width; more than that makes the tab bar
     * scrollable.
     */
    public static final int MOVABLE_COUNT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list_with_type);
        initView();
        tabs = new ArrayList<>();
        tabs.add("消费");
        tabs.add("提现");
        // Fragments must exist before initViewPager, because the pager adapter reads them from
        // this field.
        initData(tabs);
        initViewPager();
        // Runs after the pager has its adapter, since setupWithViewPager takes the tab titles from
        // it.
        initTabLayout(tabs);
        // Always shows the data layout and hides the empty view.
        shouldShowView(true);

    }

    private void initTabLayout(List<String> tabs) {
        // With the two tabs here the tab mode is fixed.
        tabLayout.setTabMode(tabs.size() <= MOVABLE_COUNT ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
        tabLayout.setSelectedTabIndicatorHeight((int) getResources().getDimension(R.dimen.light_line_size));
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initViewPager() {
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }


    private void initData(List<String> newsCat) {
        fragments = new ArrayList<>();
        // The arguments "0" and "1" are passed to the consumption and withdrawal fragments.
        ConsumptionListFragment fragment = ConsumptionListFragment.newInstance("0");
        fragments.add(fragment);

        WithDrawListFragment fragment2 = WithDrawListFragment.newInstance("1");
        fragments.add(fragment2);


    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        full_data_layout = findViewById(R.id.full_data_layout);
        empty_view = findViewById(R.id.empty_view);
        setToolbarTitle("消费记录", getResources().getColor(R.color.black));
    }


    /**
     * Serves pages from the fragments list and their titles from tabs, both by the same position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }

    private void shouldShowView(boolean isHaveData) {
        full_data_layout.setVisibility(isHaveData ? View.VISIBLE : View.GONE);
        empty_view.setVisibility(!isHaveData ? View.VISIBLE : View.GONE);
    }
}
