/*
 * Starts a QQ login through the Tencent SDK and reports the result to a LoginCallback as an
 * OAuthInfo. The constructor reads the app id from AppConfig. login casts the stored context to
 * Activity, so the object must be built from an Activity.
 */
package Fast.API.OAuth;

import Fast.Config.AppConfig;
import Fast.Model.OAuthInfo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录
 */
public class QQ {
	private final Context context;
	private final Tencent mTencent;

	public QQ(Context context) {
		this.context = context;
		mTencent = Tencent.createInstance(AppConfig.get(context).QQ.getApp_ID(), context);
	}

	public void login(final LoginCallback callback) {
		mTencent.login((Activity) context, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// The SDK's success response is treated as a JSON object; optString and optLong
				// give empty text or 0 for missing keys instead of throwing.
				JSONObject json = (JSONObject) response;
				OAuthInfo info = new OAuthInfo();
				info.platform = "QQ";
				info.openid = json.optString("openid");
				info.access_token = json.optString("access_token");
				info.expires_in = json.optLong("expires_in");
				callback.success(info);
			}

			@Override
			public void onError(UiError e) {
				Log.d("QQ - OAuth - onError", "code:" + e.errorCode + ", msg:" + e.errorMessage);
				callback.fail(e.errorMessage);
			}

			@Override
			public void onCancel() {
				callback.cancel();
			}
		});
	}
}
