/*
 * Supplies three fragment pages to a ViewPager in fixed order:
 * Home_Course_On_Damand_Info_About_Fragment, then the Catalog fragment, then the comment fragment.
 * getItem builds each through newInstance, getCount bounds positions at pageCount, and no page
 * titles are returned.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.home.Home_Course_On_Damand_Info_About_Fragment;
import com.zalvalio.yanxiu.home.Home_Course_On_Damand_Info_Catalog_Fragment;
import com.zalvalio.yanxiu.home.Home_Course_On_Damand_Info_comment_Fragment;

public class OnCoursePagerAdapter extends FragmentPagerAdapter {
	private int pageCount = 3;
	
	public OnCoursePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public OnCoursePagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Positions 0, 1 and 2 each get a new fragment; any other position falls through and
		// returns null.
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = Home_Course_On_Damand_Info_About_Fragment.newInstance();
			break;
		case 1:
			fragment = Home_Course_On_Damand_Info_Catalog_Fragment.newInstance();
			break;
		case 2:
			fragment = Home_Course_On_Damand_Info_comment_Fragment.newInstance();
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
		// POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
		// destroy and re-instantiate all current page items.
		return FragmentPagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

}
