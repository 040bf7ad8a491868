package com.zalvalio.yanxiu.my;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.WorkshopTest;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class Order_WorkShop_FragmentTest extends WorkshopTest {

    static View page(My_Order orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof Order_WorkShop_Fragment) return f.getView();
        }
        throw new AssertionError("no workshop orders page");
    }

    @Test
    public void workshopOrdersAreListedUnpaidOrPaid() {
        signIn("13800000001", "123456");
        View page = page(show(My_Order.class, new Intent()));
        List<Order_WorkShop_Fragment.orderList.Info> unpaid = rows(page, R.id.listview);
        assertEquals("保育实务交流坊", unpaid.get(0).workshop_name);
        assertEquals("付款", ((android.widget.TextView) row(page, R.id.listview, 0).findViewWithTag("付款")).getText().toString());
        tap(page.findViewById(R.id.r2));
        load();
        assertEquals(Collections.emptyList(), rows(page, R.id.listview));

        signIn("13800000002", "123456");
        page = page(show(My_Order.class, new Intent()));
        tap(page.findViewById(R.id.r2));
        load();
        List<Order_WorkShop_Fragment.orderList.Info> paid = rows(page, R.id.listview);
        assertEquals("保育实务交流坊", paid.get(0).workshop_name);
        assertEquals("已付款", ((android.widget.TextView) row(page, R.id.listview, 0).findViewWithTag("付款")).getText().toString());
    }
}
