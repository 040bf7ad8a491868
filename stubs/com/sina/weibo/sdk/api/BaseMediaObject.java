// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the base of the media objects that a share message carries.
package com.sina.weibo.sdk.api;

/**
 * Holds no thumbnail data here, unlike the SDK's class, which also carries thumbData.
 */
public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
}
