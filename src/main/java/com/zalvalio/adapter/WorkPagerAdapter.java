/*
 * Backs a ViewPager with two fragment pages: Work_No_Fragment at position 0 and Work_All_Fragment
 * at position 1, each built by newInstance on request. Page titles are null.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.my.Work_All_Fragment;
import com.zalvalio.yanxiu.my.Work_No_Fragment;

public class WorkPagerAdapter extends FragmentPagerAdapter {
	private int pageCount = 2;
	
	public WorkPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public WorkPagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Position 0 maps to Work_No_Fragment and 1 to Work_All_Fragment; any other position
		// returns null, so pageCount must stay at the number of cases.
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = Work_No_Fragment.newInstance();
			break;
		case 1:
			fragment = Work_All_Fragment.newInstance();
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
