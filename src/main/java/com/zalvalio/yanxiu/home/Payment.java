/*
 * Shows an order summary taken from the starting intent, lets the user pick one of three payment
 * options, and starts payment for the chosen one. The option handlers write the choice into i and
 * redraw the selection icons through setimage, and the pay button reads i only when clicked. For
 * Alipay it builds a Pay request from title, order_no and price. For WeChat, AddWeiXinOrder posts
 * order_no and type to the server and turns the signed reply into a PayReq sent through api, which
 * _OnInit must create first.
 */
package com.zalvalio.yanxiu.home;

import Fast.API.Payment.Alipay.Pay;
import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.vov.vitamio.utils.Log;

public class Payment extends BaseActivity
{
	/**
	 * All of these are filled from intent extras in _OnInit; price must be a decimal string
	 * because the Alipay path parses it, and type is forwarded with the WeChat order request.
	 */
	public String zfstate, pic, price, order_no, title, type;
	// selected payment method: 0 = balance, 1 = Alipay, 2 = WeChat
	public int i = 1;
	/**
	 * Server reply envelope: state 0 means success, and info then holds a second JSON string that
	 * is parsed again into Info.
	 */
	public static class WeiXinOrder
	{
		public int state;
		public String info;

		/**
		 * appid, partnerid, prepayid, noncestr, timestamp and sign are the fields copied into the
		 * PayReq.
		 */
		public static class Info
		{
			public String appid;
			public String mch_id;
			public String noncestr;
			public String prepayid;
			public String result_code;
			public String return_code;
			public String sign;
			public String timestamp;
			public String code_url;
			public String partnerid;
			public String trade_type;

		}
	}

	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.payment);
		Util.getInstance().addActivity(this);
		zfstate = getIntent().getStringExtra("zfstate");
		pic = getIntent().getStringExtra("pic");
		price = getIntent().getStringExtra("price");
		order_no = getIntent().getStringExtra("order_no");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");

		// Must run before any WeChat payment, since the success callback of AddWeiXinOrder calls
		// sendReq on this instance.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		__.setText("title", title);
		__.setText("price", "￥" + price);
		__.setText("价格", "确认支付￥" + price);

		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageSize(300, 300);
		// pic is appended to the server base URL, so it is expected to be a path relative to
		// CommonUtily.url.
		imageHelper.setImageViewTask(__.getImage("图片"), CommonUtily.url + pic);

		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Payment.this.finish();
			}
		});
		__.setText(R.id.title, "支付订单");
		// Lights the second icon so the initial picture agrees with i starting at 1.
		setimage(0, 1, 0);
		
		__.get("余额").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				i = 0;
				setimage(1, 0, 0);
			}
		});
		__.get("支付宝").setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				i = 1;
				setimage(0, 1, 0);
			}
		});
		__.get("微信").setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				i = 2;
				setimage(0, 0, 1);
			}
		});
		__.get("支付").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (i == 1)
				{
					Pay pay = new Pay(CurrContext);
					pay.setSubject(title);
					pay.setBody("学前云社区");
					pay.setOrderNo(order_no);
					// parseDouble throws on a null or non-numeric price, so the extra must hold a
					// number such as "99.00", which becomes 99.0.
					pay.setTotal_fee(Double.parseDouble(price));
					pay.pay(new Pay.AliPayEvent()
					{
						@Override
						public void success(String out_trade_no)
						{
							Util.getInstance().exit();
						}
					});
				}
				if (i == 2)
				{
					AddWeiXinOrder(order_no);
				}

			}
		});
	}

	@Override
	protected void _OnResume()
	{
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	/**
	 * Each argument maps to one icon, i1, i2 and i3 in order: 0 shows pxzb_wxz and any other value
	 * shows kcdb_gmcg. The callers pass exactly one 1, so setimage(0, 0, 1) lights only i3 for
	 * WeChat.
	 */
	public void setimage(int balanceSelected, int alipaySelected, int wechatSelected)
	{
		if (balanceSelected == 0)
		{
			__.setImageResource("i1", R.drawable.pxzb_wxz);
		}
		else
		{
			__.setImageResource("i1", R.drawable.kcdb_gmcg);
		}
		if (alipaySelected == 0)
		{
			__.setImageResource("i2", R.drawable.pxzb_wxz);
		}
		else
		{
			__.setImageResource("i2", R.drawable.kcdb_gmcg);
		}
		if (wechatSelected == 0)
		{
			__.setImageResource("i3", R.drawable.pxzb_wxz);
		}
		else
		{
			__.setImageResource("i3", R.drawable.kcdb_gmcg);
		}

	}
	private IWXAPI api;
	/**
	 * Opens a progress dialog, posts the order, and leaves hiding the dialog to the listener's
	 * finish callback.
	 */
	public void AddWeiXinOrder(String order_no)
	{
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("order_no", order_no);
		params.put("type", type);
Log.i("test2", "order_no="+order_no);
Log.i("test2", "type="+type);
		Connect http = new Connect(CurrContext);
		http.post(CommonUtily.url + "/SER/AddWeiXinOrder", params, new Connect.HttpListener()
		{

			@Override
			public void success(String json)
			{
				WeiXinOrder weiXinOrder = new WeiXinOrder();
				JsonHelper.JSON(weiXinOrder, json);
				// Rejecting an empty info here means the second parse below never runs on empty
				// input; a nonzero state gets the same toast.
				if (weiXinOrder.state != 0 || TextUtils.isEmpty(weiXinOrder.info))
				{
					Toast.makeText(CurrContext, "提交失败", Toast.LENGTH_SHORT).show();
					return;
				}

				WeiXinOrder.Info info = new WeiXinOrder.Info();
				JsonHelper.JSON(info, weiXinOrder.info);
				PayReq req = new PayReq();
				req.appId = info.appid;
				req.partnerId = info.partnerid;
				req.prepayId = info.prepayid;
				req.nonceStr = info.noncestr;
				req.timeStamp = info.timestamp;
				// This value is a constant, not a server field, so the sign copied below must have
				// been computed for these exact values.
				req.packageValue = "Sign=WXPay";
				req.sign = info.sign;
				req.extData = "app data";
				api.sendReq(req);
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
