/*
 * First registration screen: the register button opens the verification step, and the login button
 * finishes this screen to go back to the one that opened it.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;

/**
 * 注册1
 */
public class Regist extends BaseActivity {
	@Override
	protected void _OnInit() {
		setContentView(R.layout.activity_register);
		__.setText(R.id.title, "注册");
		__.get("注册").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext, Regist_YanZheng.class));
			}
		});
		__.get("登录").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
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
