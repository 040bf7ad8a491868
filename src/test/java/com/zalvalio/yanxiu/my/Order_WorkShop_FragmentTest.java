/*
 * Tests two pages of the order screen. The workshop page lists an unpaid order for one account
 * and, on the r2 tab, a paid order for another. The training page is checked by rebinding a
 * reviewed order into the row view of an unreviewed one: it must change its label and start
 * nothing when clicked.
 */
package com.zalvalio.yanxiu.my;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Order_WorkShop_FragmentTest extends AppTest {

    @Test
    public void workshopOrdersAreListedUnpaidOrPaid() {
        signIn("13800000001", "123456");
        View page = page(show(My_Order.class, new Intent()), Order_WorkShop_Fragment.class);
        // The first tab lists unpaid orders. The button tagged 付款 in row 0 reads 付款, and r2 shows
        // that this account has no paid orders.
        List<Order_WorkShop_Fragment.orderList.Info> unpaid = items(page, R.id.listview);
        assertEquals("保育实务交流坊", unpaid.get(0).workshop_name);
        assertEquals("付款", ((android.widget.TextView) row(page, R.id.listview, 0).findViewWithTag("付款")).getText().toString());
        page.findViewById(R.id.r2).performClick();
        load();
        assertEquals(Collections.emptyList(), items(page, R.id.listview));

        // A new sign-in and a new My_Order switch to the second account. Its r2 tab holds the same
        // workshop, with the button reading 已付款.
        signIn("13800000002", "123456");
        page = page(show(My_Order.class, new Intent()), Order_WorkShop_Fragment.class);
        page.findViewById(R.id.r2).performClick();
        load();
        List<Order_WorkShop_Fragment.orderList.Info> paid = items(page, R.id.listview);
        assertEquals("保育实务交流坊", paid.get(0).workshop_name);
        assertEquals("已付款", ((android.widget.TextView) row(page, R.id.listview, 0).findViewWithTag("付款")).getText().toString());
    }

    @Test
    public void aReviewedTrainingDrawnInTheRowOfAnUnreviewedOneOpensNothing() throws Exception {
        // Robolectric keeps started intents in one queue. Taking out the one left by sign-in stops
        // it from failing the assertNull at the end.
        shadowOf(signIn("13800000001", "123456")).getNextStartedActivity();
        // A training order is added by a direct request before the order screen is opened.
        fetch(CommonUtily.url + "/SER/addTraining_orderInfo?user_name=13800000001&password=123456&training_id=1");
        My_Order order = show(My_Order.class, new Intent());
        View page = page(order, Video_Live_Fragment.class);
        page.findViewById(R.id.r2).performClick();
        load();
        ListView list = (ListView) page.findViewById(R.id.listview);
        View unreviewed = row(page, R.id.listview, 0);
        assertEquals("评价", ((android.widget.TextView) unreviewed.findViewWithTag("付款")).getText().toString());
        // getView on the wrapped adapter, with position 1 and the row 0 view as convertView,
        // rebinds the reused row without the list's header positions. The label must change to
        // 已评价.
        View reviewed = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, unreviewed, list);
        assertEquals("已评价", ((android.widget.TextView) reviewed.findViewWithTag("付款")).getText().toString());
        reviewed.findViewWithTag("rel_fk").performClick();
        // After rebinding as reviewed, clicking rel_fk must start no activity, even though the
        // same view showed the unreviewed state before.
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
