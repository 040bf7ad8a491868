/*
 * First step of password recovery: the phone number in "手机号" is checked for emptiness, then for
 * mobile format through CommonUtily, with a message and early return on each failure. A valid
 * number goes on to Find_YanZheng as the "phone" extra.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;
import Fast.Helper.UtilHelper;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.Util;

public class Find_Password extends BaseActivity{

	@Override
	protected void _OnInit() {
		setContentView(R.layout.find_password);
		
		// Registered with the shared Util instance, as Find_YanZheng is too.
		Util.getInstance().addActivity(this);
		
		__.setText(R.id.title, "找回密码");
		__.get("注册").setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				String 手机号 = __.getText("手机号");
				if(CommonUtily.isNull(手机号)){
					UtilHelper.MessageShow("请输入手机号码");
					return;
				}
				if(CommonUtily.isMobile(手机号) == false){
					UtilHelper.MessageShow("请输入正确的手机号");
					return;
				}
				Intent intent = new Intent(CurrContext, Find_YanZheng.class);
				intent.putExtra("phone", 手机号);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void _OnResume() {

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
