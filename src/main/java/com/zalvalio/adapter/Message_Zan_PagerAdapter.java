/*
 * Backs a ViewPager with two fragment pages, Zan_Topic_Fragment at position 0 and
 * Zan_Record_Fragment at position 1, each made by newInstance on request. Every page is reported
 * as POSITION_NONE, and no titles are given.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.message.Zan_Record_Fragment;
import com.zalvalio.yanxiu.message.Zan_Topic_Fragment;

public class Message_Zan_PagerAdapter extends FragmentPagerAdapter {
	/**
	 * Read by getCount; must match the two cases in getItem, since an unmatched position yields
	 * null.
	 */
	private int pageCount = 2;
	
	public Message_Zan_PagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public Message_Zan_PagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = Zan_Topic_Fragment.newInstance();
			break;
		case 1:
			fragment = Zan_Record_Fragment.newInstance();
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
