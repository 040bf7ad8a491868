/*
 * Lets the user post a reply to a record. It reads the record id and the reply being answered from
 * the launching Intent, and titles the screen with that reply's member nickname when there is one.
 * On "发送" it checks the text and posts it to /SER/addRecord_replyInfo with the stored credentials.
 * A reply with state 0 closes the screen, and the server's message is shown in either case.
 */
package com.zalvalio.yanxiu.record;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.HomePage_Record_Info;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

public class Comment extends BaseActivity {

	HomePage_Record_Info.ReplyList.Info info;
	String record_id;
	
	@Override
	protected void _OnResume() {
		
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.comment);
		// Both extras are expected; without "info" the title check below throws
		// NullPointerException.
		info=(HomePage_Record_Info.ReplyList.Info) getIntent().getSerializableExtra("info");
		record_id=getIntent().getStringExtra("record_id");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A reply_member_id of "0" or one CommonUtily.isNull accepts means no member is being
		// answered, so the title is plain "评论"; otherwise the nickname is appended.
		if("0".equals(info.reply_member_id)||CommonUtily.isNull(info.reply_member_id)){
			__.setText(R.id.title,"评论");
		}else{
			__.setText(R.id.title,"评论"+info.reply_member_nickname);
		}
		
		__.get("发送").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String 内容=__.getText("内容");
				
				// Empty text only shows a prompt; nothing is sent.
				if(CommonUtily.isNull(内容)){
					UtilHelper.MessageShow("请输入评论内容");
				}else{
					// The target member and reply ids come from the passed reply and are turned
					// into Strings with +""; the time is CommonUtily.nowtime() at the moment of
					// the tap.
					addRecord_replyInfo(record_id, 内容, CommonUtily.nowtime(), info.reply_member_id+"",info.reply_id+"", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
				}
				
			}
		});
		
	}
	/**
	 * Server reply: state 0 counts as success, and info is the text shown to the user.
	 */
	public static class replyInfo{
		public String info;
		public int state;
	}
	public void addRecord_replyInfo(String record_id,String reply_content,String reply_time,String reply_to_member_id,String reply_to_id,String user_name,String password) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("record_id", record_id);
		params.put("reply_content", reply_content);
		params.put("reply_time", reply_time);
		params.put("reply_to_member_id", reply_to_member_id);
		params.put("reply_to_id", reply_to_id);
		params.put("user_name", user_name);
		params.put("password", password);
		
		Log.i("test1","record_id="+record_id);
		Log.i("test1","reply_content="+reply_content);
		Log.i("test1","reply_time="+reply_time);
		Log.i("test1","reply_to_member_id="+reply_to_member_id);
		Log.i("test1","reply_to_id="+reply_to_id);
		
		new Connect(CurrContext).post(CommonUtily.url + "/SER/addRecord_replyInfo", params, new Connect.HttpListener() {
			@Override public void success(String result) {
				replyInfo s = new replyInfo();
				JsonHelper.JSON(s, result);
				// Any state other than 0 keeps the screen open with the typed text, so the user
				// can send again; info is shown in both cases.
				if(s.state==0){
					Comment.this.finish();
				}
				UtilHelper.MessageShow(s.info);
			}
			@Override public void progress(int current, int max) {
			}
			@Override public void finish() {
				// Hides the progress message shown at the start of addRecord_replyInfo.
				UtilHelper.MessageShowProHide();
			}
			@Override public void fail(int code, String message) {
			}
		});
	}

}
