// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk). Weibo sign-in is not rebuilt here: every
// sign-in is answered with a WeiboException saying that Weibo is not available.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        // The listener hears the error before authorize returns; the Weibo SDK answers later,
        // after the sign-in screen it opens has finished.
        listener.onWeiboException(new WeiboException(WeiboShareSDK.NOT_AVAILABLE));
    }
}
