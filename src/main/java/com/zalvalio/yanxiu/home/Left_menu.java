/*
 * Fragment that inflates home_course_on_demand_left; all its lifecycle hooks are empty.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseFragmentV1;

import android.view.View;

import com.zalvalio.yanxiu.R;

public class Left_menu extends BaseFragmentV1 {
	public Left_menu() {
		super(R.layout.home_course_on_demand_left);
	}

	@Override
	public void _OnCreate() {
		
	}
	

	@Override
	public void _OnInit(View contextView) {
		
	}

	@Override
	public void _OnResume() {
	}
	
	@Override
	public void _OnRefresh() {
		
	}
}
