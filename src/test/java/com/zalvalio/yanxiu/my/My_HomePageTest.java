/*
 * Tests a member's home page from three sides. Another member sees the counts and can take and
 * drop a follow. The owner sees the follows page, where rows can be cancelled, and the fans page.
 * A home page brought back to the front after a second one opened and closed on top of it must
 * still act on its own member. Each test signs in first and opens My_HomePage with a member_id
 * extra.
 */
package com.zalvalio.yanxiu.my;

import android.content.Intent;
import android.view.View;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class My_HomePageTest extends AppTest {

    /**
     * Whose home page opens comes only from the member_id extra. Whether it counts as one's own
     * depends on the signed-in account, as the hidden sxandgz view in the second test shows.
     */
    private static My_HomePage home(String member) {
        return open(My_HomePage.class, new Intent().putExtra("member_id", member));
    }

    @Test
    public void anotherMembersHomeShowsItsCountsAndTakesAndDropsAFollow() {
        signIn("13800000002", "123456");
        My_HomePage home = home("1");
        assertEquals("王丽", text(home, R.id.name));
        assertEquals("阳光幼儿园教师", text(home, R.id.work));
        // Counts show as a label with the number in full-width parentheses, for example 粉丝（2）.
        assertEquals(Arrays.asList("记录（2）", "关注（1）", "粉丝（2）"), Arrays.asList(text(home, R.id.t1), text(home, R.id.t2), text(home, R.id.t3)));
        assertEquals("已关注", text(home, R.id.text_gz));

        // This account already follows member 1, so the first click drops the follow and the fan
        // count falls from 2 to 1. The second click takes the follow again.
        home.findViewById(R.id.add_gz).performClick();
        settle();
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("加关注", text(home, R.id.text_gz));
        assertEquals("粉丝（1）", text(home, R.id.t3));
        home.findViewById(R.id.add_gz).performClick();
        settle();
        assertEquals("已关注", text(home, R.id.text_gz));
    }

    @Test
    public void ownHomeListsFollowsThatCanBeDroppedAndFans() {
        signIn("13800000001", "123456");
        My_HomePage home = home("1");
        // On one's own home page the sxandgz view is gone.
        assertEquals(View.GONE, home.findViewById(R.id.sxandgz).getVisibility());
        load();
        View follows = page(home, HomePage_Concern_Fragment.class);
        assertEquals(Arrays.asList("李华"), texts(follows, R.id.listview, "nickname"));
        View row = rows(follows, R.id.listview).get(0);
        // Follow rows carry a visible cancel view. The fans page further down hides the same view.
        assertEquals(View.VISIBLE, row.findViewWithTag("取消关注").getVisibility());
        row.findViewWithTag("取消关注").performClick();
        tapDialog(R.id.queding);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // After the confirmed cancel, the follows page is empty without being reopened.
        assertEquals(Collections.emptyList(), texts(follows, R.id.listview, "nickname"));

        home.findViewById(R.id.r3).performClick();
        load();
        View fans = page(home, HomePage_FS_Fragment.class);
        assertEquals(Arrays.asList("李华", "张敏"), texts(fans, R.id.listview, "nickname"));
        assertEquals(View.GONE, rows(fans, R.id.listview).get(0).findViewWithTag("取消关注").getVisibility());
    }

    @Test
    public void aHomeOpenedOnTopAndClosedLeavesTheFirstHomeFollowingItsOwnMember() {
        signIn("13800000002", "123456");
        // The first home page is set up for member 1, then paused and stopped, as when another
        // activity covers it.
        ActivityController<My_HomePage> first = Robolectric.buildActivity(My_HomePage.class,
                new Intent(RuntimeEnvironment.getApplication(), My_HomePage.class).putExtra("member_id", "1")).setup();
        settle();
        first.pause().stop();
        // A second home page, for member 3, is fully set up and then destroyed before the first is
        // restarted.
        ActivityController<My_HomePage> second = Robolectric.buildActivity(My_HomePage.class,
                new Intent(RuntimeEnvironment.getApplication(), My_HomePage.class).putExtra("member_id", "3")).setup();
        load();
        second.pause().stop().destroy();
        first.restart().resume();
        // The follow click on the restarted page must act on member 1. The toast says the follow
        // was dropped, and the name and button text match member 1's page, so nothing from member
        // 3's page carried over.
        tap(first.get().findViewById(R.id.add_gz));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("王丽", text(first.get(), R.id.name));
        assertEquals("加关注", text(first.get(), R.id.text_gz));
    }
}
