/*
 * Edits a workshop's introduction. It shows the current text passed through the Intent. On save it
 * sends the new text, with the stored login name and password, to the update endpoint, and closes
 * on success. The server's info text is shown to the user whatever the result.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Home_My_WorkShop_Jianjie_Update extends BaseActivity {
	String workshop_id;
	String workshop_intro;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}



	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.home_my_workshop_jianjie_update);
		//获取传的工作id
		workshop_id = this.getIntent().getStringExtra("workshop_id");
		workshop_intro = this.getIntent().getStringExtra("workshop_intro");
		
		__.setText(R.id.title, "工作坊简介");
		__.setText("简介", workshop_intro);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Home_My_WorkShop_Jianjie_Update.this.finish();
			}
		});
		__.get("保存").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String 简介 = __.getText("简介");
				// Input that CommonUtily.isNull rejects gets a prompt, and no request is sent.
				if(CommonUtily.isNull(简介)){
					UtilHelper.MessageShow(CurrContext, "请输入简介");
				}else {
					// Despite its name, GetWorkshopDetail here sends the update; the credentials
					// are read from User_Common at the moment of the click.
					GetWorkshopDetail(workshop_id,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,简介);
				}
			}
		});
	}

	@Override
	protected void _OnResume() {
		
	}
	
	/**
	 * 修改简介
	 */

	public void GetWorkshopDetail(final String workshop_id,String user_name,String password,String describe){
		UtilHelper.MessageShowPro(CurrContext,"正在提交");
		Connect connect = new Connect(CurrContext);
		// Each value passes through encodeParam so that it survives as a query value; for example,
		// a space in the intro becomes "+".
		connect.get(CommonUtily.url + "/SER/UpdateWorkshopIntro?user_name=" +encodeParam(user_name)+"&password="+encodeParam(password)+"&workshop_id="+encodeParam(workshop_id)+"&describe="+encodeParam(describe)
				, new Connect.HttpListener() {
					@Override
					public void success(String json) {
						shopDetail s = new shopDetail();
						JsonHelper.JSON(s, json);
						// Only state 0 closes the screen. The message on the next line is shown in
						// both cases, so a rejected save keeps the text for another try.
						if(s.state == 0){
							Home_My_WorkShop_Jianjie_Update.this.finish();
							

						}
						UtilHelper.MessageShow(CurrContext, s.info);
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void progress(int current, int total) {
						
					}

					@Override
					public void fail(int code, String message) {
						
					}
		});
	}
	public static class shopDetail{
		public int state;
		public String info;
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding. UTF-8 is a charset every
	 * Java platform must support, so the catch branch returns the raw value only in theory.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
