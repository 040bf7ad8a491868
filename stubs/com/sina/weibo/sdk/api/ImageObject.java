// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): an image to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public Bitmap image;

    /**
     * Keeps the bitmap itself here, while the SDK compresses it into imageData bytes.
     */
    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
