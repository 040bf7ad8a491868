/*
 * Gives a ViewPager two fragment pages, Study_On_Demand_Fragment at position 0 and
 * Study_Live_Fragment at position 1. Both are created by newInstance when the pager asks, and
 * getItemPosition returns POSITION_NONE for every page.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.my.Study_Live_Fragment;
import com.zalvalio.yanxiu.my.Study_On_Demand_Fragment;

public class StudyPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Returned by getCount; with 2, getItem is only asked for positions 0 and 1, the two cases it
	 * handles.
	 */
	private int pageCount = 2;
	
	public StudyPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public StudyPagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = Study_On_Demand_Fragment.newInstance();
			break;
		case 1:
			fragment = Study_Live_Fragment.newInstance();
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return FragmentPagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

}
