/*
 * Opens the 我的生活 screen, which has only a title and a back button that closes it; the result and
 * resume hooks are empty overrides.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalvalio.yanxiu.R;

public class My_Life extends BaseActivity {
	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_life);
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title, "我的生活");
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	protected void _OnResume() {
	}
}
