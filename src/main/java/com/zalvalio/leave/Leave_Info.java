/*
 * Shows one leave request passed in from Leave as a Serializable Info extra, and lets the teacher
 * approve it or reject it with a reason. The status picks the icon and label, and only status 1
 * keeps the review controls visible. Approving posts CheckLeave with operate "1" and an empty
 * reason. Rejecting opens an in-page layer, requires text in 内容, then posts operate "2" with that
 * text. A reply with state 0 closes the screen, and the reply's info is shown in every case.
 */
package com.zalvalio.leave;

import Fast.Activity.BaseActivity;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

/**
 * 批假
 */
public class Leave_Info extends BaseActivity {

	/**
	 * Set once in _OnInit from the "info" extra, and its id identifies the request in CheckLeave.
	 */
	Leave.LeaveListByTeacher.Info info;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.leave_info);
		info = (Leave.LeaveListByTeacher.Info) getIntent().getSerializableExtra("info");

		// Any status other than 1 hides the 审核 controls. Status 3 shows as agreed, and everything
		// else shows as rejected.
		if (info.status == 1) {
			__.setImageResource("图片", R.drawable.pj_daisp);
			__.setText("状态", "待审核");
		} else {
			__.get("审核").setVisibility(View.GONE);
			if (info.status == 3) {
				__.setImageResource("图片", R.drawable.pjg);
				__.setText("状态", "已同意");

			} else {
				__.setImageResource("图片", R.drawable.bohui);
				__.setText("状态", "已驳回");
			}
		}
		__.setText("家长", info.leaver_nickname + "家长的请假");
		__.setText("时间", info.commit_time);
		// leave_type values 1 to 4 map to fixed labels, and any other value leaves the 类型 view
		// untouched.
		if (info.leave_type == 1) {
			__.setText("类型", "事假");
		}
		if (info.leave_type == 2) {
			__.setText("类型", "病假");
		}
		if (info.leave_type == 3) {
			__.setText("类型", "年假");
		}
		if (info.leave_type == 4) {
			__.setText("类型", "未知状态");
		}
		// Keeps the first 10 characters, so start_time must have at least that many or substring
		// throws.
		__.setText("开始时间", info.start_time.substring(0, 10));
		__.setText("天数", info.leave_days + "");
		// Adding "" turns a null reason into the text "null". The next line overwrites it with
		// 暂未填写 whenever CommonUtily.isNull accepts the reason.
		__.setText("事由", info.reason_for_leave + "");
		if (CommonUtily.isNull(info.reason_for_leave)) {
			__.setText("事由", "暂未填写");
		}
		((EditText) __.get("内容")).clearFocus();

		// The rejection layer starts hidden and is opened only by the 驳回 button.
		show(false);

		__.setText(R.id.title, "请假详情");
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		__.get("驳回").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(true);
			}
		});

		// Tapping lin1 closes the layer without submitting, after both keyboard helpers have run.
		__.get(R.id.lin1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtily.hintKbOne(Leave_Info.this);
				CommonUtily.hintKbTwo(Leave_Info.this);
				show(false);
			}
		});

		__.get(R.id.tj).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input only shows a message and leaves the layer open, so a rejection is
				// never sent without a reason.
				String 内容 = __.getText("内容");
				if (CommonUtily.isNull(内容)) {
					UtilHelper.MessageShow("请输入内容");
				} else {
					CommonUtily.hintKbOne(Leave_Info.this);
					CommonUtily.hintKbTwo(Leave_Info.this);
					show(false);
					CheckLeave(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, info.id + "", "2",
							内容);
				}
			}
		});

		// 同意
		__.get("同意").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckLeave(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, info.id + "", "1",
						"");
			}
		});

	}

	/**
	 * Posts the decision as form parameters, with operate "1" to approve or "2" to reject with
	 * reason_rejection. A progress dialog stays up until the finish callback runs.
	 */
	public void CheckLeave(String class_id, String user_name, String password, String leave_id, String operate, String reason_rejection) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("class_id", class_id);
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("leave_id", leave_id);
		params.put("operate", operate); // 1 同意 2 不同意
		params.put("reason_rejection", reason_rejection);
		Log.i("test2", "user_name=" + user_name);
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/CheckLeave", params, new Connect.HttpListener() {

			@Override
			public void success(String response) {
				Check s = new Check();
				JsonHelper.JSON(s, response);
				// State 0 counts as success and closes this screen, so Leave reloads on resume.
				// The server's info text is shown whether or not the request succeeded.
				if (s.state == 0) {
					Leave_Info.this.finish();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int current, int total) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message) {
			}
		});
	}

	public static class Check {
		public int state = 0;
		public String info;
	}

	/**
	 * Switches 驳回弹出层 between VISIBLE and GONE, so the hidden layer takes up no layout space.
	 */
	public void show(boolean isshow) {
		if (isshow) {
			__.get("驳回弹出层").setVisibility(View.VISIBLE);
		} else {
			__.get("驳回弹出层").setVisibility(View.GONE);
		}
	}

	/**
	 * pop美化
	 */
	public void showpop() {
		// Shows the full-screen pop_leave_bf popup, plays popshow_anim1 on its own lin1, and hides
		// the popup when its tj is tapped.
		final BasePopupWindow popupWindow = new BasePopupWindow(CurrContext, R.layout.pop_leave_bf, WindowType.FullScreen);
		popupWindow.show();

		Animation scaleAnimation = AnimationUtils.loadAnimation(CurrContext, R.anim.popshow_anim1);
		popupWindow.findViewById(R.id.lin1).startAnimation(scaleAnimation);

		popupWindow.findViewById(R.id.tj).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.hide();
			}
		});
	}

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
