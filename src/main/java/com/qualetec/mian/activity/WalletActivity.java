/*
 * A wallet screen with two swipeable tabs: a cash tab built with the "money" extra and a coin tab.
 * A FragmentPagerAdapter serves fragments made in advance, and TabLayout takes its labels from the
 * tabs array.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.mian.fragment.CashFragment;
import com.qualetec.mian.fragment.GuoDongCoinFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：余额（绑定支付宝、提现）与币（充值）
 */
public class WalletActivity extends BaseActivity {

    /**
     * Index i here must match tabs[i]; both hold two entries in the same order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] tabs = {"余额", "币"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setToolbarTitle("我的钱包", getResources().getColor(R.color.black));
        // The balance passed in by the caller goes only to the cash tab.
        fragments.add(CashFragment.newInstance(getIntent().getStringExtra("money")));
        fragments.add(GuoDongCoinFragment.newInstance());
        ViewPager viewPager = getView(R.id.view_pager);
        // getItem returns the prebuilt instances instead of creating new ones, so count and titles
        // come from these two lists.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        TabLayout tabLayout = getView(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
        // setupWithViewPager builds one tab per page and labels it from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
