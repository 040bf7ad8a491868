/*
 * Wraps the Tencent SDK to share a link card to QQ friends or to Qzone. One cached instance is
 * created with the app ID from AppConfig, and each getInstance call replaces its context. Results
 * arrive at BaseUiListener, which reports success and cancel to the static share listener and only
 * logs errors.
 */
package Fast.API.Share;

import Fast.Config.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ分享
 */
public class QQ {

	private final String TAG = "QQ - Share";
	private static QQ instance = null;
	private Context context = null;
	/**
	 * Static, so a listener set through any instance is seen by every BaseUiListener.
	 */
	private static ShareAPIListener _shareListener = null;

	// 分享API对象
	private Tencent mTencent;
	private Fast.Const.QQ qq = null;

	private QQ(Context context) {
		this.context = context;
		qq = AppConfig.get(context).QQ;

		// 创建实例
		mTencent = Tencent.createInstance(qq.getApp_ID(), this.context);
	}

	/**
	 * 获取对象实例
	 * 
	 * @param context
	 * @return
	 */
	public static QQ getInstance(Context context) {

		if (instance == null) {
			instance = new QQ(context);
		}
		// Only the context used for the Activity cast is refreshed; mTencent keeps the context it
		// was created with in the constructor.
		instance.context = context;
		return instance;
	}

	/**
	 * 分享结果回调入口，当前为空实现
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * QQ好友分享
	 * 
	 * @param url
	 *            分享链接
	 * @param title
	 *            分享标题
	 * @param description
	 *            分享描述
	 * @param pic_url
	 *            图片地址
	 * @param app_name
	 *            应用名称
	 */
	public void doToQQ(String url, String title, String description, String pic_url, String app_name) {

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", description);

		// targetUrl is added only when url is non-null and non-empty; the other values are put in
		// as given, even if null.
		if (url != null && !"".equals(url)) {
			params.putString("targetUrl", url);
		}

		params.putString("imageUrl", pic_url);
		params.putString("appName", app_name);

		mTencent.shareToQQ((Activity) context, params, new BaseUiListener());
	}

	/**
	 * QQ空间分享
	 * 
	 * @param url
	 *            分享链接
	 * @param title
	 *            分享标题
	 * @param description
	 *            分享描述
	 * @param pic_url
	 *            图片地址
	 * @param app_name
	 *            应用名称
	 */
	public void doToQzone(String url, String title, String description, String pic_url, String app_name) {

		ArrayList<String> imageUrls = new ArrayList<String>();
		// Qzone takes a list of image URLs; with no picture an empty list is sent.
		if (pic_url != null && !pic_url.isEmpty()) {
			imageUrls.add(pic_url);
		}

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", description);
		if (url != null && !"".equals(url)) {
			params.putString("targetUrl", url);
		}
		params.putStringArrayList("imageUrl", imageUrls);
		params.putString("appName", app_name);
		params.putInt("cflag", 1);
		mTencent.shareToQzone((Activity) context, params, new BaseUiListener());
	}

	/**
	 * 新增分享事件观察者
	 * 
	 * @param shareListener
	 */
	public void setShareAPIListener(ShareAPIListener shareListener) {
		_shareListener = shareListener;
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Log.d("QQ - Share - onComplete", "分享成功");
			if (_shareListener != null) {
				// Both friend and Qzone shares report ShareAPI.QQ, so the listener cannot tell
				// them apart.
				_shareListener.onSuccess(ShareAPI.QQ);
			}
		}

		@Override
		public void onError(UiError e) {
			// Errors are only logged; the share listener is never told of a failure from this
			// class.
			Log.d("QQ - Share - onError:", "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			Log.d("QQ - Share - onCancel", "分享取消");
			if (_shareListener != null) {
				_shareListener.onCancel(ShareAPI.QQ);
			}
		}
	}
}
