/*
 * Feeds a ViewPager three fragment pages in fixed order: HomePage_Record_Fragment,
 * HomePage_Concern_Fragment and HomePage_FS_Fragment. getItem builds each one through newInstance,
 * and getCount limits positions to pageCount. getItemPosition returns POSITION_NONE, so every page
 * counts as changed on notifyDataSetChanged.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.my.HomePage_Concern_Fragment;
import com.zalvalio.yanxiu.my.HomePage_FS_Fragment;
import com.zalvalio.yanxiu.my.HomePage_Record_Fragment;

public class HomePagePagerAdapter extends FragmentPagerAdapter {
	private int pageCount = 3;
	
	public HomePagePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public HomePagePagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// A position other than 0, 1 or 2 matches no case and returns null, so pageCount of 3 must
		// stay in step with the cases.
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = HomePage_Record_Fragment.newInstance();
			break;
		case 1:
			fragment = HomePage_Concern_Fragment.newInstance();
			break;
		case 2:
			fragment = HomePage_FS_Fragment.newInstance();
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
