package com.zalvalio.youbeihome;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.Login;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 成员（家长）资料：头像、姓名、性别、城市、电话、邮箱，按 member_id 取，标题为 title
 */
public class MyFile extends BaseActivity {

	@Override
	protected void _OnInit() {
		setContentView(R.layout.myfile);
		__.setText(R.id.title, getIntent().getStringExtra("title"));
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		User_Model.Verify verify = User_Common.getVerify(CurrContext);
		getMemberRecord(verify.username, verify.password, getIntent().getStringExtra("member_id"));
	}

	public void getMemberRecord(String user_name, String password, String member_id) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		new Connect(CurrContext).get(CommonUtily.url + "/SER/getMemberRecord?user_name=" + encodeParam(user_name)
				+ "&password=" + encodeParam(password) + "&member_id=" + encodeParam(member_id), new Connect.HttpListener() {
			@Override
			public void success(String json) {
				Login.Info s = new Login.Info();
				JsonHelper.JSON(s, json);
				if (s.state == 0) {
					Login.Info.UserInfo info = new Login.Info.UserInfo();
					JsonHelper.JSON(info, s.info);
					imageHelper.setImageSize(300, 300);
					imageHelper.setImagePlaceHolder(R.drawable.default_img);
					imageHelper.setImageViewTask(__.getImage("头像"), CommonUtily.url + info.head_portrait);
					__.setText("姓名", info.full_name);
					__.setText("性别", info.gender);
					__.setText("城市", info.province + " " + info.city + " " + info.district);
					__.setText("电话", info.telephone);
					__.setText("邮箱", info.email);
				} else {
					UtilHelper.MessageShow(s.info);
				}
			}

			@Override
			public void progress(int progress, int amount) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message) {
			}
		});
	}

	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void _OnResume() {
	}
}
