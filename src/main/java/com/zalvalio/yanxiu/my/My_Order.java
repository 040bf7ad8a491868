/*
 * Shows orders in a three-page ViewPager whose pages come from OrderPagerAdapter. The three header
 * tabs and the page listener both go through setcolor, so the highlighted tab matches the current
 * page. The right title view is hidden, and the back button closes the screen.
 */
package com.zalvalio.yanxiu.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalvalio.adapter.OrderPagerAdapter;
import com.zalvalio.yanxiu.R;

/**
 * 我的订单
 */
public class My_Order extends FragmentActivity {
	ViewPager mViewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		((TextView) findViewById(R.id.title)).setText("我的订单");
		mViewPager = (ViewPager) this.findViewById(R.id.vp_zone_view);
		findViewById(R.id.righttitle).setVisibility(View.GONE);
		findViewById(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each header tab highlights itself first and then moves the pager; rel1, rel2 and rel3
		// map to pages 0, 1 and 2.
		findViewById(R.id.rel1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setcolor(1, 0, 0);
				mViewPager.setCurrentItem(0);
			}
		});
		findViewById(R.id.rel2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setcolor(0, 1, 0);
				mViewPager.setCurrentItem(1);
			}
		});
		findViewById(R.id.rel3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setcolor(0, 0, 1);
				mViewPager.setCurrentItem(2);
			}
		});
		OrderPagerAdapter adapter = new OrderPagerAdapter(this.getSupportFragmentManager(), this);
		mViewPager.setAdapter(adapter);
		// With three pages no page is ever more than 2 away from the current one, so a limit of 3
		// keeps all three loaded whichever one is shown.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Swipes recolour the tabs too; positions outside 0–2 leave the colours as they
				// are.
				switch (arg0) {
				case 0:
					setcolor(1, 0, 0);
					break;
				case 1:
					setcolor(0, 1, 0);
					break;
				case 2:
					setcolor(0, 0, 1);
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

	}
	/**
	 * Each argument stands for one tab, using the dianbo, zhibo and fufei labels: 0 gives defcolor
	 * text and a white underline, and any other value gives app_color for both; e.g. setcolor(1,
	 * 0, 0) marks only the first tab.
	 */
	public void setcolor(int selected1, int selected2, int selected3) {
		if (selected1 == 0) {
			((TextView) this.findViewById(R.id.dianbo)).setTextColor(this.getResources().getColor(R.color.defcolor));
			findViewById(R.id.v1).setBackgroundResource(R.color.white);
		} else {
			((TextView) this.findViewById(R.id.dianbo)).setTextColor(this.getResources().getColor(R.color.app_color));
			findViewById(R.id.v1).setBackgroundResource(R.color.app_color);
		}
		if (selected2 == 0) {
			findViewById(R.id.v2).setBackgroundResource(R.color.white);
			((TextView) findViewById(R.id.zhibo)).setTextColor(this.getResources().getColor(R.color.defcolor));
		} else {
			findViewById(R.id.v2).setBackgroundResource(R.color.app_color);
			((TextView) findViewById(R.id.zhibo)).setTextColor(this.getResources().getColor(R.color.app_color));
		}
		if (selected3 == 0) {
			((TextView) findViewById(R.id.fufei)).setTextColor(this.getResources().getColor(R.color.defcolor));
			findViewById(R.id.v3).setBackgroundResource(R.color.white);
		} else {
			findViewById(R.id.v3).setBackgroundResource(R.color.app_color);
			((TextView) findViewById(R.id.fufei)).setTextColor(this.getResources().getColor(R.color.app_color));
		}
	}
}
