package com.zalvalio.frament;

import android.content.Intent;
import android.view.View;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.MainActivity;
import com.zalvalio.yanxiu.message.Message_PingLun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class MessageTabTest extends AppTest {

    @Test
    public void countsWhatIsUnreadTillItIsListedOrAllMarkedRead() {
        signIn("13800000001", "123456");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(android.R.id.content).findViewWithTag("消息").performClick();
        settle();
        assertEquals("1", text(main, "shumu"));
        assertEquals("2", text(main, "shumu_zan"));
        assertEquals("3", text(main, "shumu_xt"));
        assertEquals("1", text(main, "shumu_sx"));
        assertEquals("7", MainActivity.viewNum.getText().toString());

        show(Message_PingLun.class, new Intent());
        c.pause().resume();
        settle();
        assertEquals(View.GONE, Main_Message_Frament.rel.getVisibility());
        assertEquals("6", MainActivity.viewNum.getText().toString());

        tap(page(main, Main_Message_Frament.class).findViewById(com.beltadex.R.id.right));
        assertEquals(View.GONE, Main_Message_Frament.rel2.getVisibility());
        assertEquals(View.GONE, MainActivity.viewNum.getVisibility());
    }
}
