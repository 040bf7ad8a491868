/*
 * Edits one work-experience entry. The entry arrives as a serializable Intent extra under "info",
 * and its dates and unit fill the form. The 保存 button checks the form, then posts the changes
 * together with the stored username and password. A state 0 reply starts a second request to
 * /SER/LoginInfo, whose result is saved through CommonUtily.save before the screen closes. Any
 * other reply leaves the screen open with the server's message.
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
 * 修改工作经历
 */
public class My_Archives_Experience_Update extends BaseActivity {
	/**
	 * Set once in _OnInit from the Intent. Its id is what identifies the entry to the server when
	 * saving.
	 */
	Login.Info.UserInfo.Work_ExperienceList info;
	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {
	
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_archives_experience_update);
		// The caller must put a Work_ExperienceList under "info", because the next lines read its
		// fields directly.
		info = ( Login.Info.UserInfo.Work_ExperienceList ) getIntent().getSerializableExtra("info");
		__.setText("开始时间", info.date_1);
		__.setText("结束时间", info.date_2);
		__.setText("工作单位", info.work_unit);
		
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
		__.setText(R.id.title, "修改工作经历");
		
		__.setText(R.id.righttitle, "保存");
		__.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String 工作单位 = __.getText("工作单位");
				// Checks run in order and stop at the first problem: empty unit, then start date,
				// then end date. The text "请选择" in a date field counts as no date chosen.
				if (CommonUtily.isNull(工作单位)) {
					UtilHelper.MessageShow("请输入工作单位");
				} else if ("请选择".equals(__.getText("开始时间"))) {
					UtilHelper.MessageShow("请选这开始时间");
				} else if ("请选择".equals(__.getText("结束时间"))) {
					UtilHelper.MessageShow("请选这结束时间");
				} else {
					// Concatenating the id with an empty string turns it into the text the request
					// params take. The credentials come from User_Common.getVerify, not from the
					// form.
					updateMembers_work_experienceInfo(info.id+"", __.getText("开始时间"), __.getText("结束时间"), 工作单位, User_Common.getVerify(CurrContext).username , User_Common.getVerify(CurrContext).password);
				}
			}
		});
		
		__.get("开始").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is given the 开始时间 view itself and the listener is empty, so the
				// chosen date reaches the request only through that view's text, which 保存 reads.
				new DatePickerHelper(CurrContext,__.get("开始时间")).DatePickerDialog(new DatePickerHelper.OnDatePickerListener() {
					@Override
					public void onSelected(String Value) {
						
					}
				});	
			}
		});
		__.get("结束").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerHelper(CurrContext,__.get("结束时间")).DatePickerDialog(new DatePickerHelper.OnDatePickerListener() {
					@Override
					public void onSelected(String Value) {
						
					}
				});	
			}
		});		
	}
	
	/**
	 * Re-fetches the account data after a change. Only a state 0 reply is stored, under the same
	 * credentials, and closes the screen; other replies leave it open.
	 */
	public void LoginInfo(final String user_name,final String password){
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url+"/SER/LoginInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String Data) {
				Login.Info info = new Login.Info();
				JsonHelper.JSON(info, Data);
				if (info.state == 0 ) {
					Login.Info.UserInfo userinfo = new Login.Info.UserInfo();
					JsonHelper.JSON(userinfo, info.info);
					CommonUtily.save(user_name, password, info, CurrContext);
					My_Archives_Experience_Update.this.finish();
				}
			}
			@Override
			public void progress(int progress, int max) {}
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
			@Override
			public void fail(int errorCode, String Message) {}
		});
	}

	@Override
	protected void _OnResume() {

	}
	
	/**
	 * Posts the edited fields with the entry id. On state 0 it chains LoginInfo, and for every
	 * parsed reply it shows the server's info text, so the user sees the message while the refresh
	 * runs.
	 */
	public void updateMembers_work_experienceInfo(String id,String date_1,String date_2,String work_unit,final String user_name,final String password){
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("date_1", date_1);
		params.put("date_2", date_2);
		params.put("work_unit", work_unit);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url+"/SER/updateMembers_work_experienceInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String Data) {
				experienceInfo info = new experienceInfo();
				JsonHelper.JSON(info, Data);
				if (info.state ==0) {
					LoginInfo(user_name, password);
				} 
				UtilHelper.MessageShow(info.info);
			}
			@Override
			public void progress(int progress, int max) {}
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
			@Override
			public void fail(int errorCode, String Message) {}
		});
	}
	
	/**
	 * Reply shape for the update: state 0 means accepted, and info holds the message shown to the
	 * user.
	 */
	public static class experienceInfo {
		public int state;
		public String info;
	}
}
