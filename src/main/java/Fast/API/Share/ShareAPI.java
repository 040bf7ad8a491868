/*
 * The platforms a share can target, passed back with every share result.
 */
package Fast.API.Share;

/**
 * 分享平台
 */
public enum ShareAPI {
	QQ, WeiXin, SinaWeiBo
}
