/*
 * Feeds a ViewPager three fragment pages: Video_On_Demand_Fragment at 0, Video_Live_Fragment at 1
 * and Order_WorkShop_Fragment at 2. Each is built through newInstance when getItem is called, and
 * getCount limits the pager to pageCount positions.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.my.Order_WorkShop_Fragment;
import com.zalvalio.yanxiu.my.Video_Live_Fragment;
import com.zalvalio.yanxiu.my.Video_On_Demand_Fragment;

public class OrderPagerAdapter extends FragmentPagerAdapter {
	private int pageCount = 3;
	
	public OrderPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public OrderPagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Left null for a position with no case, so pageCount of 3 must match the three cases
		// below.
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = Video_On_Demand_Fragment.newInstance();
			break;
		case 1:
			fragment = Video_Live_Fragment.newInstance();
			break;
		case 2:
			fragment = Order_WorkShop_Fragment.newInstance();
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
