/*
 * Checks the find tab of the main screen for a signed-in user. Its first list shows the workshops
 * joined, and a row starts the workshop home with its id. The r2 switch shows the workshop types,
 * and one type opens a list of only its workshops.
 */
package com.zalvalio.frament;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.MainActivity;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.find.Classification;
import com.zalvalio.yanxiu.home.Home_My_WorkShop;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Main_Find_FramentTest extends AppTest {

    @Test
    public void theFindTabOpensAJoinedWorkshopAndTheWorkshopsOfAType() {
        signIn("13800000001", "123456");
        // setup() takes the main screen through create, start and resume, so its tabs can be
        // tapped at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(android.R.id.content).findViewWithTag("发现").performClick();
        load();
        View find = page(main, Main_Find_Frament.class);
        List<Main_Find_Frament.WorkshopMainInfo.Info.Workshop_out> out = items(find, R.id.listView2);
        assertEquals("区域美术创意坊", out.get(0).workshop_name);
        tap(row(find, R.id.listView2, 0).findViewWithTag("lin"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (!Home_My_WorkShop.class.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(main).getNextStartedActivity();
        assertEquals("2", opened.getStringExtra("workshop_id"));

        find.findViewById(R.id.r2).performClick();
        load();
        LinearLayout types = (LinearLayout) find.findViewById(R.id.files);
        // The types strip holds four entries, and child 2 is 艺术教育.
        assertEquals(4, types.getChildCount());
        tap(types.getChildAt(2));
        Classification kind = show(Classification.class, shadowOf(main).getNextStartedActivity());
        assertEquals("艺术教育", text(kind, R.id.title));
        List<Classification.WorkshopTypeList.Info> shops = items(kind, R.id.listView2);
        // Only one workshop has that type, the same one joined above.
        assertEquals(1, shops.size());
        assertEquals("区域美术创意坊", shops.get(0).workshop_name);
    }
}
