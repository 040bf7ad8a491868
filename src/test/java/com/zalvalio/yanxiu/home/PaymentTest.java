/*
 * Checks the payment screen against seeded orders. The first test reaches an unpaid order through
 * the My_Order pager, opens Payment from the intent its pay button starts, tries both payment
 * buttons, and confirms the order is still listed unpaid. The second opens Payment directly on an
 * order already paid and expects a refusal toast.
 */
package com.zalvalio.yanxiu.home;

import android.content.Intent;
import android.view.View;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Order;
import com.zalvalio.yanxiu.my.Video_On_Demand_Fragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order: 王丽 (13800000001) has an unpaid order for 体能游戏进阶 (128). */
public class PaymentTest extends AppTest {

    /**
     * Returns the pager page of My_Order that holds Video_On_Demand_Fragment, a fresh screen on
     * every call.
     */
    static View unpaidCourses() {
        return page(show(My_Order.class, new Intent()), Video_On_Demand_Fragment.class);
    }

    @Test
    public void payingThroughTheStandInsLeavesTheOrderUnpaid() {
        signIn("13800000001", "123456");
        View unpaid = unpaidCourses();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) continue;
        // The loop before this drains intents queued while My_Order opened, so the next started
        // activity read below is the one this pay button starts.
        rows(unpaid, R.id.listview).get(0).findViewWithTag("rel_fk").performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("C20240402100000002", pay.getStringExtra("order_no"));
        Payment payment = open(Payment.class, pay);
        // The price text is built from the order's amount, 128 here.
        assertEquals("确认支付￥128", text(payment, "价格"));
        payment.__.get("微信").performClick();
        payment.__.get("支付").performClick();
        // Each attempt is settled before the next payment button is chosen, so the two attempts do
        // not overlap.
        settle();
        payment.__.get("支付宝").performClick();
        payment.__.get("支付").performClick();
        settle();

        // After both attempts the same course is still listed among unpaid orders.
        assertEquals(Arrays.asList("体能游戏进阶"), texts(unpaidCourses(), R.id.listview, "course_name"));
    }

    @Test
    public void anOrderPaidAlreadyIsRefusedWithAMessage() {
        signIn("13800000001", "123456");
        // The extras name an order the seed holds as paid. The submission is refused with 提交失败
        // even though price is "0".
        Payment payment = open(Payment.class, new Intent().putExtra("order_no", "C20240301100000001").putExtra("type", "course")
                .putExtra("price", "0").putExtra("title", "幼儿户外游戏设计"));
        payment.__.get("微信").performClick();
        payment.__.get("支付").performClick();
        settle();
        assertEquals("提交失败", toast());
    }
}
