/*
 * Receives Sina Weibo share responses. onCreate registers the share API with the configured app
 * key and passes the launching intent to it, finishing at once when that intent holds no Weibo
 * response. A response reaching onResponse goes to SinaWeibo's shared instance, and then the
 * screen closes.
 */
package Fast.Activity;

import Fast.API.Share.SinaWeibo;
import Fast.Config.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 新浪微博分享结果的接收界面：微博把分享结果交到这里，再转给 SinaWeibo 的分享监听，然后关闭
 */
public class IWBShareActivity extends Activity implements IWeiboHandler.Response {
	private IWeiboShareAPI mWeiboShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, AppConfig.get(this).SinaWeiBo.getApp_KEY());
		mWeiboShareAPI.registerApp();
		if (!mWeiboShareAPI.handleWeiboResponse(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent delivered to this screen.
		setIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		SinaWeibo.getInstance(this).onResponse(baseResp);
		finish();
	}
}
