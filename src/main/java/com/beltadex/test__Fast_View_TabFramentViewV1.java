/*
 * Demo screen for TabFramentViewV1. `_OnInit` sets the layout and then calls `bindList`, which
 * looks up the tab view and adds eight tabs. It then sets the header's size, badge shape, icon and
 * line placement, and mode, and calls `Bind` last with a listener. The listener turns on the
 * number badge of some tabs as each tab item is bound.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.View.TabFrament.TabFramentDirection;
import Fast.View.TabFrament.TabFramentHeadView;
import Fast.View.TabFrament.TabFramentView;
import Fast.View.TabFramentViewV1;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public class test__Fast_View_TabFramentViewV1 extends BaseActivity {
	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.test__fast_view_tabframentview);
		this.bindList();
	}
	@Override
	protected void _OnResume() {
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
	public void bindList(){
		// The cast only succeeds if the view with id `tabView1` in this layout is a
		// TabFramentViewV1.
		TabFramentViewV1 tab=(TabFramentViewV1)this.findViewById(R.id.tabView1);
		// Each tab gets a title, two drawable resources (here the same picture twice) and a page
		// object.
		tab.addTab("热销", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView01());
		tab.addTab("新品", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView02());
		tab.addTab("推荐", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView03());
		tab.addTab("下架", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		// The last five tabs each receive their own new TabFramentView04 instance, not one shared
		// page.
		tab.addTab("下架1", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		tab.addTab("下架2", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		tab.addTab("下架3", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		tab.addTab("下架4", R.drawable.test____________head_pic, R.drawable.test____________head_pic, new test__Fast_View_TabFramentView04());
		tab.setHeadScrollWitdh(100);
		tab.setHeadNumRes(R.drawable.fast_view_tabframent_number_shape);
		tab.getHeadView().setIconDirection(TabFramentHeadView.IconDirection.LeftByText);
		tab.getHeadView().setLineDirection(TabFramentHeadView.LineDirection.LineInBottomHead);
		tab.setDirection(TabFramentDirection.T123);
		tab.setHeadHeight(50);
		tab.setHeadIconHeight(25);
		tab.setHeadMode(1);
		// `Bind` runs after every tab and setting above is in place.
		tab.Bind(new TabFramentView.OnTabListener(){
			@Override
			public void onPageSelected(View viewHead, View viewPage,int position) {
			}

			@Override
			public void onBindItem(View viewHead, View viewNum,View viewPage,int position) {
				// Position 1 shows its badge and sets the badge text to "16"; the cast assumes the
				// badge view is a TextView.
				if(position==1){
					viewNum.setVisibility(View.VISIBLE);
					((TextView)viewNum).setText("16");
				}
				// Position 2 shows its badge without setting any text, so it displays whatever the
				// badge already holds.
				if(position==2){
					viewNum.setVisibility(View.VISIBLE);
				}
			}	
		});
	}
}
