/*
 * Supplies a ViewPager with three fragment pages in fixed order: Work_No_Fragment,
 * Work_OK_Fragment and Work_FB_Fragment. Each is created through newInstance when getItem is
 * called, and getCount caps positions at pageCount.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.my.Work_FB_Fragment;
import com.zalvalio.yanxiu.my.Work_No_Fragment;
import com.zalvalio.yanxiu.my.Work_OK_Fragment;

public class Work_YZPagerAdapter extends FragmentPagerAdapter {
	private int pageCount = 3;
	
	public Work_YZPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public Work_YZPagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Null for any position other than 0, 1 or 2; adding a page means raising pageCount and
		// adding a case together.
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = Work_No_Fragment.newInstance();
			break;
		case 1:
			fragment = Work_OK_Fragment.newInstance();
			break;
		case 2:
			fragment = Work_FB_Fragment.newInstance();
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
