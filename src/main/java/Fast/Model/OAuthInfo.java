/*
 * A plain data holder whose string fields start empty, never null.
 */
package Fast.Model;

/**
 * 第三方登录结果：平台、用户标识与授权令牌
 */
public class OAuthInfo {
	public String platform = "";
	public String openid = "";
	public String access_token = "";
	public long expires_in = 0;
}
