/*
 * Adds a training record made of one date and a content text. 保存 checks that the content is filled
 * in and that the 开始时间 field no longer reads "请选择". It then posts both, with the stored username
 * and password, to /SER/addMember_training_experienceInfo. On state 0 the screen reloads the
 * account data through /SER/LoginInfo, saves it with CommonUtily.save and closes; otherwise it
 * shows the server's message and the form stays.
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

public class My_Archives_Train_Experience_Add extends BaseActivity{
	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {
	
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_archives_train_experience_add);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
		__.setText(R.id.title, "添加培训经历");
		
		__.setText(R.id.righttitle, "保存");
		__.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String 培训内容 = __.getText("培训内容");
				// Content is checked before the date, so empty content is reported even when no
				// date was picked.
				if (CommonUtily.isNull(培训内容)) {
					UtilHelper.MessageShow("请输入培训内容");
				} else if ("请选择".equals(__.getText("开始时间"))) {
					UtilHelper.MessageShow("请选择培训时间");
				} else {
					// The 开始时间 text is sent as training_time; this form has no end date.
					addMember_training_experienceInfo(__.getText("开始时间"), 培训内容, User_Common.getVerify(CurrContext).username , User_Common.getVerify(CurrContext).password);
				}
			}
		});
		
		__.get("开始").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is handed the 开始时间 view and its listener does nothing, so the chosen
				// date reaches the request only as that view's text.
				new DatePickerHelper(CurrContext,__.get("开始时间")).DatePickerDialog(new DatePickerHelper.OnDatePickerListener() {
					@Override
					public void onSelected(String Value) {
						
					}
				});	
			}
		});
	}
	
	/**
	 * Hides the dialog in success and fail and leaves finish empty, so the dialog is already
	 * closed when LoginInfo shows its own for the follow-up request.
	 */
	public void addMember_training_experienceInfo(String training_time,String training_content,final String user_name,final String password ){
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("training_time", training_time);
		params.put("training_content", training_content);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url+"/SER/addMember_training_experienceInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String Data) {
				UtilHelper.MessageShowProHide();
				experienceInfo info = new experienceInfo();
				JsonHelper.JSON(info, Data);
				if (info.state == 0) {
					LoginInfo(user_name, password);
				}
				// Runs for any parsed reply, so the server's info text is shown for both accepted
				// and refused adds.
				UtilHelper.MessageShow(info.info);
			}
			@Override
			public void progress(int progress, int max) {}
			@Override
			public void finish() {}
			@Override
			public void fail(int errorCode, String Message) {
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("提交失败");
			}
		});
	}
	
	/**
	 * Closes the screen only after a state 0 reply has been saved. Its finish callback hides the
	 * dialog it opened.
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
					My_Archives_Train_Experience_Add.this.finish();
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
	
	/**
	 * Reply for the add: state 0 means stored, and info is the message to show.
	 */
	public static class experienceInfo {
		public int state;
		public String info;
	}

	@Override
	protected void _OnResume() {
		
	}
}
