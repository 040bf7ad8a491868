/*
 * Robolectric tests of the share popup. The tests tap its platform entries and check what reaches
 * a ShareAPIListener. Every answer is recorded as one line in answers, in arrival order, so the
 * asserts compare the whole sequence at once. The first test walks four entries of a single popup
 * in turn. The second feeds WeChat responses straight into WeiXin.onResp and expects them at the
 * listener set on Manager.
 */
package Fast.API.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import Fast.Activity.IWBShareActivity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
	/**
	 * Filled by the listener below, one string per callback, e.g. "cancel WeiXin"; toString of the
	 * list gives the bracketed form the asserts compare.
	 */
	private final List<String> answers = new ArrayList<String>();

	private final ShareAPIListener listener = new ShareAPIListener() {
		@Override
		public void onSuccess(ShareAPI api) {
			answers.add("success " + api);
		}

		@Override
		public void onFail(ShareAPI api, String message) {
			answers.add("fail " + api + ": " + message);
		}

		@Override
		public void onCancel(ShareAPI api) {
			answers.add("cancel " + api);
		}
	};

	/**
	 * Clicks the entry tagged with the platform name in the latest popup window, then runs
	 * whatever the click posted to the main looper before the test inspects the result.
	 */
	private void tap(String tag) {
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewWithTag(tag).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachPlatformOfThePopupPassesItsAnswerOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Manager manager = Manager.getInstance(activity);
		manager.setUrl("http://127.0.0.1/share");
		manager.setTitle("标题");
		manager.setDescription("简要");
		manager.setImageUrl("");
		manager.setShareAPIListener(listener);
		manager.show();

		// Weibo answers through the app's answer screen, which hands the failure to the listener.
		tap("新浪微博");
		Intent answer = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY", answer.getAction());
		// Creating the answer screen from the started intent is what delivers the Weibo failure to
		// the listener.
		Robolectric.buildActivity(IWBShareActivity.class, answer).create();
		assertEquals("[fail SinaWeiBo: Error Message: Weibo is not available here]", answers.toString());

		// WeChat is not installed: the user is told so and nothing is sent.
		tap("微信好友");
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// QQ reports its error to its own listener, which only logs it.
		tap("QQ空间");
		// Still only the Weibo entry: the QQ error never reaches the Manager listener.
		assertEquals(1, answers.size());

		tap("复制链接");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://127.0.0.1/share", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	// What WeChat answers to a share: sent, cancelled, or failed to send.
	@Test
	public void aWeChatAnswerReachesTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Manager.getInstance(activity).setShareAPIListener(listener);
		// The codes are taken in order: OK must become success, user cancel must become cancel,
		// and -3 together with its errStr must become a failure carrying that text.
		for (final int code : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, -3}) {
			WeiXin.getInstance(activity).onResp(new BaseResp() {
				{
					errCode = code;
					errStr = code == -3 ? "发送失败" : null;
					// Each response gets a transaction string of its own, e.g. "share-3" for the
					// failed one.
					transaction = "share" + code;
				}

				@Override
				public int getType() {
					return 2;
				}
			});
		}
		assertEquals("[success WeiXin, cancel WeiXin, fail WeiXin: Error Message: 发送失败]", answers.toString());
	}
}
