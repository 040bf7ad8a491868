/*
 * Feeds a ViewPager two fragment pages, Work_No_Fragment at position 0 and Work_OK_Fragment at
 * position 1. These are the first two pages of Work_YZPagerAdapter without its Work_FB_Fragment
 * page.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.my.Work_No_Fragment;
import com.zalvalio.yanxiu.my.Work_OK_Fragment;

public class Work_YZPagerAdapter1 extends FragmentPagerAdapter {
	/**
	 * getCount returns this value; with 2, only positions 0 and 1 reach getItem, and any other
	 * position there would return null.
	 */
	private int pageCount = 2;
	
	public Work_YZPagerAdapter1(FragmentManager fm) {
		super(fm);
	}
	
	public Work_YZPagerAdapter1(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = Work_No_Fragment.newInstance();
			break;
		case 1:
			fragment = Work_OK_Fragment.newInstance();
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
