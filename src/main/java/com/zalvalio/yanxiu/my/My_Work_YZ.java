/*
 * Shows a paged work screen whose tab strip depends on the signed-in user's identity_attr. A value
 * of 2 gets a three-tab strip (rel_yz) backed by Work_YZPagerAdapter, and any other value gets a
 * two-tab strip (rel_js) backed by Work_YZPagerAdapter1. In each branch, tapping a tab restyles
 * the strip and moves the ViewPager. Swiping instead fires onPageSelected, which applies the
 * highlight for the settled page, so the strip follows the pager either way. Only one strip is
 * made visible, and only that strip's views get listeners.
 */
package com.zalvalio.yanxiu.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.adapter.Work_YZPagerAdapter;
import com.zalvalio.adapter.Work_YZPagerAdapter1;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.User_Common;

public class My_Work_YZ extends FragmentActivity {
	/**
	 * Pager shared by onCreate and every tab and page listener; it is assigned before any listener
	 * is attached, so the anonymous callbacks can read it.
	 */
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_work_yz);
		((TextView) findViewById(R.id.title)).setText("我的工作");// 设置标题
		mViewPager = (ViewPager) findViewById(R.id.vp_zone_view);
		// The right title control is hidden, leaving the left control, which closes the activity,
		// as the only header action.
		findViewById(R.id.righttitle).setVisibility(View.GONE);
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The identity check runs once here, so the chosen strip and adapter stay in place for the
		// life of the activity; a changed identity_attr only shows on the next onCreate.
		if (User_Common.getVerify(this).identity_attr == 2) {
			findViewById(R.id.rel_yz).setVisibility(View.VISIBLE);
			findViewById(R.id.rel_js).setVisibility(View.GONE);
			Work_YZPagerAdapter adapter = new Work_YZPagerAdapter(
					getSupportFragmentManager(), this);
			mViewPager.setAdapter(adapter);
			// Page order in this branch is r1 (0), rc (1), r2 (2), matching the setCurrentItem
			// calls in the click handlers below, so rc is the middle tab and r2 the last.
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					// The tab for the selected page gets its "_nor" drawable and white text, while
					// the other two get plain drawables and app_color text; for example, page 2
					// gives r2 button_radius3_nor and t2 white.
					switch (arg0) {
					case 0:
						findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_nor);
						findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3);
						findViewById(R.id.rc).setBackgroundResource(R.drawable.button_radius9);
						((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.white));
						((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
						((TextView)findViewById(R.id.tc)).setTextColor(getResources().getColor(R.color.app_color));
						break;
					case 1:
						findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_2);
						findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3);
						findViewById(R.id.rc).setBackgroundResource(R.drawable.button_radius6_nor);
						((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
						((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
						((TextView)findViewById(R.id.tc)).setTextColor(getResources().getColor(R.color.white));
						break;
					case 2:
						findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_2);
						findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3_nor);
						findViewById(R.id.rc).setBackgroundResource(R.drawable.button_radius9);
						((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
						((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.white));
						((TextView)findViewById(R.id.tc)).setTextColor(getResources().getColor(R.color.app_color));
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
			// Restyles the strip for page 0 before moving the pager; when the page actually
			// changes, setCurrentItem also triggers onPageSelected, which styles the strip again
			// for the same page.
			findViewById(R.id.r1).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_nor);
					findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3);
					findViewById(R.id.rc).setBackgroundResource(R.drawable.button_radius6);
					((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.white));
					((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
					((TextView)findViewById(R.id.tc)).setTextColor(getResources().getColor(R.color.app_color));
					mViewPager.setCurrentItem(0);
				}
			});
			// rc is the middle tab and maps to page 1, with tc as its label.
			findViewById(R.id.rc).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_2);
					findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3);
					findViewById(R.id.rc).setBackgroundResource(R.drawable.button_radius6_nor);
					((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
					((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
					((TextView)findViewById(R.id.tc)).setTextColor(getResources().getColor(R.color.white));
					mViewPager.setCurrentItem(1);
				}
			});
			// r2 is the last tab and maps to page 2, with t2 as its label.
			findViewById(R.id.r2).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_2);
					findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3_nor);
					findViewById(R.id.rc).setBackgroundResource(R.drawable.button_radius6);
					((TextView)findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
					((TextView)findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.white));
					((TextView)findViewById(R.id.tc)).setTextColor(getResources().getColor(R.color.app_color));
					mViewPager.setCurrentItem(2);
				}
			});
		}else{
			// Any identity_attr other than 2 lands here: a two-tab strip where r11/t11 map to page
			// 0 and r21/t21 to page 1.
			findViewById(R.id.rel_yz).setVisibility(View.GONE);
			findViewById(R.id.rel_js).setVisibility(View.VISIBLE);
			Work_YZPagerAdapter1 adapter = new Work_YZPagerAdapter1(
					getSupportFragmentManager(), this);
			mViewPager.setAdapter(adapter);
			// Keeps pages within three positions of the current one attached instead of destroying
			// and recreating them on swipe; this is set only in this branch.
			mViewPager.setOffscreenPageLimit(3);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					// Same highlight scheme as the three-tab listener: the selected tab takes its
					// "_nor" drawable and white text, and the other takes button_radius2_2 or
					// button_radius3 with app_color text.
					switch (arg0) {
					case 0:
						findViewById(R.id.r11).setBackgroundResource(R.drawable.button_radius2_nor);
						findViewById(R.id.r21).setBackgroundResource(R.drawable.button_radius3);
						((TextView)findViewById(R.id.t11)).setTextColor(getResources().getColor(R.color.white));
						((TextView)findViewById(R.id.t21)).setTextColor(getResources().getColor(R.color.app_color));
						mViewPager.setCurrentItem(0);
						break;
					case 1:
						findViewById(R.id.r11).setBackgroundResource(R.drawable.button_radius2_2);
						findViewById(R.id.r21).setBackgroundResource(R.drawable.button_radius3_nor);
						((TextView)findViewById(R.id.t11)).setTextColor(getResources().getColor(R.color.app_color));
						((TextView)findViewById(R.id.t21)).setTextColor(getResources().getColor(R.color.white));
						mViewPager.setCurrentItem(1);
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
			// Highlights r11 and shows page 0; the page listener then repeats the styling when the
			// page changes.
			findViewById(R.id.r11).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					findViewById(R.id.r11).setBackgroundResource(R.drawable.button_radius2_nor);
					findViewById(R.id.r21).setBackgroundResource(R.drawable.button_radius3);
					((TextView)findViewById(R.id.t11)).setTextColor(getResources().getColor(R.color.white));
					((TextView)findViewById(R.id.t21)).setTextColor(getResources().getColor(R.color.app_color));
					mViewPager.setCurrentItem(0);
				}
			});
			// Highlights r21 and shows page 1.
			findViewById(R.id.r21).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					findViewById(R.id.r11).setBackgroundResource(R.drawable.button_radius2_2);
					findViewById(R.id.r21).setBackgroundResource(R.drawable.button_radius3_nor);
					((TextView)findViewById(R.id.t11)).setTextColor(getResources().getColor(R.color.app_color));
					((TextView)findViewById(R.id.t21)).setTextColor(getResources().getColor(R.color.white));
					mViewPager.setCurrentItem(1);
				}
			});
			
		}
	}
}
