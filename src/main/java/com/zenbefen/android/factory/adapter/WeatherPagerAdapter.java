/*
 * Serves the weather fragments by position from a list that updateData swaps as a whole.
 */
package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The weather pages, one fragment each. updateData replaces every page.
 */
public class WeatherPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments;

	public WeatherPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public void updateData(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/** Every page is rebuilt on updateData. */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that no old page keeps its place. After
		// notifyDataSetChanged it drops them all and calls getItem again for the new list.
		return POSITION_NONE;
	}
}
