/*
 * Holds the WeChat application ID, read only through its getter.
 */
package Fast.Const;

/**
 * 微信开放平台应用设置：App ID
 */
public class WeiXin {
	private String App_ID = "YOUR_WECHAT_APP_ID";

	public String getApp_ID() {
		return App_ID;
	}
}
