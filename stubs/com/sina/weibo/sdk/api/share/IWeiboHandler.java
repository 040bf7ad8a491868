// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): receives the answer to a share request.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
