/*
 * Shows the details of one listening certificate chosen by the enrol_id extra. On init it reads
 * the stored username and password from User_Common and posts them with enrol_id to the server.
 * When the reply has state 0, its nested info JSON is parsed into Info and bound to the screen,
 * and its picture and listen_code fill an image view and a QR code. The progress dialog is opened
 * before the request and closed only in the listener's finish callback.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Helper.BarCodeHepler;
import Fast.Helper.JsonHelper;
import Fast.Helper.MobileHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

public class TKZ extends BaseActivity
{

	String enrol_id;

	/**
	 * Same two-level reply shape as in Payment: info is a JSON string that is parsed a second
	 * time.
	 */
	public static class ListenTrainingInfo
	{
		public int state;
		public String info;

		public static class Info
		{
			public String training_name;
			public String screenings;
			public String training_address;
			public String kindergarten_base;
			public String training_open_time;
			public String training_telephone;
			public String training_picture;
			/**
			 * listen_code is the text encoded into the QR code, and training_picture is a path
			 * appended to CommonUtily.url.
			 */
			public String listen_code;
		}
	}

	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.tkz);
		__.setText(R.id.title, "听课证详情");
		enrol_id = getIntent().getStringExtra("enrol_id");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TKZ.this.finish();
			}
		});

		// Credentials are read once here, so the request uses whatever User_Common holds when the
		// screen opens.
		getListenTrainingInfo(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, enrol_id);
	}

	@Override
	protected void _OnResume()
	{

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	public void getListenTrainingInfo(String user_name, String password, String enrol_id)
	{
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("enrol_id", enrol_id);
		Connect http = new Connect(CurrContext);
		http.post(CommonUtily.url + "/SER/getListenTrainingInfo", params, new Connect.HttpListener()
		{

			@Override
			public void success(String json)
			{
				ListenTrainingInfo listen = new ListenTrainingInfo();
				JsonHelper.JSON(listen, json);
				// Any other state leaves the screen unfilled without a message, and fail has no
				// handler body.
				if (listen.state == 0)
				{
					ListenTrainingInfo.Info in = new ListenTrainingInfo.Info();
					JsonHelper.JSON(in, listen.info);
					viewBinding.set(CurrView, in);
					imageHelper.setImagePlaceHolder(R.drawable.default_img);
					imageHelper.setImageSize(300, 200);
					imageHelper.setImageViewTask(__.getImage("图片"), CommonUtily.url + in.training_picture);

					// This QR code is 200 dp on a side, twice the size of the one on
					// Payment_True_Listen.
					int size = (int) MobileHelper.dip2px(CurrContext, 200);
					Bitmap pp = BarCodeHepler.createQRCode(in.listen_code, size);
					__.getImage("二维码").setImageBitmap(pp);
				}
			}

			@Override
			public void progress(int progress, int max)
			{

			}

			@Override
			public void fail(int code, String message)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}
		});
	}

}
