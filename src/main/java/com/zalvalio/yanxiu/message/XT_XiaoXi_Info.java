/*
 * Shows one notice from the Intent extras "title", "time" and "content" under the fixed header
 * "通知". The content is written into the view tagged "count", and the left button closes the
 * screen.
 */
package com.zalvalio.yanxiu.message;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.R;

public class XT_XiaoXi_Info extends BaseActivity {
	String title, time, content;

	@Override
	protected void _OnResume() {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.xt_xiaoxi_info);
		content = getIntent().getStringExtra("content");
		title = getIntent().getStringExtra("title");
		time = getIntent().getStringExtra("time");
		__.setText(R.id.title, "通知");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText("title", title);
		// The time extra is shown after a fixed prefix, so a missing extra appears as the text
		// "null".
		__.setText("time", "发布时间: " + time);
		__.setText("count", content);

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode,
			Intent data) {

	}

}
