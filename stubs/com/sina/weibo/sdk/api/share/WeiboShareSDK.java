// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk). Weibo is a share service that is not
// rebuilt here: every share request is answered "failed, not available here" (errCode 2), the way
// the Weibo client answers, by starting this app's activity that handles ACTION_SDK_REQ_ACTIVITY
// with the answer in its extras, which handleWeiboResponse reads back.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String NOT_AVAILABLE = "Weibo is not available here";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                Intent answer = new Intent(ACTION_SDK_REQ_ACTIVITY);
                answer.setPackage(activity.getPackageName());
                answer.putExtra("_weibo_resp_errcode", 2);
                answer.putExtra("_weibo_resp_errstr", NOT_AVAILABLE);
                answer.putExtra("_weibo_transaction", request.transaction);
                activity.startActivity(answer);
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                // In this stub the sign-in info, token and listener are ignored, so the answer is
                // the same errCode 2 failure; the Weibo SDK uses them to share through its web
                // page when the Weibo client is missing.
                return sendRequest(activity, request);
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                response.transaction = intent.getStringExtra("_weibo_transaction");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
