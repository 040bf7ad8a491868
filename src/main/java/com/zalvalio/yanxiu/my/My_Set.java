/*
 * Runs the settings screen: it shows and clears the app cache size, toggles a notification switch
 * image, shows the app version, logs out, opens the about page and shares an app invitation.
 * _OnInit wires every row's click handler and sets up the QQ, WeChat and Weibo clients that the
 * sharing methods later use. The fx popup is one sharing path: WeChat and QQ report back through
 * ShareAPIListener callbacks, while Weibo reports back through onResponse. The share method is the
 * other path and passes the invitation to the shared Manager dialog instead.
 */
package com.zalvalio.yanxiu.my;

import Fast.API.Share.Manager;
import Fast.API.Share.QQ;
import Fast.API.Share.ShareAPI;
import Fast.API.Share.ShareAPIListener;
import Fast.API.Share.WeiXin;
import Fast.Activity.BaseActivity;
import Fast.Dialog.BaseDialog;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.AppHelper;
import Fast.Helper.UtilHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.Application.Page;
import com.zalvalio.yanxiu.About_Us;
import com.zalvalio.yanxiu.Login;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_VER;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class My_Set extends BaseActivity implements OnClickListener,IWeiboHandler.Response{
	public static  int pzstate=0;
	/**
	 * Switch state for the notification row: 1 shows the "on" image and 0 shows the "off" image.
	 * It starts at 1 and is only kept in this field.
	 */
	public int  tzstate=1;
	private IWXAPI api;
	private String url = "";
	private String title = "";
	public WeiXin weiXin=null;
	public QQ qq= null;
	private String description = "";
	private String imageUrl = "";
	 /**
	  * Weibo client created in _OnInit; sendSingleMessage sends its requests through it.
	  */
	 IWeiboShareAPI mWeiboShareAPI;
	private String appName = "";
	private ShareAPIListener _shareListener = null;
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * qq and weiXin are only assigned in _OnInit, so this setter must be called after that. The
	 * handlers in fx later replace the listener set here.
	 */
	public void setShareAPIListener(ShareAPIListener shareListener) {
		_shareListener = shareListener;
		qq.setShareAPIListener(_shareListener);
		weiXin.setShareAPIListener(_shareListener);
	}
	public FXmangerEvent FXmangerEvent=null;
	public interface FXmangerEvent {
		/**
		 * 分享回调函数
		 */
		void FXCallback(int Code,String message);
	}
	@Override

	protected void _OnInit() {
		setContentView(R.layout.my_set);
		__.setText(R.id.title,"设置");
		title = "来自学前云社区";
		description = "我正在使用学前云社区APP，赶紧去下载并安装学前云社区APP和我一起玩学习吧";
		imageUrl = "";
		url =CommonUtily.downloadurl;
		// These singletons must exist before fx or setShareAPIListener use them.
		qq=	QQ.getInstance(CurrContext);
		weiXin = WeiXin.getInstance(CurrContext);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(CurrContext, "YOUR_WEIBO_APP_KEY");
		__.get(R.id.righttitle).setVisibility(View.GONE);
		// Shows the cache size text. Any value that starts with "0", such as "0.4", is reduced to
		// "0MB".
		__.setText(R.id.huanc,Page.getInstance().getCurrAppCacheDirSize());
		if(__.getText(R.id.huanc).length()>0){
			if("0".equals(__.getText(R.id.huanc).substring(0, 1))){
				__.setText(R.id.huanc,"0MB");
		}
		}
		// Asks for confirmation first. Only the confirm button deletes the cache directory and
		// resets the label to "0MB".
		__.get("缓存").setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				final BaseDialog dia=new BaseDialog(CurrContext, R.layout.dia_exit);
				dia.show();
				TextView tv=(TextView)dia.findViewById(R.id.Tv);
				tv.setText("确定清空当前缓存吗?");
				dia.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dia.hide();
					}
				});
				dia.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Page.getInstance().deleteCurrAppCacheDir();
						__.setText(R.id.huanc,"0MB");
						dia.hide();
					}
				});
				}
		});
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		__.get("通知").setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Flips between 0 and 1 on each tap, then picks the matching image. Starting from
				// 1, the first tap shows the "off" image.
				tzstate=(tzstate==0)?1:0;
				if(tzstate==0) {
					__.setImageResource("通知", R.drawable.wd_kgg);// 关闭
				}else {
					__.setImageResource("通知", R.drawable.wd_kgk);// 打开
				}
			}
		});
		
		// The label reads "V" followed by the versionName from getAppInfo.
		__.setText("状态内容", "V"+getAppInfo());
		// 注销
		__.get("注销").setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				final BaseDialog dia=new BaseDialog(CurrContext, R.layout.dia_exit);
				dia.show();
				dia.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dia.hide();
					}
				});
				dia.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The "1=1" condition matches every row, so all stored user records are
						// removed. The login screen is then opened.
						new User_VER(CurrContext).deleteWhere("1=1");
						AppHelper.logoutActivity(CurrContext);
						startActivity(new Intent(CurrContext,Login.class));
						dia.hide();
					}
				});
			}
		});
		//关于
		__.get("关于").setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
			
				startActivity(new Intent(CurrContext,About_Us.class));
			}
		});
		//推荐好友
		__.get("推荐好友").setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				share();
			}
		});
	}

	/**
	 * Looks up versionName from the package manager for this app's own package. If the lookup
	 * throws, it returns null.
	 */
	private String getAppInfo() {
		try {
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			int versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
			return versionName;
		} catch (Exception e) {
		}
		return null;
	}
	@Override
	protected void _OnResume() {}

	/**
	 * Fills the Manager singleton with the fixed invitation text and the download URL, then shows
	 * its dialog. Share results go to a listener whose branches all do nothing.
	 */
	public void share(){
		Bitmap im=BitmapFactory.decodeResource(CurrContext.getResources(),
				R.drawable.default_img);
		Manager fx=Manager.getInstance(CurrContext);
		fx.setAppName("来自学前云社区");
		fx.setImageUrl("");
		fx.setUrl(CommonUtily.downloadurl);
		fx.setTitle("学前云社区");
		fx.setDescription("我正在使用学前云社区APP，赶紧去下载并安装学前云社区APP和我一起玩学习吧");
		fx.setShareAPIListener(new ShareAPIListener() {
			@Override
			public void onSuccess(ShareAPI api) {
				
				switch (api) {
				case QQ:
					break;
				case SinaWeiBo:
					break;
				
				default:
					break;
				}
			}
			
			@Override
			public void onFail(ShareAPI api, String arg1) {
			}
			
			@Override
			public void onCancel(ShareAPI api) {
			}
		});
		fx.show();
	}
	/**
	 * 分享
	 */
	public void fx(){
		// Builds a full-screen popup with three share targets and animates its inner panel.
		// Tapping the backdrop or the cancel button hides it.
		final BasePopupWindow popup=new BasePopupWindow(CurrContext, R.layout.poup_fx, WindowType.FullScreen);
		 Animation  scaleAnimation=AnimationUtils.loadAnimation(CurrContext, R.anim.popshow_anim1);
		popup.findViewById(R.id.lin1).startAnimation(scaleAnimation);
		popup.findViewById(R.id.lin).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.hide();
			}
		});
		((TextView)popup.findViewById(R.id.t1)).setText("微信分享");
		((TextView)popup.findViewById(R.id.t2)).setText("微博分享");
		((TextView)popup.findViewById(R.id.t3)).setText("QQ分享");
		popup.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.hide();
			}
		});
		
		popup.findViewById(R.id.weixin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilHelper.MessageShow(CurrContext, "正在分享到微信好友");
				// The share is started before its listener is installed. On success a toast
				// appears and the popup hides; on failure the message is only logged.
				weiXin.doShare(WeiXin.ShareType.HaoYou, url, title,description,imageUrl);
				weiXin.setShareAPIListener(new ShareAPIListener() {	
					@Override
					public void onSuccess(ShareAPI arg0) {
						UtilHelper.MessageShow("微信分享成功~");
						popup.hide();
					}
					
					@Override
					public void onFail(ShareAPI arg0, String arg1) {
						Log.i("test7", "arg1="+arg1);
					}
					
					@Override
					public void onCancel(ShareAPI arg0) {
					}
				});
			}
		});
		popup.findViewById(R.id.weibo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilHelper.MessageShow(CurrContext, "正在分享到微博");
				// The popup hides right away because the Weibo result comes back later through
				// onResponse, not through a listener.
				popup.hide();
				sendSingleMessage();
			}
		});
		popup.findViewById(R.id.qq).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilHelper.MessageShow(CurrContext, "正在分享到QQ好友");
				// The title is passed twice, once as the title and once as the last argument. On
				// success the popup hides; on failure the message is only logged.
				qq.doToQQ(url, title, description, imageUrl, title);
				qq.setShareAPIListener(new ShareAPIListener() {	
					@Override
					public void onSuccess(ShareAPI arg0) {
						UtilHelper.MessageShow("QQ分享成功~");
						popup.hide();
					}
					
					@Override
					public void onFail(ShareAPI arg0, String arg1) {
						Log.i("test7", "arg1="+arg1);
					}
					
					@Override
					public void onCancel(ShareAPI arg0) {
					}
				});
			}
		});
		popup.show(CurrView,0,0,0);
	}

	/**
	 * Sends a text-only Weibo message that contains the description.
	 */
	private void sendSingleMessage() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		TextObject textObject = getTextObj();
		weiboMessage.mediaObject = textObject;
		// 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// 发送请求消息到微博
		mWeiboShareAPI.sendRequest(My_Set.this, request);
	}
	// 创建文本消息对象
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = description;
		return textObject;
	}
	// 创建多媒体（网页）消息对象。
	private WebpageObject getWebpageObj() {
		// Builds a webpage share object with a new GUID, the logo as its thumbnail and the
		// download URL as its action link.
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = description;
		// 设置 Bitmap 类型的图片到网页对象里
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl =CommonUtily.downloadurl;
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {}

	@Override
	public void onClick(View v) {}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Shows a toast for codes 0 (success), 1 (cancel) and 2 (failure, with errMsg). A null
		// response or any other code only produces the log line or nothing.
		if (baseResp != null) {
			Log.i("test1", "baseResp.errCode="+baseResp.errCode);
			switch (baseResp.errCode) {
			case 0:
				Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(
						this,
						"分享失败" + "Error Message: "
								+ baseResp.errMsg, Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	}
}
