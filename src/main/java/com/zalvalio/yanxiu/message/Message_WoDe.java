/*
 * Shows a titled screen with a two-page ViewPager filled by Message_WoDe_PagerAdapter, with two
 * header tabs above it. Tapping a tab recolours the tabs through setcolor and moves the pager.
 * Swiping the pager reaches setcolor through onPageSelected. Either way, the highlighted tab
 * matches the visible page. The left header view closes the activity.
 */
package com.zalvalio.yanxiu.message;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.adapter.Message_WoDe_PagerAdapter;
import com.zalvalio.yanxiu.R;

public class Message_WoDe extends FragmentActivity {

	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_wode);
		mViewPager = (ViewPager) findViewById(R.id.vp_zone_view);

		((TextView) findViewById(R.id.title)).setText("@我的");
		findViewById(R.id.left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.rel1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Recolouring happens here as well as in onPageSelected because
						// setCurrentItem on the page already shown does not report a new
						// selection, so tapping the active tab still repaints the highlight.
						setcolor(1, 0);
						mViewPager.setCurrentItem(0);
					}
				});
		findViewById(R.id.rel2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setcolor(0, 1);
						mViewPager.setCurrentItem(1);
					}
				});

		Message_WoDe_PagerAdapter mAdapter = new Message_WoDe_PagerAdapter(
				getSupportFragmentManager(), Message_WoDe.this);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only positions 0 and 1 change the tabs; any other position leaves the current
				// highlight as it was.
				switch (position) {
				case 0:
					setcolor(1, 0);
					break;
				case 1:
					setcolor(0, 1);
					break;
				default:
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
	 * Each argument drives one tab. Zero paints that tab's text defcolor and its indicator white;
	 * any other value paints both app_color. For example, setcolor(0, 1) greys dianbo and v1 and
	 * highlights zhibo and v2.
	 */
	public void setcolor(int a, int b) {
		if (a == 0) {
			((TextView) findViewById(R.id.dianbo)).setTextColor(getResources()
					.getColor(R.color.defcolor));
			findViewById(R.id.v1).setBackgroundResource(R.color.white);
		} else {
			((TextView) findViewById(R.id.dianbo)).setTextColor(getResources()
					.getColor(R.color.app_color));
			findViewById(R.id.v1).setBackgroundResource(R.color.app_color);
		}

		if (b == 0) {
			findViewById(R.id.v2).setBackgroundResource(R.color.white);
			((TextView) findViewById(R.id.zhibo)).setTextColor(getResources()
					.getColor(R.color.defcolor));
		} else {
			findViewById(R.id.v2).setBackgroundResource(R.color.app_color);
			((TextView) findViewById(R.id.zhibo)).setTextColor(getResources()
					.getColor(R.color.app_color));
		}
	}

}
