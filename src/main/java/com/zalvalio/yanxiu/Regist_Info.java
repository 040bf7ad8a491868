/*
 * Profile-completion screen for registration: it sets the title, and the left button finishes it.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;

public class Regist_Info  extends BaseActivity{

	@Override
	protected void _OnInit() {
	setContentView(R.layout.activity_register_info);

		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		__.setText(R.id.title, "完善信息");
		
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnResume() {

	}

}
