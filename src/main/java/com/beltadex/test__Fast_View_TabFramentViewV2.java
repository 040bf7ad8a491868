/*
 * Demo screen for TabFramentViewV2, built like the V1 demo but on a different layout. Here the
 * header settings (mode, scroll width, badge shape, icon and line placement, heights) are made on
 * the object returned by `getHeadView()`, not on the tab view. The tab view itself gets a
 * direction and `TabFramentMode.ViewPager` before `Bind` is called. The same listener fills the
 * badges of positions 1 and 2.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.View.TabFrament.TabFramentDirection;
import Fast.View.TabFrament.TabFramentHeadView;
import Fast.View.TabFrament.TabFramentMode;
import Fast.View.TabFrament.TabFramentView;
import Fast.View.TabFramentViewV2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public class test__Fast_View_TabFramentViewV2 extends BaseActivity {
	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.test__fast_view_tabframentviewv2);
		this.bindList();
	}
	@Override
	protected void _OnResume() {
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
	public void bindList(){
		// The view with id `tabView1` in `test__fast_view_tabframentviewv2` must be a
		// TabFramentViewV2, or the cast throws.
		TabFramentViewV2 tab=(TabFramentViewV2)this.findViewById(R.id.tabView1);
		tab.addTab("热销", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView01());
		tab.addTab("新品", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView02());
		tab.addTab("推荐", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView03());
		tab.addTab("下架", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		tab.addTab("下架1", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		tab.addTab("下架2", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		tab.addTab("下架3", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		tab.addTab("下架4", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		// All header options go through `getHeadView()`; in the V1 demo, the scroll width, badge
		// shape, heights and mode are set directly on the tab view.
		tab.getHeadView().setHeadMode(1);
		tab.getHeadView().setHeadScrollWitdh(100);
		tab.getHeadView().setHeadNumRes(R.drawable.fast_view_tabframent_number_shape);
		tab.getHeadView().setIconDirection(TabFramentHeadView.IconDirection.LeftByText);
		tab.getHeadView().setLineDirection(TabFramentHeadView.LineDirection.LineInBottomHead);
		tab.getHeadView().setHeadHeight(50);
		tab.getHeadView().setHeadIconHeight(25);
		tab.setDirection(TabFramentDirection.T123);
		// The page mode is chosen explicitly here; the V1 demo never sets one.
		tab.setMode(TabFramentMode.ViewPager);
		// The listener is passed after the tabs, header settings, direction and mode are all set.
		tab.Bind(new TabFramentView.OnTabListener(){
			@Override
			public void onPageSelected(View viewHead, View viewPage,int position) {
			}

			@Override
			public void onBindItem(View viewHead, View viewNum,View viewPage,int position) {
				// Only position 1 gets badge text ("16"); this needs the badge view to be a
				// TextView.
				if(position==1){
					viewNum.setVisibility(View.VISIBLE);
					((TextView)viewNum).setText("16");
				}
				// Position 2's badge is made visible but keeps its existing text.
				if(position==2){
					viewNum.setVisibility(View.VISIBLE);
				}
			}	
		});
	}
}
