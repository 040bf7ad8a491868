/*
 * Holds the Weibo application key and the OAuth redirect address, both read only through getters.
 */
package Fast.Const;

/**
 * 新浪微博应用设置：App Key 与授权回调地址
 */
public class SinaWeiBo {
	private String App_KEY = "YOUR_WEIBO_APP_KEY";
	private String Redirect_URL = "https://api.weibo.com/oauth2/default.html";

	public String getApp_KEY() {
		return App_KEY;
	}

	public String getRedirect_URL() {
		return Redirect_URL;
	}
}
