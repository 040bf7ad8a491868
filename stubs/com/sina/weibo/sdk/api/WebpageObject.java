// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a web page to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
    public Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
