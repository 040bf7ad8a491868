/*
 * Sends a WeChat auth request to the WeChat app and reports the outcome later, when the app's
 * reply is passed to the static onResp. The pending LoginCallback waits in a static field between
 * login and onResp. Only one login can wait at a time, and a newer login replaces the earlier
 * callback. A missing WeChat app fails at once without storing the callback.
 */
package Fast.API.OAuth;

import Fast.Config.AppConfig;
import Fast.Helper.UtilHelper;
import Fast.Model.OAuthInfo;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录：授权请求发往微信客户端，结果由 onResp 交回
 */
public class WeiXin {
	private final Context context;
	private final IWXAPI wxApi;
	private static LoginCallback _callback = null;

	public WeiXin(Context context) {
		this.context = context;
		String appId = AppConfig.get(context).WeiXin.getApp_ID();
		wxApi = WXAPIFactory.createWXAPI(context, appId);
		wxApi.registerApp(appId);
	}

	public void login(LoginCallback callback) {
		if (!wxApi.isWXAppInstalled()) {
			UtilHelper.showToast(context, "请安装微信客户端");
			callback.fail("请安装微信客户端");
			return;
		}
		_callback = callback;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login";
		wxApi.sendReq(req);
	}

	/**
	 * 微信客户端的授权结果，授权码作为令牌交回
	 */
	public static void onResp(BaseResp resp) {
		if (_callback == null || !(resp instanceof SendAuth.Resp)) {
			return;
		}
		// Cleared before dispatching, so a repeated or late response cannot fire the same callback
		// twice.
		LoginCallback callback = _callback;
		_callback = null;
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				OAuthInfo info = new OAuthInfo();
				info.platform = "WeiXin";
				info.access_token = ((SendAuth.Resp) resp).code;
				callback.success(info);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				callback.cancel();
				break;
			default:
				callback.fail(resp.errStr);
				break;
		}
	}
}
