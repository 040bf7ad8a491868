/*
 * Edits one professional skill, passed in as a serializable Intent extra under "info", whose name
 * and proficiency prefill the form. 保存 checks both fields, then posts them with the entry id and
 * the stored credentials. A state 0 reply chains /SER/LoginInfo, whose data is saved through
 * CommonUtily.save before the screen closes. Any other reply shows the server message and keeps
 * the form open. Each request shows a progress dialog that its listener hides again.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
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
 * 修改专业技能
 */
public class My_Archives_Professional_Update extends BaseActivity {
	/**
	 * Comes from the starting Intent. Its id ties the update to the existing skill on the server.
	 */
	Login.Info.UserInfo.Professional_SkillsList info;
	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {
	
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_archives_professional_update);
		// The caller must supply a Professional_SkillsList under "info", because the next lines
		// read its fields directly.
		info = ( Login.Info.UserInfo.Professional_SkillsList ) getIntent().getSerializableExtra("info");
		__.setText("技能名称", info.skill_name);
		__.setText("熟练度", info.proficiency);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
		__.setText(R.id.title, "修改专业技能");
		
		__.setText(R.id.righttitle, "保存");
		__.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String 技能名称 = __.getText("技能名称");
				String 熟练度 = __.getText("熟练度");
				if (CommonUtily.isNull(技能名称)) {
					UtilHelper.MessageShow("请输入技能名称");
				} else if (CommonUtily.isNull(熟练度)) {
					UtilHelper.MessageShow("请输入熟练度");
				} else {
					// Concatenating the id with an empty string turns it into text, since the
					// request params take strings.
					updateMember_professional_skillsInfo(info.id+"", 技能名称, 熟练度, User_Common.getVerify(CurrContext).username , User_Common.getVerify(CurrContext).password);
				}
			}
		});
		
	}
	
	/**
	 * The dialog is hidden in finish, and also in fail on failure. A reply that is not state 0
	 * still reaches the user through its info text.
	 */
	public void updateMember_professional_skillsInfo(String id,String skill_name,String proficiency,final String user_name,final String password ){
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("skill_name", skill_name);
		params.put("proficiency", proficiency);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url+"/SER/updateMember_professional_skillsInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String Data) {
				experienceInfo info = new experienceInfo();
				JsonHelper.JSON(info, Data);
				// Only success triggers the account refresh, which ends by closing the screen.
				if (info.state == 0) {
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
			public void fail(int errorCode, String Message) {
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("提交失败");
			}
		});
	}
	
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
					My_Archives_Professional_Update.this.finish();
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
	 * Update reply: state 0 means saved, and info is the text shown.
	 */
	public static class experienceInfo {
		public int state;
		public String info;
	}
}
