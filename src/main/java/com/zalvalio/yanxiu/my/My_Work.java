/*
 * Shows a two-page ViewPager fed by WorkPagerAdapter, with two header buttons r1 and r2 that stand
 * for pages 0 and 1. The header styling (backgrounds of r1/r2 and text colours of t1/t2) is set in
 * two places, on a swipe through onPageSelected and on a tap through the click listeners. Both
 * places must stay identical. Page 0 highlights r1 and t1, and page 1 highlights r2 and t2.
 */
package com.zalvalio.yanxiu.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.adapter.WorkPagerAdapter;
import com.zalvalio.yanxiu.R;

/** 
 * 我的工作
 */
public class My_Work extends FragmentActivity{
	
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_work);
		((TextView) findViewById(R.id.title)).setText("我的工作");
		mViewPager = (ViewPager) this.findViewById(R.id.vp_zone_view);
		findViewById(R.id.righttitle).setVisibility(View.GONE);
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WorkPagerAdapter adapter = new WorkPagerAdapter(getSupportFragmentManager(), this);
		mViewPager.setAdapter(adapter);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Only pages 0 and 1 are styled; any other index leaves the header as it is.
				switch (arg0) {
				case 0:
					findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_nor);
					findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3);
					((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.white));
					((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
					break;
				case 1:
					findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_2);
					findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3_nor);
					((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
					((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.white));
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// The tap restyles the header at once and then switches the page; when the page really
		// changes, onPageSelected applies the same styling again.
		findViewById(R.id.r1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_nor);
				findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3);
				((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.white));
				((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
				mViewPager.setCurrentItem(0);
			}
		});
		
		findViewById(R.id.r2).setOnClickListener(new View.OnClickListener() {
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
	
	
}
