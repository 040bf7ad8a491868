// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the message of a share request.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
    public ImageObject imageObject;
}
