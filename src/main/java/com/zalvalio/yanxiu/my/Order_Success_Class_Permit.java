/*
 * Static class-permit detail screen opened from Order_Success_Fragment rows; it hides the right
 * title control, and its left control closes the screen.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.R;

public class Order_Success_Class_Permit extends BaseActivity {
	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.order_success_class_permit);
		__.get(R.id.righttitle).setVisibility(View.GONE);
		__.setText(R.id.title, "听课证详情");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void _OnResume() {

	}
}
