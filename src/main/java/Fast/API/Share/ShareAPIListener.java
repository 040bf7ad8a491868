/*
 * Receives the result of one share, tagged with the platform it came from.
 */
package Fast.API.Share;

/**
 * 分享结果监听
 */
public interface ShareAPIListener {

	void onSuccess(ShareAPI api);

	void onFail(ShareAPI api, String message);

	void onCancel(ShareAPI api);
}
