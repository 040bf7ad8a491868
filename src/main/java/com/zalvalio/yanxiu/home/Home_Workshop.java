/*
 * Shows the training live screen: a banner with three fixed images above a two-page ViewPager. Two
 * tab buttons, r1 and r2, sit above the pager. A tab click and a swipe both apply the same
 * highlight styles, so the highlight stays in step with the page however it is changed. Pages come
 * from WorkShopPagerAdapter.
 */
package com.zalvalio.yanxiu.home;

import Fast.View.MyBannerView;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalvalio.adapter.WorkShopPagerAdapter;
import com.zalvalio.yanxiu.R;

public class Home_Workshop extends FragmentActivity {
	
	/**
	 * Pager whose pages 0 and 1 match tabs r1 and r2; the listener below only styles those two
	 * positions.
	 */
	ViewPager mViewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_workshop);
		
		((TextView)findViewById(R.id.title)).setText("培训直播");
		findViewById(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mViewPager=(ViewPager)findViewById(R.id.vp_zone_view);
		
		bander();
		
		WorkShopPagerAdapter adapter=new WorkShopPagerAdapter(getSupportFragmentManager(), this);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Mirrors the tab click styles so a swipe highlights the same tab a click would; a
				// new page needs its own case here and in the click handlers.
				switch(position){
				case 0 :
					findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_nor);
					findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3);
					((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.white));
					((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
					break;
				case 1 :
					findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_2);
					findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3_nor);
					((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
					((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.white));
					break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		
		findViewById(R.id.r1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_nor);
				findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3);
				((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.white));
				((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
				// Setting the page also fires onPageSelected, which reapplies the same styles.
				mViewPager.setCurrentItem(0);
			}
		});
		findViewById(R.id.r2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_2);
				findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3_nor);
				((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
				((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.white));
				mViewPager.setCurrentItem(1);
			}
		});
		
		
	}
	
	/**
	 * Fills the banner with three hard-coded image URLs; the switch and click callbacks do
	 * nothing, and the URL list is cleared first so repeat calls don't add duplicates.
	 */
	public void bander() {
		MyBannerView slider1 = (MyBannerView)findViewById(R.id.slider1);
		slider1.setCircleActiveColor("#24a7f7");
		slider1.setCircleInActiveColor("#f3f3f3");
		slider1.setBannerListener(new MyBannerView.MyBannerListener() {
			@Override
			public void Item_Switch(View view, int position) {

			}

			@Override
			public void Item_Click(View view, int position) {

			}
		});
		slider1.clearImageUrl();
		slider1.addImageUrl("http://www.banner.example/upload/20150715/201507151311111201.jpg");
		slider1.addImageUrl("http://www.banner.example/upload/20150715/201507151236009477.jpg");
		slider1.addImageUrl("http://www.banner.example/upload/20150715/201507151136072112.jpg");
		slider1.notifyDataSetChanged();
	}
}
