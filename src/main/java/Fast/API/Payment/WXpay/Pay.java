/*
 * Collects order fields through setters, then pay() builds a PayReq and sends it to the WeChat
 * app. setOrderNo must be called first: without an order number pay() only logs. Without the app
 * installed it only shows a toast. The AppConfig app id is registered in the constructor and
 * reused in every request.
 */
package Fast.API.Payment.WXpay;

import Fast.Config.AppConfig;
import Fast.Helper.UtilHelper;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把订单交给微信客户端支付，没有客户端时提示安装
 */
public class Pay {
	public static String TAG = "WXPay";

	private final Context context;
	private final IWXAPI wxApi;
	private final String appId;
	private double total_fee = 0.0;
	private String subject = "";
	private String body = "";
	private String order_no = null;

	public Pay(Context context) {
		this.context = context;
		appId = AppConfig.get(context).WeiXin.getApp_ID();
		wxApi = WXAPIFactory.createWXAPI(context, appId);
		wxApi.registerApp(appId);
	}

	public void setOrderNo(String order_no) {
		this.order_no = order_no;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setTotal_fee(double total_fee) {
		this.total_fee = total_fee;
	}

	public void pay() {
		if (order_no == null) {
			Log.d(TAG, "OrderNo is null");
			return;
		}
		if (!wxApi.isWXAppInstalled()) {
			UtilHelper.showToast(context, "请安装微信客户端");
			return;
		}
		PayReq req = new PayReq();
		req.appId = appId;
		req.prepayId = order_no;
		// nonceStr and timeStamp are generated on each call; the timestamp is in whole seconds.
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// subject, body and total_fee travel only in extData, joined by '|'. For example, subject
		// A, body B and 9.9 give A|B|9.9.
		req.extData = subject + "|" + body + "|" + total_fee;
		if (!wxApi.sendReq(req)) {
			// sendReq returning false only shows a toast; nothing is reported to the caller.
			UtilHelper.showToast(context, "支付失败");
		}
	}
}
