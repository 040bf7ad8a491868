package com.beltadex;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 复选框: the checked boxes are listed below them. Fast has no check box view, so these are
 * Android's CheckBox.
 */
public class test__Fast_View_CheckboxView extends BaseActivity {
	private static final String[] ITEMS = {"语文", "数学", "英语"};

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_checkboxview);
		for (String item : ITEMS) {
			((CheckBox) __.get(item)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					String checked = "";
					for (String name : ITEMS) {
						if (((CheckBox) __.get(name)).isChecked()) {
							checked += name + " ";
						}
					}
					__.setText("结果", "已选: " + checked);
				}
			});
		}
	}

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
