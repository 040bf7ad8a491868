/*
 * Screen for editing one existing education-history record passed in through the intent extra
 * "info". The form is filled from that record, and the save handler checks the texts and date
 * before updateMember_edu_experienceInfo posts them with the record's id and the stored
 * credentials. A reply with state 0 starts LoginInfo, which reloads the user's data from
 * /SER/LoginInfo, hands it to CommonUtily.save and closes the screen. The record field is set only
 * in _OnInit and read again when saving, so the id sent belongs to the record that opened the
 * screen.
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
 * 我的档案_教育经历_更新
 */
public class My_Archives_Edu_Experience_Update extends BaseActivity {

	/**
	 * The record being edited, used both to fill the form and to supply the id for the update
	 * request.
	 */
	com.zalvalio.yanxiu.Login.Info.UserInfo.Edu_ExperienceList info;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_archives_edu_experience_update);

		// getSerializableExtra returns null when no "info" extra is present, and the lines below
		// then throw NullPointerException, so callers must supply it.
		info = (com.zalvalio.yanxiu.Login.Info.UserInfo.Edu_ExperienceList) getIntent()
				.getSerializableExtra("info");

		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Keeps only the first ten characters of graduation_time; a value shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		__.setText("开始时间", info.graduation_time.substring(0, 10));
		__.setText("毕业院校", info.graduated_school);
		__.setText("学历", info.education);
		__.setText("备注", info.remarks);

		__.setText(R.id.title, "修改教育经历");
		__.setText(R.id.righttitle, "保存");

		__.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String 毕业院校 = __.getText("毕业院校");
				String 学历 = __.getText("学历");
				String 备注 = __.getText("备注");

				// Each check returns at the first empty field, so one tap shows at most one prompt
				// and sends no request.
				if (CommonUtily.isNull(毕业院校)) {
					UtilHelper.MessageShow("请输入毕业院校");
					return;
				}
				if (CommonUtily.isNull(学历)) {
					UtilHelper.MessageShow("请输入学历");
					return;
				}
				if (CommonUtily.isNull(备注)) {
					UtilHelper.MessageShow("请输入备注");
					return;
				}
				// A date field reading the placeholder 请选择 blocks the save.
				if ("请选择".equals(__.getText("开始时间"))) {
					UtilHelper.MessageShow("请选择毕业时间");
					return;
				}

				// info.id + "" turns the id into text, so an id of 7 is sent as "7".
				updateMember_edu_experienceInfo(
						info.id + "",
						__.getText("开始时间"),
						毕业院校,
						学历,
						备注,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password);
			}
		});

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

	}

	/**
	 * 更新档案教育经历信息
	 * 
	 * @param id
	 *            档案ID
	 * @param graduation_time
	 *            开始时间
	 * @param graduated_school
	 *            毕业院校
	 * @param education
	 *            学历
	 * @param remarks
	 *            备注
	 * @param user_name
	 * @param password
	 */
	public void updateMember_edu_experienceInfo(final String id,
			String graduation_time, String graduated_school, String education,
			String remarks, final String user_name, final String password) {

		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		// id selects which record the server updates, and the other fields carry its new values.
		params.put("id", id);
		params.put("graduation_time", graduation_time);
		params.put("graduated_school", graduated_school);
		params.put("education", education);
		params.put("remarks", remarks);
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(CurrContext).post(CommonUtily.url
				+ "/SER/updateMember_edu_experienceInfo", params,
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
						// A reply that sets no state stays at Java's default 0, is read as success
						// and chains into LoginInfo.
						experienceInfo s = new experienceInfo();
						JsonHelper.JSON(s, result);
						if (s.state == 0) {
							LoginInfo(user_name, password);
						} else {
							UtilHelper.MessageShowProHide();
						}
						// The server message is shown whichever branch ran.
						UtilHelper.MessageShow(s.info);
					}

					@Override
					public void progress(int current, int total) {

					}

					@Override
					public void finish() {
					}

					// On failure the dialog is hidden and a generic failure message appears, while
					// the form keeps its values so the user can retry.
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
		// Shows the progress dialog again, although the update request kept it up; the finish
		// callback below hides it.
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
						// Only state 0 stores the data and closes the screen, and any other state
						// leaves the edit screen open.
						if (s.state == 0) {
							Login.Info.UserInfo info = new Login.Info.UserInfo();
							JsonHelper.JSON(info, s.info);
							CommonUtily.save(user_name, password, s,
									CurrContext);
							// Closes the edit screen after the refreshed data has been stored.
							My_Archives_Edu_Experience_Update.this.finish();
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
	 * Reply to the update request, filled by JsonHelper from the JSON text.
	 */
	public static class experienceInfo {
		public String info;
		public int state;
	}

	@Override
	protected void _OnResume() {
	}

}
