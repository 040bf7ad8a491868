/*
 * Screen for adding one education-history record: a save handler checks the school, degree and
 * remark texts and the graduation date, then addMember_edu_experienceInfo posts them together with
 * the stored username and password. When the server answers with state 0, LoginInfo fetches the
 * user's data again from /SER/LoginInfo, hands it to CommonUtily.save and closes the screen. The
 * two requests run in that order, so the stored user data is refreshed only after the record has
 * been added.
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
 * 我的档案_教育经历_添加
 */
public class My_Archives_Edu_Experience_Add extends BaseActivity {

	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_archives_edu_experience_add);

		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		__.setText(R.id.title, "添加教育经历");
		__.setText(R.id.righttitle, "保存");

		// Checks run in order and stop at the first failure, so with both school and degree empty
		// only the school prompt appears and nothing is sent.
		__.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String 毕业院校 = __.getText("毕业院校");
				String 学历 = __.getText("学历");
				String 备注 = __.getText("备注");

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
				// A date field still showing the placeholder 请选择 means no date was picked;
				// otherwise the date text itself is sent as graduation_time.
				if ("请选择".equals(__.getText("开始时间"))) {
					UtilHelper.MessageShow("请选择毕业时间");
					return;
				}

				addMember_edu_experienceInfo(__.getText("开始时间"), 毕业院校, 学历, 备注,
						User_Common.getVerify(CurrContext).username, User_Common
								.getVerify(CurrContext).password);
			}
		});

		// The picker is given the 开始时间 view, and this listener does nothing with the selected
		// value.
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
	 * 新增档案教育经历模块
	 * 
	 * @param graduation_time
	 *            毕业时间
	 * @param graduated_school
	 *            毕业院校
	 * @param education
	 *            学历
	 * @param remarks
	 *            备注
	 * @param user_name
	 * @param password
	 */
	public void addMember_edu_experienceInfo(String graduation_time,
			String graduated_school, String education, String remarks,
			final String user_name, final String password) {

		// The progress dialog stays up through the follow-up LoginInfo request, whose finish
		// callback hides it. If the save fails, it is hidden here instead.
		UtilHelper.MessageShowPro("正在提交");
		// The keys here are the parameter names the /SER/addMember_edu_experienceInfo request
		// carries, and the credentials go with every request.
		HttpParams params = new HttpParams();
		params.put("graduation_time", graduation_time);
		params.put("graduated_school", graduated_school);
		params.put("education", education);
		params.put("remarks", remarks);
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(CurrContext).post(CommonUtily.url
				+ "/SER/addMember_edu_experienceInfo", params,
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
						// If the reply sets no state, it keeps Java's default 0, and 0 is the only
						// value that leads on to LoginInfo.
						experienceInfo s = new experienceInfo();
						JsonHelper.JSON(s, result);
						if (s.state == 0) {
							LoginInfo(user_name, password);
						} else {
							UtilHelper.MessageShowProHide();
						}
						// The server's info text is shown on both branches, after LoginInfo has
						// already been started on success.
						UtilHelper.MessageShow(s.info);
					}

					@Override
					public void progress(int current, int total) {

					}

					@Override
					public void finish() {
					}

					// Only the dialog is hidden here, and the screen stays open with its input.
					@Override
					public void fail(int errorNo, String strMsg) {
						UtilHelper.MessageShowProHide();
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
		// Shows the progress dialog again, although the save request left it up on success; this
		// request's finish callback is what hides it.
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(CurrContext).post(CommonUtily.url + "/SER/LoginInfo",
				params, new Connect.HttpListener() {
					@Override
					public void success(String result) {
						// The reply is parsed into Login.Info, and a state other than 0 leaves the
						// screen open with nothing stored.
						Login.Info s = new Login.Info();
						JsonHelper.JSON(s, result);
						if (s.state == 0) {
							Login.Info.UserInfo info = new Login.Info.UserInfo();
							JsonHelper.JSON(info, s.info);
							// Stores the credentials and the reply, then closes this screen.
							CommonUtily.save(user_name, password, s,
									CurrContext);
							My_Archives_Edu_Experience_Add.this.finish();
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
	 * Reply to the save request, filled by JsonHelper; the callback treats state 0 as success and
	 * shows info to the user.
	 */
	public static class experienceInfo {
		public String info;
		public int state;
	}

	@Override
	protected void _OnResume() {
	}
}
