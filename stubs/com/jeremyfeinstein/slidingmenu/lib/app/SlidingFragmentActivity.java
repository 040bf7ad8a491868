/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity, part of an outside
 * side-menu library that no registry serves here. Own code, written from its caller
 * Fast.Activity.BaseSlidingActivity: a FragmentActivity whose content sits in a SlidingMenu, with
 * the menu's layout set by setBehindContentView.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		if (slidingMenu.getParent() == null) {
			super.setContentView(slidingMenu);
		}
	}

	/**
	 * Calling this is optional here. The library throws in onPostCreate when setBehindContentView
	 * or setContentView was not called during onCreate.
	 */
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	/**
	 * Whether an action bar slides with the content. The menu lives inside the content view here,
	 * so a window's action bar stays in place either way.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
	}
}
