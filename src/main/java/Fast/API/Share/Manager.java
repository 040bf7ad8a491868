/*
 * Shows a full-screen popup, anchored at the bottom, with share buttons, and routes each tap by
 * the view's tag to the QQ, WeiXin or SinaWeibo helper using the url, title, description, image
 * and app name set beforehand. One Manager is cached and replaced whenever a different context
 * asks for it. show() must run before any taps are handled, because it attaches the click
 * listeners, and exitPopup plays the hide animation before hiding the window. The share listener
 * set here is passed on to all three helpers.
 */
package Fast.API.Share;

import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.EffectsHelper;
import Fast.Helper.UtilHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.beltadex.R;

/**
 * 第三方分享管理器
 */
public class Manager implements View.OnClickListener {

	/**
	 * Public and checked for null in onClick before each share; each holds the shared instance of
	 * its helper.
	 */
	public WeiXin weiXin = null;
	public SinaWeibo sinaWeibo = null;
	public QQ qq = null;

	private static Manager instance = null;
	private Context context = null;

	private BasePopupWindow wPopup = null;
	
	//分享的内容
	private String url = "";
	private String title = "";
	private String description = "";
	private String imageUrl = "";
	private String appName = "";

	public FXmangerEvent FXmangerEvent = null;
	private ShareAPIListener _shareListener = null;

	private Manager(Context context) {
		this.context = context;

		qq = QQ.getInstance(this.context);
		weiXin = WeiXin.getInstance(this.context);
		sinaWeibo = SinaWeibo.getInstance(this.context);

		wPopup = new BasePopupWindow(context,
				R.layout.fast_api_share_manger, WindowType.FullScreen);
	}

	/**
	 * QQ and SinaWeibo keep the listener in static fields, so it also applies to their cached
	 * instances used by any other Manager.
	 */
	public void setShareAPIListener(ShareAPIListener shareListener) {

		_shareListener = shareListener;
		qq.setShareAPIListener(_shareListener);
		weiXin.setShareAPIListener(_shareListener);
		sinaWeibo.setShareAPIListener(_shareListener);
	}

	/**
	 * 获取实例对象
	 * @param context
	 * @return Manager
	 */
	public static Manager getInstance(Context context) {
		if (instance == null || instance.context != context) {  // the popup belongs to the screen that asks
			// A new Manager starts with empty url, title, description, imageUrl and appName and no
			// share listener, so these must be set again after a context change.
			instance = new Manager(context);
		}
		return instance;
	}

	/**
	 * 设置APP程序名称
	 * @param appName
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	/**
	 * 设置分享的链接
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 设置分享的标题
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 设置分享的描述
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 设置分享的图片，URL地址
	 * @param imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * 显示分享管理窗口
	 */
	public void show() {

		// The cast requires an Activity context; the popup is anchored to its decor view at the
		// bottom.
		wPopup.show(((Activity) context).getWindow().getDecorView(),
				Gravity.BOTTOM);
		
		// These lookups use the same labels that onClick compares view tags against, and the
		// listeners are set again on every show().
		wPopup.__.get("QQ好友").setOnClickListener(this);
		wPopup.__.get("QQ空间").setOnClickListener(this);
		wPopup.__.get("微信好友").setOnClickListener(this);
		wPopup.__.get("微信朋友圈").setOnClickListener(this);
		wPopup.__.get("新浪微博").setOnClickListener(this);
		wPopup.__.get("复制链接").setOnClickListener(this);
		wPopup.__.get("取消").setOnClickListener(this);
		wPopup.__.get("其他").setOnClickListener(this);

		Animation showAnimation = EffectsHelper.getAnimation(context, R.anim.defaule_helper_photohelper_show);
		// The content view starts the show animation and is then made visible; exitPopup reverses
		// this with the hide animation.
		wPopup.__.get("界面").startAnimation(showAnimation);
		wPopup.__.get("界面").setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	private void copy(String str){
		// Above HONEYCOMB the content ClipboardManager with a ClipData is used; otherwise the
		// older text ClipboardManager is used.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {  
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
            ClipData clip = ClipData  
                    .newPlainText("newPlainTextLabel", str);  
            clipboard.setPrimaryClip(clip);  
        } else {  
            android.text.ClipboardManager c = (android.text.ClipboardManager) context  
                    .getSystemService(Context.CLIPBOARD_SERVICE);  
            c.setText(str);  
        }  
	}
	
	@Override
	public void onClick(View v) {

		// Views without a tag are ignored; each tag matches at most one label, so at most one
		// branch runs even though these are separate ifs.
		Object tag = v.getTag();
		if (tag != null) {
			if (tag.equals("QQ好友") && qq != null) {
				UtilHelper.showToast(context, "正在分享到" + tag);
				qq.doToQQ(url, title, description, imageUrl, appName);
			}

			if (tag.equals("QQ空间") && qq != null) {
				UtilHelper.showToast(context, "正在分享到" + tag);
				qq.doToQzone(url, title, description, imageUrl, appName);
			}

			if (tag.equals("微信好友") && weiXin != null) {
				UtilHelper.showToast(context, "正在分享到" + tag);
				weiXin.doShare(WeiXin.ShareType.HaoYou, url, title, description, imageUrl);
			}

			if (tag.equals("微信朋友圈") && weiXin != null) {
				UtilHelper.showToast(context, "正在分享到" + tag);
				weiXin.doShare(WeiXin.ShareType.PengYouQuan, url, title, description, imageUrl);
			}

			if (tag.equals("新浪微博") && sinaWeibo != null) {
				UtilHelper.showToast(context, "正在分享到" + tag);
				sinaWeibo.doShare(url, title, description, imageUrl);
			}

			// 复制链接
			if (tag.equals("复制链接")) {
				// The copy runs and success is reported even when url is empty.
				copy(url);
				UtilHelper.showToast(context, "复制链接成功");
			}

			// Only these two buttons close the popup; the share and copy buttons leave it open.
			if (tag.equals("取消") || tag.equals("其他")) {
				exitPopup();
			}
		}
	}

	public void exitPopup() {
		// The window is hidden only after the hide animation ends, and the hide is posted to a
		// Handler bound to the current thread's Looper so it runs after the animation callback
		// returns.
		Animation showAnimation = EffectsHelper.getAnimation(context, R.anim.defaule_helper_photohelper_hide);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						wPopup.hide();
					}
				});
			}
		});

		wPopup.__.get("界面").startAnimation(showAnimation);
		// The view is set to GONE right after the animation starts, while the window itself stays
		// until onAnimationEnd.
		wPopup.__.get("界面").setVisibility(View.GONE);
	}

	/**
	 * 分享事件处理器
	 */
	public interface FXmangerEvent {

		/**
		 * 回调
		 * @param code
		 * @param message
		 */
		void FXCallback(int code, String message);
	}
}
