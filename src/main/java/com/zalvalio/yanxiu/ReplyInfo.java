/*
 * Lets a signed-in user write a reply to a topic and post it. _OnInit reads the topic and the
 * reply target from the launching Intent, then wires up the back and send buttons. Send checks
 * that the text is not empty and passes it, the current time and the stored credentials to
 * addTopic_replyInfo. That method posts the form and closes the screen only when the server's JSON
 * reply carries state 0.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

public class ReplyInfo extends BaseActivity {
	String topic_id;
	String reply_to_member_id;
	String reply_to_id;
	String reply_to_member_nickname;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.comment);
		// These three extras are kept in fields so the send click handler can read them later.
		topic_id = getIntent().getStringExtra("topic_id");
		reply_to_member_id = getIntent().getStringExtra("reply_to_member_id");
		reply_to_id = getIntent().getStringExtra("reply_to_id");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		__.setText(R.id.title, "评论");
		__.get("发送").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String 内容 = __.getText("内容");
				// An empty comment stops here with a message, and no request is sent.
				if (CommonUtily.isNull(内容)) {
					UtilHelper.MessageShow("请输入评论内容");
				} else {
					// The reply time is taken from CommonUtily.nowtime() at the moment of the
					// click; appending "" turns a missing extra into the text "null" rather than a
					// null value.
					addTopic_replyInfo(topic_id, 内容, CommonUtily.nowtime(), reply_to_member_id + "", reply_to_id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
				}
			}
		});
	}

	public void addTopic_replyInfo(String topic_id, String reply_content, String reply_time,
								   String reply_to_member_id, String reply_to_id, String user_name, String password) {
		// Shows a progress dialog that stays up until the listener's finish() hides it.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams data = new HttpParams();
		data.put("topic_id", topic_id);
		data.put("reply_content", reply_content);
		data.put("reply_time", reply_time);
		data.put("reply_to_member_id", reply_to_member_id);
		data.put("reply_to_id", reply_to_id);
		data.put("user_name", user_name);
		data.put("password", password);
		Log.i("test1", "reply_content=" + reply_content);
		Log.i("test1", "reply_time=" + reply_time);
		Log.i("test1", "reply_to_member_id=" + reply_to_member_id);
		Log.i("test1", "reply_to_id=" + reply_to_id);
		// The listener's finish() is separate from the activity's, which is why success reaches
		// the activity through ReplyInfo.this.
		new Connect(CurrContext).post(CommonUtily.url + "/SER/addTopic_replyInfo", data, new Connect.HttpListener() {
			@Override
			public void success(String string) {
				replyInfo s = new replyInfo();
				JsonHelper.JSON(s, string);
				// Only state 0 closes the screen; any other state keeps the typed text so the user
				// can send again, and the server's info message is shown in both cases.
				if (s.state == 0) {
					ReplyInfo.this.finish();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int max, int progress) {

			}

			@Override
			public void finish() {
				// Hides the progress dialog opened at the start of addTopic_replyInfo.
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int state, String info) {

			}
		});
	}

	@Override
	protected void _OnResume() {

	}

	/**
	 * Holds the parsed reply: success reads state to decide whether to close and shows info as the
	 * message.
	 */
	public static class replyInfo {
		public int state;
		public String info;
	}
}
