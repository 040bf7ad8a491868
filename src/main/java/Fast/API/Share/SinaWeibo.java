/*
 * Shares a web page card, with an optional image, to Sina Weibo. doShare builds a new
 * WeiboMultiMessage and then either downloads the picture into the app's download folder and
 * attaches it as a bitmap, or goes straight to doShareFinish. doShareFinish sends the message with
 * AuthInfo and any saved access token. The final share result is passed to onResponse, which maps
 * errCode 0, 1 and 2 to the listener's success, cancel and fail. Because weiboMessage is shared
 * with the async download callback, a second doShare before a download finishes replaces the
 * message that callback will fill and send.
 */
package Fast.API.Share;

import Fast.Config.AppConfig;
import Fast.Const.SinaWeiBo;
import Fast.Helper.BitmapHelper;
import Fast.Helper.DownLoadHelper;
import Fast.Helper.FileHelper;
import Fast.Helper.UtilHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class SinaWeibo {

	private static final String TAG = "SinaWeibo - Share";
	private static SinaWeibo instance = null;
	private Context context = null;
	private static ShareAPIListener _shareListener = null;

	private SinaWeiBo sinaWeiBo = null;

	/**
	 * Set by doShare, given its image by the download callback, and read by doShareFinish.
	 */
	private WeiboMultiMessage weiboMessage;

	private IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * Used only for the AuthInfo sent with each share request.
	 */
	private final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	private SinaWeibo(Context context) {
		this.context = context;

		sinaWeiBo = AppConfig.get(context).SinaWeiBo;

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, sinaWeiBo.getApp_KEY());
		// Registration happens once, when the single instance is first built.
		mWeiboShareAPI.registerApp();
	}

	public static SinaWeibo getInstance(Context context) {

		if (instance == null) {
			instance = new SinaWeibo(context);
		}
		// Refreshed on every call, because doShareFinish casts it to Activity and the progress
		// dialog and download folder use it.
		instance.context = context;
		return instance;
	}

	/**
	 * 获取图片对象，有图片地址时先下载再分享
	 * 
	 * @param pic_url
	 */
	private void getImageObj(String pic_url) {

		// A null or empty picture URL skips the download and shares the web page alone.
		if (pic_url != null && !pic_url.isEmpty()) {
			Log.i(TAG, "正在下载图片");
			cache_download(pic_url);
		} else {
			doShareFinish();
		}
	}


	private void cache_download(String url) {
		// The progress dialog is hidden on success, failure and cancel alike.
		UtilHelper.showProgrssDialog(context,"");

		String dir = new StringBuilder().append(AppConfig.get(context).getCurrAppDir()).append("/download").toString();

		FileHelper.MkDirs(dir);

		String fileName = FileHelper.getUrlToFileName(url);

		DownLoadHelper.downLoadFile(url, dir, fileName, new DownLoadHelper.DownloadListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProcess(int currValue, int maxValue) {

			}

			@Override
			public void onSuccess(String filePath) {

				UtilHelper.hideProgressDialog();

				Bitmap bitmap = BitmapHelper.getBitmap(filePath);
				// If the downloaded file cannot be decoded, the share still goes ahead without an
				// image.
				if(bitmap != null) {
					weiboMessage.imageObject = new ImageObject();
					weiboMessage.imageObject.setImageObject(bitmap);
				}

				doShareFinish();
			}

			@Override
			public void onFail() {

				UtilHelper.hideProgressDialog();

				// A failed download still sends the share, without an image.
				doShareFinish();
			}

			@Override
			public void onCancel() {

				// On cancel, doShareFinish is not called, so no share request is sent.
				UtilHelper.hideProgressDialog();
			}
		});
	}

	/**
	 * 获取网页对象
	 * 
	 * @param url
	 * @param title
	 * @param description
	 * @return
	 */
	private WebpageObject getWebpageObj(String url, String title, String description) {

		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID is generated for each share.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = description;
		if (url != null && !"".equals(url)) {
			mediaObject.actionUrl = url;
		}
		mediaObject.defaultText = title;

		return mediaObject;
	}

	/**
	 * 发送分享请求
	 */
	public void doShare(String url, String title, String description, String pic_url) {
		weiboMessage = new WeiboMultiMessage();

		weiboMessage.mediaObject = getWebpageObj(url, title, description); // 网页分享功能

		getImageObj(pic_url); // 获取图片
	}

	/**
	 * 新增分享事件观察者
	 *
	 * @param shareListener
	 */
	public void setShareAPIListener(ShareAPIListener shareListener) {
		_shareListener = shareListener;
	}

	private void doShareFinish() {

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		AuthInfo authInfo = new AuthInfo(this.context, sinaWeiBo.getApp_KEY(), sinaWeiBo.getRedirect_URL(), SCOPE);
		Oauth2AccessToken accessToken = Fast.API.OAuth.SinaWeibo.AccessTokenKeeper.readAccessToken(context.getApplicationContext());
		// When no token is saved, an empty string is passed to sendRequest.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}

		mWeiboShareAPI.sendRequest((Activity) context, request, authInfo, token, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				Log.d("SinaWeibo - Share - onError:", "code:" + e.hashCode() + ", msg:"
						+ e.getMessage() + ", detail:" + e.getLocalizedMessage());
			}

			@Override
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				// The token from the auth result is saved, replacing the stored token for later
				// shares.
				Fast.API.OAuth.SinaWeibo.AccessTokenKeeper.writeAccessToken(context.getApplicationContext(), newToken);
				Log.d("SinaWeibo - Share - onComplete", "");
				if (newToken != null) {
					newToken.isSessionValid();
				}
			}

			@Override
			public void onCancel() {
				Log.d("SinaWeibo - Share - onCancel", "");
			}
		});
	}

	public void onResponse(BaseResponse baseResp) {
		// Code 0 reports success, 1 cancel, and 2 failure with errMsg; any other code is ignored.
		switch (baseResp.errCode) {
			case 0:
				Log.d("SinaWeibo - Share - onComplete", "分享成功");
				if (_shareListener != null) {
					_shareListener.onSuccess(ShareAPI.SinaWeiBo);
				}
				break;
			case 1:
				Log.d("SinaWeibo - Share - onCancel", "分享取消");
				if (_shareListener != null) {
					_shareListener.onCancel(ShareAPI.SinaWeiBo);
				}
				break;
			case 2:
				Log.d("SinaWeibo - Share - onCancel", "分享失败");
				if (_shareListener != null) {
					_shareListener.onFail(ShareAPI.SinaWeiBo, "Error Message: " + baseResp.errMsg);
				}
				break;
			default:
				break;
		}
	}
}
