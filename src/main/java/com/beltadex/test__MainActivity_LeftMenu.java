/*
 * Fragment used as the main screen's sliding menu. It only passes its layout to the superclass,
 * and every lifecycle hook is empty.
 */
package com.beltadex;

import Fast.Activity.BaseFragmentV1;

import android.view.View;

public class test__MainActivity_LeftMenu extends BaseFragmentV1 {
	public test__MainActivity_LeftMenu() {
		super(R.layout.test__mainactivity_leftmenu);
	}
	@Override
	public void _OnCreate() {
	}
	@Override
	public void _OnInit(View view) {
	}
	@Override
	public void _OnResume() {
	}
	@Override
	public void _OnRefresh() {
	}
}
