package com.zalvalio.youbeihome;

import Fast.Activity.BaseActivity;
import Fast.View.TabFrament.TabFramentView;
import Fast.View.TabFramentViewV1;

import android.content.Intent;
import android.view.View;

import com.zalvalio.bj.frament.Address_List_Frament;
import com.zalvalio.bj.frament.Main_Home_Frament;
import com.zalvalio.yanxiu.R;

/**
 * 班级主页：首页和通讯录两个标签（班级为 Class_VER 里保存的那个）
 */
public class Class_MainActivity extends BaseActivity {
	TabFramentViewV1 tab;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.class_main);
		tab = (TabFramentViewV1) __.get(R.id.tabView1);
		tab.addTab("首页", R.drawable.tab_shouye_n, R.drawable.tab_shouye_s, new Main_Home_Frament());
		tab.addTab("通讯录", R.drawable.tab_wode_n, R.drawable.tab_wode_s, new Address_List_Frament());
		tab.setHeadTextColor("#999999", "#24a7f7");
		tab.setCursorHeight(0);
		tab.setHeadHeight(60);
		tab.setHeadIconHeight(25);
		tab.setDirection(TabFramentViewV1.Direction.T321);
		tab.Bind(new TabFramentView.OnTabListener() {
			@Override
			public void onPageSelected(View viewHead, View viewPage, int position) {
			}

			@Override
			public void onBindItem(View viewHead, View viewNum, View viewPage, int position) {
			}
		});
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void _OnResume() {
	}
}
