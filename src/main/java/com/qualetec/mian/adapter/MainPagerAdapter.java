/*
 * Supplies a fixed four pages to a ViewPager, asking MainActivity for the fragment at each
 * position from 0 to 3.
 */
package com.qualetec.mian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualetec.mian.activity.MainActivity;

/**
 * 页面主适配器
 */

public class MainPagerAdapter extends FragmentPagerAdapter {

	private MainActivity mainActivity;

	public MainPagerAdapter(MainActivity mainPresenter, FragmentManager fm) {
		super(fm);
		mainActivity = mainPresenter;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
		// fragment for the position.
		return mainActivity.getFragByPosition(position);
	}
}
