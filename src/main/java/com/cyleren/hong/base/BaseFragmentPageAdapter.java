/*
 * Pager adapter over the caller's fragment list, held by reference. Position i is list index i,
 * and getCount reads the current list size.
 */
package com.cyleren.hong.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager里依次显示给定的Fragment
 */
public class BaseFragmentPageAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> fragments;

	public BaseFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
