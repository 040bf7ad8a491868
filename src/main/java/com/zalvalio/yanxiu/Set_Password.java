/*
 * Final step of phone registration, where the user chooses a password for the phone number and SMS
 * code handed over by the previous screen. _OnInit shows the phone number, registers the activity
 * with Util's shared instance and checks the two password fields when the finish button is
 * pressed. updateMemberPassword2 then sends one GET request with the number, the password and the
 * code. On state 0 it calls exit on the same Util instance the activity joined.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.Util;

public class Set_Password extends BaseActivity {
	public String number;
	public String phone;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.set_password);
		__.setText(R.id.title, "设置密码");
		// Registers this screen so that the exit call after a successful reply can act on it.
		Util.getInstance().addActivity(this);
		phone = getIntent().getStringExtra("phone");
		// The SMS code is kept in number and sent unchanged as sms_code.
		number = getIntent().getStringExtra("sms_code");
		__.setText("手机号", phone);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		__.get("完成注册").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String 密码 = __.getText("密码");
				String 确认密码 = __.getText("确认密码");
				// Each field must have at least 6 characters and the two must match; for example
				// "abc123" and "abc124" pass both length checks and stop at the equality check.
				if (密码.length() < 6) {
					UtilHelper.MessageShow("密码不能小于6位");
				} else if (确认密码.length() < 6) {
					UtilHelper.MessageShow("密码不能小于6位");
				} else if (!密码.equals(确认密码)) {
					UtilHelper.MessageShow("密码不一致");
				} else {
					updateMemberPassword2(phone, 密码, number);
				}
			}
		});
	}

	public void updateMemberPassword2(String user_name, String new_password, String sms_code) {
		UtilHelper.MessageShowPro("正在提交");
		// Uri.encode on the password keeps characters such as & or = from splitting the query
		// string.
		new Connect(CurrContext).get(CommonUtily.url + "/SER/updateMemberPassword2?user_name=" + user_name
				+ "&new_password=" + Uri.encode(new_password) + "&sms_code=" + sms_code, new Connect.HttpListener() {
			@Override
			public void success(String string) {
				MemberPassword s = new MemberPassword();
				JsonHelper.JSON(s, string);
				// Only state 0 leads to exit; the server's info message is shown whatever the
				// state.
				if (s.state == 0) {
					Util.getInstance().exit();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int max, int progress) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int state, String info) {

			}
		});
	}

	@Override
	protected void _OnResume() {

	}

	/**
	 * Holds the parsed reply: state decides whether to exit, and info is shown to the user.
	 */
	public static class MemberPassword {
		public int state;
		public String info;
	}
}
