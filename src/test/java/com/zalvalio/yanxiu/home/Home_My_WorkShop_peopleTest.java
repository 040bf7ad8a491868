/*
 * Tests the member management screen of a workshop and what its per-member button does. The people
 * helper builds the screen from workshop id, attr, price and member-check extras. The same button
 * tagged 取消关注 opens a dialog whose up and remove actions give different results per workshop:
 * promote to manager, remove, or mute and unmute. Muting is checked by switching account and
 * posting through the post helper, whose toast tells whether posting is allowed.
 */
package com.zalvalio.yanxiu.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class Home_My_WorkShop_peopleTest extends AppTest {

    /**
     * All extras are strings. The price key is used as spelled here, and the tests pass attr "1"
     * or "2", price "0" or "30", and check "0" or "1".
     */
    static Home_My_WorkShop_people people(String id, String attr, String price, String check) {
        return show(Home_My_WorkShop_people.class, new Intent().putExtra("workshop_id", id).putExtra("join_state", "2")
                .putExtra("workshop_attr", attr).putExtra("worshop_price", price).putExtra("workshop_is_member_check", check));
    }

    static List<String> members(Home_My_WorkShop_people screen) {
        List<String> out = new java.util.ArrayList<>();
        // Rows of listView2 come back as Objects and are cast to Member_list for the nickname.
        for (Object m : items(screen, R.id.listView2)) out.add(((Home_My_WorkShop_people.memberList.Info.Member_list) m).member_nickname);
        return out;
    }

    @Test
    public void theCreatorMakesAMemberAManagerAndAManagerRemovesAMember() {
        signIn("13800000003", "123456");
        // In workshop 2 the seed has one manager in mygridview and one ordinary member in
        // listView2.
        Home_My_WorkShop_people screen = people("2", "2", "0", "1");
        assertEquals(1, items(screen, R.id.mygridview).size());
        assertEquals(java.util.Arrays.asList("王丽"), members(screen));
        tap(row(screen, R.id.listView2, 0).findViewWithTag("取消关注"));
        tapDialog(R.id.up);
        assertEquals("已设为管理员", toast());
        // After promotion the member leaves listView2, and the workshop introduction then shows
        // two entries in files.
        load();
        assertEquals(Collections.emptyList(), members(screen));
        Home_My_WorkShop_Info info = open(Home_My_WorkShop_Info.class, new Intent().putExtra("workshop_id", "2").putExtra("join_state", "2"));
        assertEquals(2, ((LinearLayout) info.findViewById(R.id.files)).getChildCount());

        signIn("13800000001", "123456");
        // In workshop 1 the same remove action takes the member out of the list at once, without a
        // reload.
        screen = people("1", "1", "0", "0");
        tap(row(screen, R.id.listView2, 0).findViewWithTag("取消关注"));
        tapDialog(R.id.remove);
        assertEquals("移除成功", toast());
        assertEquals(Collections.emptyList(), members(screen));
    }

    @Test
    public void aManagerOfAPaidWorkshopStopsAMemberPostingAndLetsItPostAgain() {
        signIn("13800000003", "123456");
        // In this paid workshop (price "30") the remove action mutes the member instead of
        // removing it.
        Home_My_WorkShop_people screen = people("3", "2", "30", "0");
        tap(row(screen, R.id.listView2, 0).findViewWithTag("取消关注"));
        tapDialog(R.id.remove);
        assertEquals("禁言成功", toast());
        signIn("13800000002", "123456");
        assertEquals("您已被禁言", post("3"));

        signIn("13800000003", "123456");
        screen = people("3", "2", "30", "0");
        tap(row(screen, R.id.listView2, 0).findViewWithTag("取消关注"));
        // Opened again on a muted member, the dialog's Tv reads as an unmute, and the same remove
        // action lifts the mute.
        assertEquals("解除禁言", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Tv)).getText().toString());
        tapDialog(R.id.remove);
        assertEquals("已解除禁言", toast());
        signIn("13800000002", "123456");
        assertEquals("发布成功", post("3"));
    }

    /** Posts a topic in the workshop and answers what the screen says. */
    static String post(String workshop) {
        // The form is opened directly with only workshop_id, and the right button sends it. The
        // returned toast is the screen's verdict.
        Home_WorkShop_Send_HuaTi form = open(Home_WorkShop_Send_HuaTi.class, new Intent().putExtra("workshop_id", workshop));
        form.__.setText("标题", "午睡巡视");
        form.__.setText("内容", "每十五分钟巡视一次。");
        tap(form.findViewById(R.id.right));
        return toast();
    }
}
