/*
 * Gives a ViewPager two fragment pages, WoDe_Topic_Fragment at position 0 and WoDe_Record_Fragment
 * at position 1. getItem creates each through newInstance, and getCount bounds positions with
 * pageCount.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.message.WoDe_Record_Fragment;
import com.zalvalio.yanxiu.message.WoDe_Topic_Fragment;

public class Message_WoDe_PagerAdapter extends FragmentPagerAdapter {
	private int pageCount = 2;
	
	public Message_WoDe_PagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public Message_WoDe_PagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Stays null for any position outside 0 and 1. Raising pageCount without adding a case
		// would hand the pager a null fragment.
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = WoDe_Topic_Fragment.newInstance();
			break;
		case 1:
			fragment = WoDe_Record_Fragment.newInstance();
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
