/*
 * Drives a payment through Pay on a Robolectric activity with a one-cent order. The test then
 * waits for the answer that the pay thread posts to the main looper. It checks that the answer is
 * shown as the 支付失败 toast and that the success callback never runs. Finally it parses a raw result
 * string with PayResult to check that the braces around each value are dropped.
 */
package Fast.API.Payment.Alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Test
	public void anUnpaidAnswerIsReadAsAFailedPayment() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> paid = new ArrayList<String>();
		Pay pay = new Pay(activity);
		pay.setSubject("小米");
		pay.setBody("小米");
		pay.setOrderNo("x123456789");
		pay.setTotal_fee(0.01);
		pay.pay(new Pay.AliPayEvent() {
			@Override
			public void success(String orderNo) {
				paid.add(orderNo);
			}
		});
		// The answer comes from the pay thread through the main looper.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			// Sleeping first gives the pay thread time to post. The loop gives up after 100 rounds
			// of 20 ms, about two seconds, and the assertion below then fails on a null toast.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(paid.isEmpty());

		// Each value in the raw string is wrapped in braces, and the getters return the text
		// between them, so {9000} reads as 9000.
		PayResult result = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}");
		assertEquals("9000", result.getResultStatus());
		assertEquals("partner=\"1\"&success=\"true\"", result.getResult());
	}
}
