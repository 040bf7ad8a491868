/*
 * Collects a one-to-five star rating and a text comment, then posts them with the user's stored
 * credentials. They go to either the course or the training evaluation endpoint, chosen by the
 * "state" intent extra. Star taps call setstart to redraw the five images and store the score in
 * points. The send control checks the text and picks the request. A reply with state 0 closes the
 * screen, and the reply's info text is shown for every parsed reply.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

public class Order_Comment extends BaseActivity {
	/**
	 * Filled from intent extras in _OnInit; state "1" posts course_id, "2" posts training_id, and
	 * any other value means pressing send posts nothing.
	 */
	public String state, course_id,training_id;
	/**
	 * Score sent when no star is tapped; it is kept as a string because it goes straight into
	 * HttpParams.
	 */
	public String points="5";
	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.order_comment);
		state = getIntent().getStringExtra("state");
		course_id = getIntent().getStringExtra("course_id");
		training_id = getIntent().getStringExtra("training_id");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		__.setText(R.id.title, "评价");
		__.get(R.id.start_1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping star N fills stars 1 to N and sets points to N; for example, star 3
				// calls setstart(1, 1, 1, 0, 0) and stores "3".
				setstart(1, 0, 0, 0, 0);
				points="1";
			}
		});
		__.get(R.id.start_2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setstart(1, 1, 0, 0, 0);
				points="2";
			}
		});
		__.get(R.id.start_3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setstart(1, 1, 1, 0, 0);
				points="3";
			}
		});
		__.get(R.id.start_4).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setstart(1, 1, 1, 1, 0);
				points="4";
			}
		});
		__.get(R.id.start_5).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setstart(1, 1, 1, 1, 1);
				points="5";
			}
		});
		__.get("发送").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String 内容 = __.getText("内容");
				// Text that CommonUtily.isNull rejects shows a prompt and stops before any request
				// is made.
				if (CommonUtily.isNull(内容)) {
					UtilHelper.MessageShow("请输入评论内容");
					return;
				}
				// state is read at click time, and each of the two independent checks matches at
				// most one value.
				if("1".equals(state))
				{
					addCourse_evaluationInfo(course_id, 内容, points, User_Common
							.getVerify(CurrContext).username, User_Common
							.getVerify(CurrContext).password);
				}
				if("2".equals(state))
				{
					addTraining_evaluationInfo(training_id, 内容, points, User_Common
							.getVerify(CurrContext).username, User_Common
							.getVerify(CurrContext).password);
				}
			}
		});
	}

	/**
	 * Posts the rating to CommonUtily.url + "/SER/addCourse_evaluationInfo" and shows a progress
	 * message until the listener's finish callback hides it.
	 */
	public void addCourse_evaluationInfo(String course_id,
			String evaluation_content, String points, String user_name,
			String password) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("course_id", course_id);
		params.put("evaluation_content", evaluation_content);
		params.put("points", points);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url
				+ "/SER/addCourse_evaluationInfo", params,
				new Connect.HttpListener() {

					@Override
					public void progress(int pro, int total) {

					}

					@Override
					public void fail(int errorCode, String msg) {
					}

					@Override
					public void success(String json) {
						// The reply is parsed into replyInfo; state 0 closes the screen, and the
						// info text is shown whether or not it closed.
						replyInfo s = new replyInfo();
						JsonHelper.JSON(s, json);
						if(s.state==0)
						{
							// Qualified with Order_Comment.this because an unqualified finish()
							// here would call the listener's own finish callback.
							Order_Comment.this.finish();
						}
						UtilHelper.MessageShow(s.info);
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}
				});
	}
	
	
	public void addTraining_evaluationInfo(String course_id,
			String evaluation_content, String points, String user_name,
			String password) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		// The id posted comes from the training_id field set in _OnInit.
		params.put("training_id", training_id);
		params.put("evaluation_content", evaluation_content);
		params.put("points", points);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url
				+ "/SER/addTraining_evaluationInfo", params,
				new Connect.HttpListener() {

					@Override
					public void progress(int pro, int total) {

					}

					@Override
					public void fail(int errorCode, String msg) {
					}

					@Override
					public void success(String json) {
						replyInfo s = new replyInfo();
						JsonHelper.JSON(s, json);
						if(s.state==0)
						{
							Order_Comment.this.finish();
						}
						UtilHelper.MessageShow(s.info);
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}
				});
	}

	@Override
	protected void _OnResume() {

	}

	/**
	 * Each argument maps to start_1 to start_5 in order; 0 draws star_n, and any other value draws
	 * star_s.
	 */
	public void setstart(int s1, int s2, int s3, int s4, int s5) {
		if (s1 == 0) {
			((ImageView) __.get(R.id.start_1)).setImageResource(R.drawable.star_n);
		} else {

			((ImageView) __.get(R.id.start_1))
					.setImageResource(R.drawable.star_s);
		}
		if (s2 == 0) {
			((ImageView) __.get(R.id.start_2)).setImageResource(R.drawable.star_n);
		} else {

			((ImageView) __.get(R.id.start_2))
					.setImageResource(R.drawable.star_s);
		}
		if (s3 == 0) {
			((ImageView) __.get(R.id.start_3)).setImageResource(R.drawable.star_n);
		} else {

			((ImageView) __.get(R.id.start_3))
					.setImageResource(R.drawable.star_s);
		}
		if (s4 == 0) {
			((ImageView) __.get(R.id.start_4)).setImageResource(R.drawable.star_n);
		} else {

			((ImageView) __.get(R.id.start_4))
					.setImageResource(R.drawable.star_s);
		}
		if (s5 == 0) {
			((ImageView) __.get(R.id.start_5)).setImageResource(R.drawable.star_n);
		} else {

			((ImageView) __.get(R.id.start_5))
					.setImageResource(R.drawable.star_s);
		}
	}

	/**
	 * Target for parsing the JSON reply; both post methods treat state 0 as success.
	 */
	public static class replyInfo {
		public int state;// 返回状态
		public String info;// 返回信息
	}

}
