/*
 * Edits the logged-in user's basic profile. _OnInit fills the form from the stored login data and
 * copies province, city, district and gender into fields that the gender images and the city
 * dialog then update. The save button validates the form and calls updateMemberInfo. When the
 * server accepts the change, LoginInfo fetches the user's data again, stores it through
 * CommonUtily.save and closes the screen, so the stored profile matches the server.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Dialog.CityDialog;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalvalio.yanxiu.Login;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;

/**
 * 基本信息
 */
public class My_Archives_Data_Update extends BaseActivity
{
	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.my_archives_data_update);
		User_Model.Verify ver = User_Common.getVerify(CurrContext);
		__.setText("姓名", ver.full_name);
		__.setText("城市", ver.province + " " + ver.city + " " + ver.district);
		__.setText("单位", ver.school_name);
		__.setText("电话", ver.telephone);
		__.setText("邮箱", ver.email);
		// 获取修改用的数据
		province = ver.province;
		city = ver.city;
		district = ver.district;
		gender = ver.gender;
		// 修改性别
		if ("男".equals(ver.gender))
		{
			__.setImageResource("i1", R.drawable.pxzb_xz);
			__.setImageResource("i2", R.drawable.pxzb_wxz);
		}
		if ("女".equals(ver.gender))
		{
			__.setImageResource("i1", R.drawable.pxzb_wxz);
			__.setImageResource("i2", R.drawable.pxzb_xz);
		}
		__.get("i1").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Selecting sets the gender field and swaps the two images so that exactly one
				// appears selected.
				gender = "男";
				__.setImageResource("i1", R.drawable.pxzb_xz);
				__.setImageResource("i2", R.drawable.pxzb_wxz);
			}
		});
		__.get("i2").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gender = "女";
				__.setImageResource("i1", R.drawable.pxzb_wxz);
				__.setImageResource("i2", R.drawable.pxzb_xz);
			}
		});

		// 地址
		__.get("所在城市").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new dialog is created on each tap. onSelected shows "province city area" and
				// writes the three fields; the outer city field is qualified because the parameter
				// shadows it.
				CityDialog cityDialog = new CityDialog(CurrContext);
				cityDialog.setOnCityListener(new CityDialog.OnCityListener()
				{
					@Override
					public void onSelected(String provice, String city, String area, String address)
					{
						__.setText("城市", provice + " " + city + " " + area);
						province = provice;
						My_Archives_Data_Update.this.city = city;
						district = area;
					}

				});
				cityDialog.show();
			}
		});

		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		__.setText(R.id.title, "基本信息");
		__.setText(R.id.righttitle, "保存");
		__.get(R.id.righttitle).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String 姓名 = __.getText("姓名");
				String 电话 = __.getText("电话");
				String 邮箱 = __.getText("邮箱");

				// Checks run in this order and stop at the first failure: name, gender, province,
				// phone present, phone format, email present. City and district are not checked on
				// their own.
				if (CommonUtily.isNull(姓名))
				{
					UtilHelper.MessageShow("请输入姓名");
				} else if (CommonUtily.isNull(gender))
				{
					UtilHelper.MessageShow("请输入性别");
				} else if (CommonUtily.isNull(province))
				{
					UtilHelper.MessageShow("请选这城市");
				} else if (CommonUtily.isNull(电话))
				{
					UtilHelper.MessageShow("请输入电话");
				} else if (!CommonUtily.isMobile(电话))
				{
					UtilHelper.MessageShow("请输入正确的电话格式");
				} else if (CommonUtily.isNull(邮箱))
				{
					UtilHelper.MessageShow("请输入邮箱");
				} else
				{
					// Username and password come from the stored login, not from the form.
					updateMemberInfo(姓名, gender, province, city, district, 电话, 邮箱, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
				}

			}
		});

	}

	/**
	 * Shared between the listeners set up in _OnInit and the save handler; they start from the
	 * stored login data.
	 */
	String province, city, district, gender;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	protected void _OnResume()
	{

	}

	/**
	 * Posts all profile fields with the credentials. On state 0 it refreshes the stored data
	 * through LoginInfo. The server's info message is shown whatever the state.
	 */
	public void updateMemberInfo(String full_name, String gender, String province, String city, String district, String telephone, String email, final String user_name, final String password)
	{
		UtilHelper.MessageShowPro("正在提交");

		HttpParams params = new HttpParams();
		params.put("full_name", full_name);
		params.put("gender", gender);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("telephone", telephone);
		params.put("email", email);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1","email=" + email);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/updateMemberInfo", params, new Connect.HttpListener()
		{
			@Override
			public void success(final String response)
			{
				MemberInfo s = new MemberInfo();
				JsonHelper.JSON(s, response);
				if (s.state == 0)
				{
					// The form values are never written back locally, so only the response from
					// LoginInfo updates the stored profile.
					LoginInfo(user_name, password);
				}
				UtilHelper.MessageShow(s.info);

			}

			@Override
			public void progress(int total, int current)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int error, String i)
			{

			}
		});
	}

	public static class MemberInfo
	{
		public int state;
		public String info;
	}

	/**
	 * Fetches the user's data with the same credentials. On state 0 the parsed response is saved
	 * with the credentials through CommonUtily.save, and the activity closes. A non-zero state
	 * leaves the screen open without a message.
	 */
	public void LoginInfo(final String user_name, final String password)
	{
		UtilHelper.MessageShowPro("正在提交");

		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(CurrContext).post(CommonUtily.url + "/SER/LoginInfo", params, new Connect.HttpListener()
		{
			@Override
			public void success(final String response)
			{
				Login.Info s = new Login.Info();
				JsonHelper.JSON(s, response);
				if (s.state == 0)
				{
					Login.Info.UserInfo info = new Login.Info.UserInfo();
					JsonHelper.JSON(info, s.info);
					CommonUtily.save(user_name, password, s, CurrContext);
					My_Archives_Data_Update.this.finish();
				}

			}

			@Override
			public void progress(int total, int current)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int error, String i)
			{

			}
		});
	}

}
