/*
 * Hosts a two-page ViewPager with two tab buttons, r1 and r2, and keeps the highlighted tab in
 * step with the visible page. Swiping reaches onPageSelected, which restyles the buttons. Tapping
 * a button restyles them directly and then switches the page.
 */
package com.zalvalio.yanxiu.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalvalio.adapter.StudyPagerAdapter;
import com.zalvalio.yanxiu.R;

public class My_Study extends FragmentActivity {
	ViewPager mViewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_study);
		((TextView) findViewById(R.id.title)).setText("我的学习");
		mViewPager = (ViewPager) findViewById(R.id.vp_zone_view);
		findViewById(R.id.righttitle).setVisibility(View.GONE);
		findViewById(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter gets the support fragment manager and this activity; StudyPagerAdapter
		// decides which pages appear.
		StudyPagerAdapter adapter = new StudyPagerAdapter(
				getSupportFragmentManager(), this);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 0 highlights r1 with white text, and position 1 highlights r2. Any
				// other position leaves the styling as it is.
				switch (position) {
				case 0:
					findViewById(R.id.r1).setBackgroundResource(
							R.drawable.button_radius2_nor);
					findViewById(R.id.r2).setBackgroundResource(
							R.drawable.button_radius3);
					((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.white));
					((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
				
					break;
				case 1:
					findViewById(R.id.r1).setBackgroundResource(
							R.drawable.button_radius2_2);
					findViewById(R.id.r2).setBackgroundResource(
							R.drawable.button_radius3_nor);
					((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
					((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.white));
				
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
		
		findViewById(R.id.r1).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.r1).setBackgroundResource(
						R.drawable.button_radius2_nor);
				findViewById(R.id.r2).setBackgroundResource(
						R.drawable.button_radius3);
				((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.white));
				((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
			
				// When the page actually changes, setCurrentItem also fires onPageSelected, which
				// applies the same styling again.
				mViewPager.setCurrentItem(0);
			}
		});
		findViewById(R.id.r2).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.r1).setBackgroundResource(
						R.drawable.button_radius2_2);
				findViewById(R.id.r2).setBackgroundResource(
						R.drawable.button_radius3_nor);
				((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
				((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.white));
				// Mirrors r1's handler for the second page, so the styling here must stay the same
				// as case 1 in onPageSelected.
				mViewPager.setCurrentItem(1);
			}
		});
	}

}
