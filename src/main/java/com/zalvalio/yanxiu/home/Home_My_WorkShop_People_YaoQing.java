/*
 * Lets the user invite another user, by name, into the workshop whose id arrives as the
 * "workshop_id" intent extra. The invite button checks the typed name and then opens a confirm
 * dialog. Only the dialog's confirm button posts the invite to the server's WorkshopInvite
 * endpoint, using the stored login credentials. A reply state of 0 closes the screen, and the
 * reply's info text is shown whether or not it succeeded.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Dialog.BaseDialog;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

/**
 * 首页-我的-工作坊成员-成员邀请
 * 
 */
public class Home_My_WorkShop_People_YaoQing extends BaseActivity {
	/**
	 * Read once in _OnInit and sent unchanged with the invite; it is null if the launching intent
	 * lacks the extra.
	 */
	String workshop_id;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.home_my_workshop_people_yaoqing);
		__.setText(R.id.title, "成员邀请");
		workshop_id = getIntent().getStringExtra("workshop_id");

		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.get("邀请").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String 内容 = __.getText("内容");
				// Input that CommonUtily.isNull rejects only shows a prompt, so no dialog opens
				// and no request is sent.
				if (CommonUtily.isNull(内容)) {
					UtilHelper.MessageShow(CurrContext, "请输入需邀请的用户名");
				} else {
					showdia(内容);
				}
			}
		});
	}

	/**
	 * count is the invited user name. The confirm button hides the dialog and sends the invite,
	 * and the cancel button only hides it.
	 */
	public void showdia(final String count) {
		final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dia_exit);
		dialog.show();
		TextView Tv = (TextView) dialog.findViewById(R.id.Tv);
		Tv.setText("确定邀请此用户吗?");
		dialog.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
				// Credentials are read from User_Common at click time rather than cached in a
				// field.
				WorkshopInvite(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, workshop_id, count);
			}
		});

		dialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
	}

	public void WorkshopInvite(String user_name, String password, String workshop_id, String invited_user_name) {
		// The progress indicator shown here is hidden by the listener's finish callback.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("workshop_id", workshop_id);
		params.put("invited_user_name", invited_user_name);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/WorkshopInvite", params, new Connect.HttpListener() {

					@Override
					public void fail(int code, String message) {
					}

					@Override
					public void success(String result) {
						shopInvite s = new shopInvite();
						JsonHelper.JSON(s, result);
						// State 0 means success and the screen closes, but the message below still
						// runs, so the server's info text appears on both paths.
						if (s.state == 0) {
							// Qualified with the outer class because the listener declares its own
							// finish(), which a bare call would reach instead.
							Home_My_WorkShop_People_YaoQing.this.finish();
						}
						UtilHelper.MessageShow(CurrContext, s.info);
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void progress(int current, int count) {

					}
				});
	}

	/**
	 * Reply holder filled by JsonHelper.JSON; only state and info are read.
	 */
	public static class shopInvite {
		public String info;
		public int state;
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void _OnResume() {
	}
}
