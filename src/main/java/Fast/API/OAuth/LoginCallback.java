/*
 * Login result callback: subclasses must implement success, while fail and cancel do nothing
 * unless overridden.
 */
package Fast.API.OAuth;

import Fast.Model.OAuthInfo;

/**
 * 第三方登录回调：成功时必须处理，失败与取消可选
 */
public abstract class LoginCallback {

	public abstract void success(OAuthInfo model);

	public void fail(String message) {
	}

	public void cancel() {
	}
}
