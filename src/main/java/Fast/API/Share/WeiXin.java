/*
 * Shares a web page to WeChat, either to a chat session or to the timeline, through one lazily
 * created instance that holds the SDK handle and the message being built. doShare checks that the
 * client is installed and builds the message, then getImageObj either sends at once or downloads
 * the picture first; the download callback attaches a thumbnail and then sends. onResp takes the
 * SDK's later response and reports it to the static listener. The message and share type are
 * fields set by doShare, so a second doShare before a download finishes replaces what the pending
 * send will use.
 */
package Fast.API.Share;

import Fast.Config.AppConfig;
import Fast.Helper.BitmapHelper;
import Fast.Helper.DownLoadHelper;
import Fast.Helper.FileHelper;
import Fast.Helper.UtilHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享扩展
 *
 */
public class WeiXin {

    private final static String TAG = "WeiXin - Share";
    private Fast.Const.WeiXin weiXin;
    private Context context;
    private IWXAPI wxApi;
    /**
     * Created by the first getInstance call, so the app ID is registered only once per process.
     */
    private static WeiXin instance = null;
    private ShareType shareType;
    private WXMediaMessage msg;
    private Bitmap thumb;
    private static ShareAPIListener _shareListener = null;


    /**
     * 微信分享类型
     */
    public enum ShareType {
        HaoYou, PengYouQuan
    }

    private WeiXin(Context context) {
        this.context = context;
        this.weiXin = AppConfig.get(context).WeiXin;
        wxApi = WXAPIFactory.createWXAPI(this.context, weiXin.getApp_ID());
        wxApi.registerApp(weiXin.getApp_ID());
    }

    public static WeiXin getInstance(Context context) {
        if (instance == null) {
            instance = new WeiXin(context);
        }
        // The context is replaced on every call so dialogs and toasts use the caller's latest
        // context, while wxApi stays bound to the context it was created with.
        instance.context = context;
        return instance;
    }

    /**
     * 通过图片地址加载图片,并且转成bitmap对象
     */
    private void getImageObj(String pic_url) {
        // A null or empty address skips the download and sends the message without a thumbnail.
        if (pic_url != null && !pic_url.isEmpty()) {
            Log.i(TAG, "正在下载图片");
            cache_download(pic_url);
        } else {
            doShareFinish();
        }
    }

    /**
     * 下载图片到指定目录
     */
    private void cache_download(String url) {
        UtilHelper.showProgrssDialog(context, "");
        // Files go to a "download" folder under the app directory, created before the download,
        // with a name derived from the URL.
        String dir = AppConfig.get(context).getCurrAppDir() + "/download";
        FileHelper.MkDirs(dir);
        String fileName = FileHelper.getUrlToFileName(url);
        DownLoadHelper.downLoadFile(url, dir, fileName, new DownLoadHelper.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProcess(int curr, int total) {
            }

            @Override
            public void onSuccess(String filepath) {
                UtilHelper.hideProgressDialog();
                Bitmap bitmap = BitmapHelper.getBitmap(filepath);
                if (bitmap != null) {
                    thumb = createBitmapThumbnail(bitmap);
                    msg.setThumbImage(thumb);
                }
                // The share is sent even when the file cannot be decoded into a bitmap.
                doShareFinish();
            }

            @Override
            public void onFail() {
                UtilHelper.hideProgressDialog();
                // A failed download still shares, just without an image.
                doShareFinish();
            }

            @Override
            public void onCancel() {
                // Cancelling hides the dialog but never sends, so the share is dropped.
                UtilHelper.hideProgressDialog();
            }
        });
    }

    /**
     * 分享到微信
     *
     * @param _shareType
     * @param _url
     * @param _title
     * @param _shareContext
     * @param pic_url
     */
    public void doShare(ShareType _shareType, String _url, String _title, String _shareContext, String pic_url) {

        if (!wxApi.isWXAppInstalled()) {
            UtilHelper.showToast(context,
                    "请安装微信客户端");
        } else {
            shareType = _shareType;
            WXWebpageObject webpage = new WXWebpageObject();
            // An empty or null URL leaves webpageUrl unset.
            if (_url != null && !"".equals(_url)) {
                webpage.webpageUrl = _url;
            }
            msg = new WXMediaMessage(webpage);
            msg.title = _title;
            msg.description = _shareContext;

            getImageObj(pic_url);
        }
    }

    /**
     * 调用微信sdk开始分享
     */
    private void doShareFinish() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Both transaction strings contain "share", which onResp requires before reporting a
        // result.
        switch (shareType) {
            case HaoYou:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.transaction = "share,分享到好友";
                break;
            case PengYouQuan:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                req.transaction = "share,分享到朋友圈";
                break;
        }

        // Only hands the request to WeChat; the outcome arrives later through onResp.
        wxApi.sendReq(req);
    }

    /**
     * 创建缩略图
     */
    private Bitmap createBitmapThumbnail(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // The target is fixed at 99x99 whatever the aspect ratio, e.g. 198x396 gives scales 0.5
        // and 0.25, so the result is 99x99 and stretched.
        int newWidth = 99;
        int newHeight = 99;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
                matrix, true);
        return newBitMap;
    }

    /**
     * 为分享结果添加监听
     *
     * @param shareListener
     */
    public void setShareAPIListener(ShareAPIListener shareListener) {
        // The listener is static, so it is shared by all callers and replaced by the latest one.
        _shareListener = shareListener;
    }

    public void onResp(BaseResp resp) {

        // 2: 发送消息到微信的响应
        if (resp.getType() != 2) {
            return;
        }

        // A null transaction becomes empty so the "share" check below rejects it.
        String tran = resp.transaction == null ? "" : resp.transaction;

        if (tran.indexOf("share") == -1) {
            return;
        }

        // Any other error code (sending failed, access denied, ...) is a failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d(TAG + " - onComplete", "分享成功");
                if (_shareListener != null) {
                    _shareListener.onSuccess(ShareAPI.WeiXin);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d(TAG + " - onCancel", "分享取消");

                if (_shareListener != null) {
                    _shareListener.onCancel(ShareAPI.WeiXin);
                }
                break;
            default:
                Log.d(TAG + " - onFail", "分享失败");
                if (_shareListener != null) {
                    _shareListener.onFail(ShareAPI.WeiXin, "Error Message: " + resp.errStr);
                }
                break;
        }
    }


}
