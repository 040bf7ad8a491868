/*
 * Gives a ViewPager two fragment pages, WorkShop_My_Fragment at position 0 and
 * WorkShop_Market_Fragment at position 1. getItem creates each through newInstance, and getCount
 * bounds positions by pageCount.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.my.WorkShop_Market_Fragment;
import com.zalvalio.yanxiu.my.WorkShop_My_Fragment;

public class WorkShopPagerAdapter extends FragmentPagerAdapter {
	private int pageCount = 2;
	
	public WorkShopPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public WorkShopPagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = WorkShop_My_Fragment.newInstance();
			break;
		case 1:
			fragment = WorkShop_Market_Fragment.newInstance();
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
		// POSITION_NONE makes notifyDataSetChanged treat both pages as stale, so the pager
		// destroys and re-instantiates them.
		return FragmentPagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

}
