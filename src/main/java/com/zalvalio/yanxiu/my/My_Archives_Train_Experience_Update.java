/*
 * Edits one training-experience entry passed in as the serializable extra "info". The form is
 * filled from that entry. 保存 checks the fields and posts them with the stored username and
 * password. A successful update starts a second request that reloads the user's login info, saves
 * it locally and closes the screen. The progress dialog opened by the update stays up across both
 * requests. It is hidden by whichever path ends the chain: a non-zero state or a failure of the
 * update, or the finish callback of the reload.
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

public class My_Archives_Train_Experience_Update extends BaseActivity {
	/**
	 * The entry being edited; its id identifies the record to the server and its fields seed the
	 * form.
	 */
	Login.Info.UserInfo.Training_ExperienceList info;
	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_archives_train_experience_update);
		info=(Login.Info.UserInfo.Training_ExperienceList)getIntent().getSerializableExtra("info");
		// Shows only the first ten characters of training_time; a value shorter than ten
		// characters throws StringIndexOutOfBoundsException and the screen fails to open.
		__.setText("开始时间", info.training_time.substring(0,10));
		__.setText("培训内容", info.training_content);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        __.setText(R.id.title, "修改培训经历");
        __.setText(R.id.righttitle, "保存");
        __.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String 培训内容=__.getText("培训内容");
                // Content is checked before the time, so when both are missing only the content
                // message appears.
                if(CommonUtily.isNull(培训内容)){
                    UtilHelper.MessageShow("请输入培训内容");
                }else if("请选择".equals(__.getText("开始时间"))){
                    UtilHelper.MessageShow("请选择培训时间");
                }else{
                    updateMember_training_experienceInfo(info.id+"", __.getText("开始时间"), 培训内容, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
                }
            }
        });
        __.get("开始").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener ignores the selected value, so the time that gets saved is whatever
				// text the 开始时间 view shows when 保存 is tapped.
				new DatePickerHelper(CurrContext, __.get("开始时间")).DatePickerDialog(new DatePickerHelper.OnDatePickerListener() {
					
					@Override
					public void onSelected(String Value) {
						
					}
				});
			}
		});
	}
	
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnResume() {

	}
	
	public void updateMember_training_experienceInfo(String id,String training_time,String training_content,
    		String user_name,String password){
    	UtilHelper.MessageShowPro("正在提交");
    	HttpParams params = new HttpParams();
    	params.put("id", id);
    	params.put("training_time", training_time);
    	params.put("training_content", training_content);
    	params.put("user_name", user_name);
    	params.put("password", password);
    	new Connect(CurrContext).post(CommonUtily.url+"/SER/updateMember_training_experienceInfo", params, new Connect.HttpListener() {
            
            @Override
            public void success(String response) {
            	// A state of 0 marks success; info carries the server's message, which is shown
            	// whatever the state.
            	experienceInfo s=new experienceInfo();
            	JsonHelper.JSON(s, response);
            	if(s.state==0){
            		// Leaves the progress dialog open; LoginInfo shows it again and its finish
            		// callback hides it.
            		LoginInfo(user_name, password);
            	}else{
            		UtilHelper.MessageShowProHide();
            	}
                UtilHelper.MessageShow(s.info);
            }
            @Override
            public void progress(int progress, int max) {
                
            }
            
            @Override
            public void fail(int httpCode, String e) {
            	UtilHelper.MessageShowProHide();
            	UtilHelper.MessageShow("提交失败");
            }
            
			@Override
            public void finish() {
            	
            }
        });
    }
    
    public static class experienceInfo{
    	public int state;
        public String info;
    }
	
    /**
     * Reloads the account data after an edit so the locally saved copy includes the change; the
     * screen closes only when this reply has state 0, and on any other state or a failure it stays
     * open with no message.
     */
    public void LoginInfo(String user_name,String password){
    	UtilHelper.MessageShowPro("正在提交");
    	HttpParams params = new HttpParams();
    	params.put("user_name", user_name);
    	params.put("password", password);
    	new Connect(CurrContext).post(CommonUtily.url+"/SER/LoginInfo", params, new Connect.HttpListener() {
            
            @Override
            public void success(String response) {
                Login.Info s=new Login.Info();
                JsonHelper.JSON(s, response);
                if(s.state==0){
                    Login.Info.UserInfo info=new Login.Info.UserInfo();
                    JsonHelper.JSON(info, s.info);
                    // Persists the credentials together with the whole parsed response s.
                    CommonUtily.save(user_name, password,s,CurrContext);
                    My_Archives_Train_Experience_Update.this.finish();
                }
            }

            @Override
            public void progress(int progress, int max) {
                
            }

            @Override
            public void fail(int httpCode, String e) {

            }

            @Override
            public void finish() {
            	UtilHelper.MessageShowProHide();
            }
        });
    }
}
