/*
 * Supplies a ViewPager with two fragment pages: a History_Fragment at position 0 and a
 * Questions_Fragment at position 1. Each page is built by its newInstance factory when the pager
 * asks getItem for it.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.childtask.History_Fragment;
import com.zalvalio.childtask.Questions_Fragment;

public class FastPagerAdapter extends FragmentPagerAdapter {
	/**
	 * getCount returns this value, so it must equal the number of positions handled in getItem;
	 * with 2, only positions 0 and 1 are ever requested.
	 */
	private int pageCount = 2;
	
	public FastPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public FastPagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = History_Fragment.newInstance();
			break;
		case 1:
			fragment = Questions_Fragment.newInstance();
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
