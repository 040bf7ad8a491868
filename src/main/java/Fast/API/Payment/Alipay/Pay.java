/*
 * Builds an Alipay order string from the values given through the setters plus the partner,
 * seller, notify URL and RSA private key taken from AppConfig, signs it, and passes it to the
 * SDK's PayTask on a new background thread. The payment result and the account-check result both
 * come back as a Message to mHandler, which shows a toast and, on success only, calls the
 * AliPayEvent passed to pay(). setOrderNo must be called before pay(), or nothing is sent. The
 * context must be an Activity, because pay, check and getSDKVersion cast it for PayTask.
 */
package Fast.API.Payment.Alipay;

import Fast.Config.AppConfig;
import Fast.Const.Alipay;
import Fast.Helper.UtilHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Pay {
	
	
	/**
	 * Holds the callback from the latest pay() call, and mHandler reads it when a result arrives,
	 * so calling pay() again before the first result returns sends that first result to the new
	 * callback.
	 */
	private AliPayEvent _AliPayEvent = null;
	private Alipay alipay = null;

	private double total_fee = 0.0;
	private String subject = "";
	private String body = "";
	/**
	 * Stays null until setOrderNo is called; pay() only logs while it is null, and getOrderInfo
	 * writes this field, not a parameter, as out_trade_no.
	 */
	private String order_no = null;
	private Context context = null;
	
	
	public static String TAG = "AliPay";
	
	
	/**
	 * Partner, seller, notify URL and private key are read once here, so later changes to
	 * AppConfig do not reach this Pay.
	 */
	public Pay(Context activity) {
		this.context = activity;
		
		alipay = AppConfig.get(activity).Alipay;
	}
	
	/**
	 * 设置订单编号
	 * 
	 * @param order_no
	 */
	public void setOrderNo(String order_no) {
		this.order_no = order_no;
	}

	/**
	 * 设置产品名称
	 * 
	 * @param subject
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * 设置产品描述
	 * 
	 * @param body
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * 设置产品价格
	 * 
	 * @param total_fee
	 */
	public void setTotal_fee(double total_fee) {
		this.total_fee = total_fee;
	}
	
	
	/**
	 * 支付
	 * 
	 * @param _AliPayEvent
	 */
	public void pay(AliPayEvent _AliPayEvent) {

		this._AliPayEvent = _AliPayEvent;
		
		if (order_no == null) {
			Log.d(TAG, "OrderNo is null");
		} else {
		
			String orderInfo = getOrderInfo(subject, body, total_fee);
	
			// 对订单做RSA 签名
			String sign = sign(orderInfo);
			try {
				// 仅需对sign 做URL编码
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	
			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
					+ getSignType();
	
			Runnable payRunnable = new Runnable() {
	
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask((Activity) context);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);
	
					Message msg = new Message();
					// SDK_PAY_FLAG tells handleMessage to parse msg.obj as a PayResult string; the
					// check path uses SDK_CHECK_FLAG with a boxed Boolean.
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
	
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}
	
	/**
	 * 检查是否有支付宝快捷支付帐号
	 * 
	 * @param v
	 */
	public void check(View v) {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask((Activity) context);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * 获取SDK版本号
	 */
	public void getSDKVersion() {
		// Unlike pay and check, this calls PayTask on the calling thread and shows the version
		// string directly as a toast.
		PayTask payTask = new PayTask((Activity) context);
		String version = payTask.getVersion();
		UtilHelper.showToast(context, version);
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;


	/**
	 * A Handler built without a Looper binds to the thread that constructs this Pay, so that
	 * thread must have a Looper, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Status "9000" means success and fires the callback, "8000" means pending
				// confirmation, and any other value, including null, which TextUtils.equals
				// accepts, is shown as failure.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					UtilHelper.showToast(context, "支付成功");
					// The callback receives the current order_no field, which is the value at
					// result time, not necessarily the one that was sent.
					if (_AliPayEvent != null)
						_AliPayEvent.success(order_no);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					UtilHelper.showToast(context, "支付结果确认中");
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					UtilHelper.showToast(context, "支付失败");
				}
				Log.d(TAG, "PayResult->" + resultStatus);
				break;
			}
			case SDK_CHECK_FLAG: {
				// msg.obj is the Boolean from checkAccountIfExist, so the toast ends in "true" or
				// "false".
				UtilHelper.showToast(context, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * create the order info. 创建订单信息
	 */
	public String getOrderInfo(String subject, String body, double price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + alipay.getPartner() + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + alipay.getSeller() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + order_no + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + alipay.getNotifyUrl()
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Values are inserted inside quotes exactly as given, without encoding; price goes through
		// Double's string form, so 0.01 gives "0.01" and 100 gives "100.0".
		Log.d(TAG, "getOrderInfo->" + orderInfo);

		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// The key is ten digits of month, day, hour, minute and second, followed by
		// Random.nextInt() with its sign, then cut to 15 characters, so only the first five
		// characters of the random part remain, for example "1234567890" + "-98765..." gives
		// "1234567890-9876".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key += r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// The RSA private key comes from the Alipay config loaded in the constructor; the
		// signature is URL-encoded later, in pay().
		return SignUtils.sign(content, alipay.getRSA_Private());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the sign pair in pay() and not included in the signed text.
		return "sign_type=\"RSA\"";
	}

	
	/**
	 * 支付事件处理
	 *
	 */
	public interface AliPayEvent
	{
		void success(String orderNo);
	}
}
