/*
 * Two-page fragment adapter for a ViewPager: position 0 is PinLun_Topic_Fragment and position 1 is
 * PinLun_Record_Fragment. Each is created through newInstance when the pager requests it, and no
 * page titles are supplied.
 */
package com.zalvalio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvalio.yanxiu.message.PinLun_Record_Fragment;
import com.zalvalio.yanxiu.message.PinLun_Topic_Fragment;

public class Message_PinLun_PagerAdapter extends FragmentPagerAdapter {
	private int pageCount = 2;
	
	public Message_PinLun_PagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public Message_PinLun_PagerAdapter(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position){
		case 0:
			fragment = PinLun_Topic_Fragment.newInstance();
			break;
		case 1:
			fragment = PinLun_Record_Fragment.newInstance();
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
		// POSITION_NONE makes the ViewPager treat every current page as stale whenever
		// notifyDataSetChanged is called, so it destroys and re-instantiates each page item
		// instead of keeping it in place.
		return FragmentPagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

}
