/*
 * Lets the user send a private message to the member whose id arrives as the
 * "private_to_member_id" intent extra. _OnInit wires up the back button and the send button.
 * Sending reads the "内容" field and rejects empty text; otherwise it posts the text through
 * addMember_privateInfo, with the sender id taken from the stored login. A reply with state 0
 * closes the screen.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

/**
 * 私信
 */
public class Letter extends BaseActivity
{
	/**
	 * Recipient id, read once from the intent in _OnInit; it is null if the extra is absent.
	 */
	public String private_to_member_id;
	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.letter);
		private_to_member_id=getIntent().getStringExtra("private_to_member_id");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		__.setText(R.id.title, "私信");
		// 发送
		__.get("发送").setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				String 内容=__.getText("内容");
				if (CommonUtily.isNull(内容))
				{
					UtilHelper.MessageShow("请输入内容");
				}else
				{
					// The private type sent from this screen is always "1".
					addMember_privateInfo("1", private_to_member_id, User_Common.getVerify(CurrContext).member_id+"", 内容);
				}
			}
		});
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	protected void _OnResume()
	{
		
	}
	
	
	/**
	 * Shows progress and posts the four fields. On state 0 it closes the activity. The server's
	 * info message is shown either way, and progress is hidden in finish.
	 */
	public void addMember_privateInfo(String private_type, String private_to_member_id, String private_member_id, String private_content)
	{
		UtilHelper.MessageShowPro("正在提交");

		HttpParams params = new HttpParams();
		params.put("private_type", private_type);
		params.put("private_to_member_id", private_to_member_id);
		params.put("private_member_id", private_member_id);
		params.put("private_content", private_content);

		new Connect(CurrContext).post(CommonUtily.url + "/SER/addMember_privateInfo", params, new Connect.HttpListener()
		{
			@Override
			public void success(final String response)
			{
				privateInfo s = new privateInfo();
				JsonHelper.JSON(s, response);
				if (s.state == 0)
				{
					Letter.this.finish();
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
	/**
	 * Target for JsonHelper parsing: state 0 means success, and info is the message to show.
	 */
	public static class privateInfo
	{
		public int state;
		public String info;
	}


}
