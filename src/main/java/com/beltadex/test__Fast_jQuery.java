/*
 * jQuery-style demo on the current view. Elements matching "男,女" become a single-choice pair: a
 * click resets every sibling's background and then highlights the clicked one. Each LinearLayout
 * under "导航" becomes a navigation item: a click resets all siblings' two icons and backgrounds,
 * then swaps the icons and highlights the clicked item, and finally shows its first text as a
 * toast. Each block ends by simulating a click.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.jQuery.jQ;
import Fast.jQuery.jQclick;
import Fast.jQuery.jQeach;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class test__Fast_jQuery extends BaseActivity {
	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.test__fast_jquery);
		// Wraps the activity's root view; the "男,女" lookup and the first simulated click both
		// start from it.
		final jQ jq=__.jQuery(CurrView);
		{
			jq.find("男,女").each(new jQeach(){
				@Override
				public void each(int i,jQ obj) {
					obj.background("#fcfcfc");
					obj.click(new jQclick() {
						@Override
						public void click(jQ obj) {
							// Resetting every child of the parent first, then highlighting this
							// one, leaves exactly one highlighted element among the siblings.
							obj.parent().childs().background("#fcfcfc");
							obj.background("#f3f3f3");
						}});					
				}});
			// Simulates a click on the element at index 0 of `jq`.
			jq.eq(0).click();
		}
		{
			final jQ jqNav=__.jQuery(__.get("导航"));
			jqNav.find(LinearLayout.class).each(new jQeach(){
				@Override
				public void each(int i,jQ obj) {
					obj.background("#fcfcfc");
					obj.click(new jQclick(){
						@Override
						public void click(jQ obj) {
							// All siblings, including the clicked one, are first set back to
							// showing image 0 and hiding image 1. The clicked one is then flipped
							// below.
							obj.parent().childs().each(new jQeach() {
								@Override
								public void each(int i, jQ obj) {
									obj.find(ImageView.class).eq(0).show();
									obj.find(ImageView.class).eq(1).hide();
								}});
							obj.parent().childs().background("#fcfcfc");
							obj.find(ImageView.class).eq(0).hide();
							obj.find(ImageView.class).eq(1).show();
							obj.background("#f3f3f3");
							String s=obj.find(TextView.class).eq(0).text();
							showToast(s);
						}});
				}});
			// Simulates a click on index 2 of `jqNav`.
			jqNav.eq(2).click();
		}
	}
	@Override
	protected void _OnResume() {
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
