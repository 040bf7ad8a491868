/*
 * Checks the message tab's unread counts for a signed-in user. Each kind has its own badge, and
 * the main screen sums them. Opening the comment list and coming back clears that kind, and
 * mark-all-read hides every badge. A system message opens a web page served with its title and
 * body.
 */
package com.zalvalio.frament;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.MainActivity;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.message.Message_PingLun;
import com.zalvalio.yanxiu.message.Message_XT;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // The total is the sum of the kinds: 1+2+3+1 = 7.
        assertEquals("7", MainActivity.viewNum.getText().toString());

        show(Message_PingLun.class, new Intent());
        // Pausing and resuming the main screen makes it count again after the comment list was
        // shown.
        c.pause().resume();
        settle();
        assertEquals(View.GONE, Main_Message_Frament.rel.getVisibility());
        // The one comment is now read, so the total drops from 7 to 6 and the comment badge is
        // hidden.
        assertEquals("6", MainActivity.viewNum.getText().toString());

        // The view with id right marks every message read, which hides both the badge group and
        // the total.
        tap(page(main, Main_Message_Frament.class).findViewById(com.beltadex.R.id.right));
        assertEquals(View.GONE, Main_Message_Frament.rel2.getVisibility());
        assertEquals(View.GONE, MainActivity.viewNum.getVisibility());
    }

    @Test
    public void aSystemMessageOpensItsPage() throws Exception {
        signIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(android.R.id.content).findViewWithTag("消息").performClick();
        settle();
        tap(page(main, Main_Message_Frament.class).findViewWithTag("系统消息"));
        Message_XT messages = next(main);
        tap(row(messages, R.id.listView2, 1).findViewWithTag("lin"));  // the older one
        String url = shadowOf((WebView) next(messages).findViewById(R.id.web1)).getLastLoadedUrl();
        assertTrue(url.endsWith("/page/message/1"));
        assertTrue(fetch(url).contains("<h1>欢迎使用学前云社区</h1><p>欢迎加入学前云社区，一起学习成长。</p>"));
    }
}
