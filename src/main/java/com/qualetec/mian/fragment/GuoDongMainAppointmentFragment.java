/*
 * Hosts three child fragments in a tabbed ViewPager. The first is the general appointment list.
 * The other two are built with the viewer's gender and the codes "1" and "2". Tab titles come from
 * TITLES by position, so TITLES and the fragments list must keep the same order and length.
 */
package com.qualetec.mian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页“约会”标签：约会列表、最近联系人、我的关注三页
 */
public class GuoDongMainAppointmentFragment extends BaseFragment {

    private static final String[] TITLES = {"约会", "最近联系", "我的关注"};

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

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // The list is built once per createView and getItem returns its entries.
        // FragmentPagerAdapter calls getItem only when the child manager has no fragment for that
        // position yet.
        final List<Fragment> fragments = new ArrayList<>();
        // An empty memberId makes the first page the general feed, with its filter and publish bar
        // visible.
        fragments.add(GuoDongMainAppointOneFragment.newInstance(""));
        fragments.add(GuoDongMainAppointTwoFragment.newInstance(UserInfoUtil.getGender(), "1"));
        fragments.add(GuoDongMainAppointThreeFragment.newInstance(UserInfoUtil.getGender(), "2"));
        ViewPager viewPager = getView(R.id.appoint_pager);
        // The child fragment manager makes the three pages children of this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
                return TITLES[position];
            }
        });
        // 三页都保留，切换时不重建
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) getView(R.id.appoint_tab)).setupWithViewPager(viewPager);
    }
}
