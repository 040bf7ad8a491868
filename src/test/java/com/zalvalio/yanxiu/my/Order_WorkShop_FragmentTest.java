package com.zalvalio.yanxiu.my;

import android.content.Intent;
import android.view.View;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class Order_WorkShop_FragmentTest extends AppTest {

    @Test
    public void workshopOrdersAreListedUnpaidOrPaid() {
        signIn("13800000001", "123456");
        View page = page(show(My_Order.class, new Intent()), Order_WorkShop_Fragment.class);
        List<Order_WorkShop_Fragment.orderList.Info> unpaid = items(page, R.id.listview);
        assertEquals("保育实务交流坊", unpaid.get(0).workshop_name);
        assertEquals("付款", ((android.widget.TextView) row(page, R.id.listview, 0).findViewWithTag("付款")).getText().toString());
        page.findViewById(R.id.r2).performClick();
        load();
        assertEquals(Collections.emptyList(), items(page, R.id.listview));

        signIn("13800000002", "123456");
        page = page(show(My_Order.class, new Intent()), Order_WorkShop_Fragment.class);
        page.findViewById(R.id.r2).performClick();
        load();
        List<Order_WorkShop_Fragment.orderList.Info> paid = items(page, R.id.listview);
        assertEquals("保育实务交流坊", paid.get(0).workshop_name);
        assertEquals("已付款", ((android.widget.TextView) row(page, R.id.listview, 0).findViewWithTag("付款")).getText().toString());
    }
}
