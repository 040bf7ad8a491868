/*
 * Screen for adding one work-history record, with a work-unit text and start and end dates chosen
 * through two date pickers. The save handler checks the fields and calls
 * addMembers_work_experienceInfo, which posts them as date_1, date_2 and work_unit together with
 * the stored username and password. A reply with state 0 triggers LoginInfo, which reloads the
 * user's data, hands it to CommonUtily.save and closes the screen.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Helper.DatePickerHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.Login;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

/**
 * 我的档案_工作经历_添加
 */
public class My_Archives_Experience_Add extends BaseActivity {

	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_archives_experience_add);

		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		__.setText(R.id.title, "添加工作经历");
		__.setText(R.id.righttitle, "保存");

		__.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String 工作单位 = __.getText("工作单位");
				// The else-if chain stops at the first problem, so an empty work unit is reported
				// before any missing date.
				if (CommonUtily.isNull(工作单位)) {
					UtilHelper.MessageShow("请输入工作单位");
				} else if ("请选择".equals(__.getText("开始时间"))) {
					UtilHelper.MessageShow("请选这开始时间");
				} else if ("请选择".equals(__.getText("结束时间"))) {
					UtilHelper.MessageShow("请选这结束时间");
				} else {
					// The start date goes out as date_1 and the end date as date_2.
					addMembers_work_experienceInfo(
							__.getText("开始时间"),
							__.getText("结束时间"),
							工作单位,
							User_Common.getVerify(CurrContext).username,
							User_Common.getVerify(CurrContext).password);
				}
			}
		});

		// Bound to the 开始时间 view; the listener does not use the chosen value.
		__.get("开始").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerHelper(CurrContext, __.get("开始时间"))
						.DatePickerDialog(new DatePickerHelper.OnDatePickerListener() {
							@Override
							public void onSelected(String Value) {
							}
						});
			}
		});

		// Bound to the 结束时间 view in the same way as the start picker.
		__.get("结束").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerHelper(CurrContext, __.get("结束时间"))
						.DatePickerDialog(new DatePickerHelper.OnDatePickerListener() {
							@Override
							public void onSelected(String Value) {
							}
						});
			}
		});

	}

	/**
	 * 新增档案工作经历模块
	 * 
	 * @param date_1
	 *            开始时间
	 * @param date_2
	 *            结束时间
	 * @param work_unit
	 *            工作单位
	 * @param user_name
	 * @param password
	 */
	public void addMembers_work_experienceInfo(String date_1, String date_2,
			String work_unit, final String user_name, final String password) {

		// On success the progress dialog stays up through the follow-up LoginInfo request, whose
		// finish callback hides it.
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("date_1", date_1);
		params.put("date_2", date_2);
		params.put("work_unit", work_unit);
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(CurrContext).post(CommonUtily.url
				+ "/SER/addMembers_work_experienceInfo", params,
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
						// A reply that sets no state keeps Java's default 0 and so counts as
						// success.
						experienceInfo s = new experienceInfo();
						JsonHelper.JSON(s, result);
						if (s.state == 0) {
							LoginInfo(user_name, password);
						} else {
							UtilHelper.MessageShowProHide();
						}
						// The server's info text is shown on success and failure alike.
						UtilHelper.MessageShow(s.info);
					}

					@Override
					public void progress(int current, int total) {

					}

					@Override
					public void finish() {
					}

					// Failure hides the dialog and shows a generic message, and the entered data
					// stays on screen.
					@Override
					public void fail(int errorNo, String strMsg) {
						UtilHelper.MessageShowProHide();
						UtilHelper.MessageShow("提交失败");
					}
				});

	}

	/**
	 * 更新用户信息
	 * 
	 * @param user_name
	 * @param password
	 */
	public void LoginInfo(final String user_name, final String password) {
		// Shown again over the dialog the save left open, and hidden by this request's finish
		// callback.
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(CurrContext).post(CommonUtily.url + "/SER/LoginInfo",
				params, new Connect.HttpListener() {
					@Override
					public void success(String result) {
						Login.Info s = new Login.Info();
						JsonHelper.JSON(s, result);
						// On state 0 the refreshed user data and credentials are stored and the
						// screen closes; any other state leaves it open.
						if (s.state == 0) {
							Login.Info.UserInfo info = new Login.Info.UserInfo();
							JsonHelper.JSON(info, s.info);
							CommonUtily.save(user_name, password, s,
									CurrContext);
							My_Archives_Experience_Add.this.finish();
						}
					}

					@Override
					public void progress(int current, int total) {
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int errorNo, String strMsg) {
					}
				});
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Reply to the save request, filled by JsonHelper; state 0 is the success value the callback
	 * tests.
	 */
	public static class experienceInfo {
		public String info;
		public int state;
	}

	@Override
	protected void _OnResume() {
	}

}
