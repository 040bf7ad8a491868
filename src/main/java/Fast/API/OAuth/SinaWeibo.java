/*
 * Runs a Sina Weibo SSO login and keeps the resulting token. The constructor builds the SsoHandler
 * from the AppConfig app key and redirect URL plus the fixed SCOPE, and casts the context to
 * Activity. The listener passed to authorize checks the token, saves it through AccessTokenKeeper
 * and reports an OAuthInfo. Errors and cancellation are passed to the LoginCallback.
 * AccessTokenKeeper writes and reads a single token in private preferences.
 */
package Fast.API.OAuth;

import Fast.Config.AppConfig;
import Fast.Const.SinaWeiBo;
import Fast.Model.OAuthInfo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 新浪微博登录，令牌保存在 AccessTokenKeeper 中
 */
public class SinaWeibo {
	/**
	 * Comma-separated permission list sent with the authorization request.
	 */
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private final Context context;
	private final SsoHandler ssoHandler;

	public SinaWeibo(Context context) {
		this.context = context;
		SinaWeiBo sinaWeiBo = AppConfig.get(context).SinaWeiBo;
		ssoHandler = new SsoHandler((Activity) context,
				new AuthInfo(context, sinaWeiBo.getApp_KEY(), sinaWeiBo.getRedirect_URL(), SCOPE));
	}

	public void login(final LoginCallback callback) {
		ssoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// A bundle that parses to no token, or to one whose session is not valid, counts
				// as a failure, so success only ever carries a valid session.
				if (token == null || !token.isSessionValid()) {
					callback.fail("授权失败");
					return;
				}
				// Saved under the application context, so storage is not tied to the Activity that
				// started the login.
				AccessTokenKeeper.writeAccessToken(context.getApplicationContext(), token);
				OAuthInfo info = new OAuthInfo();
				info.platform = "SinaWeiBo";
				info.openid = token.getUid();
				info.access_token = token.getToken();
				// getExpiresTime is an absolute time in milliseconds, and this turns it into
				// seconds remaining. For example, an expiry 7,200,000 ms from now gives 7200.
				info.expires_in = (token.getExpiresTime() - System.currentTimeMillis()) / 1000;
				callback.success(info);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				callback.fail(e.getMessage());
			}

			@Override
			public void onCancel() {
				callback.cancel();
			}
		});
	}

	/**
	 * 微博令牌的保存与读取
	 */
	public static class AccessTokenKeeper {
		private static final String PREFERENCES_NAME = "Fast_SinaWeibo_Token";

		public static void writeAccessToken(Context context, Oauth2AccessToken token) {
			if (context == null || token == null) {
				return;
			}
			// The expires_in key holds the absolute expiry time from getExpiresTime, which
			// readAccessToken puts back with setExpiresTime.
			context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
					.putString("uid", token.getUid())
					.putString("access_token", token.getToken())
					.putLong("expires_in", token.getExpiresTime())
					.apply();
		}

		/**
		 * 没有保存过时返回 null
		 */
		public static Oauth2AccessToken readAccessToken(Context context) {
			if (context == null) {
				return null;
			}
			SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			// Whether access_token is present decides if a token was ever saved; a missing uid or
			// expiry then falls back to an empty string and 0.
			if (!pref.contains("access_token")) {
				return null;
			}
			Oauth2AccessToken token = new Oauth2AccessToken();
			token.setUid(pref.getString("uid", ""));
			token.setToken(pref.getString("access_token", ""));
			token.setExpiresTime(pref.getLong("expires_in", 0));
			return token;
		}
	}
}
