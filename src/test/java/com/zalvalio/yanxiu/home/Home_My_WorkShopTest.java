/*
 * Checks workshop home screens against the shared seed: the title, the activity and essence
 * counts, the topic titles, and posting a topic. It covers the three ways to join: a free workshop
 * joins at once, a paid one sends the member to Payment and stays unjoined, and a checked one
 * waits until a manager agrees. A joined member reopens the info screen after the screen resumes.
 * Managers mark or delete any topic, while a member deletes only its own. Whether 发表话题 is visible
 * shows membership throughout.
 */
package com.zalvalio.yanxiu.home;

import android.content.Intent;
import android.view.View;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Workshops. The seed, which the other workshop tests use too: 王丽 (13800000001) made 阳光游戏教研坊
 * (1, free), where 张敏 (…02) is a member; 李华 (…03) made 区域美术创意坊 (2, joined after a
 * manager's check), where 王丽 is a member and 张敏 asked to join and is invited, and 保育实务交流坊
 * (3, paid), where 张敏 is a member.
 */
public class Home_My_WorkShopTest extends AppTest {

    static Home_My_WorkShop home(String id) {
        // Shows a new home screen for the workshop, whose id goes in as a String extra, so each
        // call shows the server's current state.
        return show(Home_My_WorkShop.class, new Intent().putExtra("workshop_id", id));
    }

    static List<String> titles(Home_My_WorkShop home) {
        List<String> out = new ArrayList<>();
        // Each list item is cast to TopicList.Info, and titles keep the list's order.
        for (Object t : items(home, R.id.listView2)) out.add(((Home_My_WorkShop.TopicList.Info) t).title);
        return out;
    }

    @Test
    public void aWorkshopShowsItsTopicsAndCountsAndAPostedTopicJoinsThem() {
        signIn("13800000001", "123456");
        Home_My_WorkShop home = home("1");
        assertEquals("阳光游戏教研坊", text(home, R.id.title));
        // The counts are part of the label text, for example 热门活动(2).
        assertEquals("热门活动(2)", text(home, "热门活动"));
        assertEquals("精华帖(1)", text(home, "精华帖"));
        assertEquals(Arrays.asList("区角材料怎么投放", "春季户外游戏分享"), titles(home));

        tap(home.__.get("发表话题"));
        Home_WorkShop_Send_HuaTi form = open(Home_WorkShop_Send_HuaTi.class, shadowOf(home).getNextStartedActivity());
        form.__.setText("标题", "晨间游戏");
        form.__.setText("内容", "每天十分钟的晨间律动。");
        // The form's right title button sends the topic.
        tap(form.findViewById(R.id.right));
        assertEquals("发布成功", toast());
        assertTrue(form.isFinishing());
        // On a new home screen, the posted topic comes first.
        assertEquals(Arrays.asList("晨间游戏", "区角材料怎么投放", "春季户外游戏分享"), titles(home("1")));
    }

    @Test
    public void aFreeWorkshopIsJoinedAtOnceACheckedOneAfterAManagerAgreesAndAPaidOneStaysUnpaid() {
        signIn("13800000003", "123456");
        Home_My_WorkShop home = home("1");
        // Member …03 is not yet in workshop 1, so 发表话题 is GONE.
        assertEquals(View.GONE, home.__.get("发表话题").getVisibility());
        // For a non-member, rightimage joins. Workshop 1 is free, so a new home at once shows
        // 发表话题.
        tap(home.findViewById(R.id.rightimage));
        assertEquals("加入成功", toast());
        assertEquals(View.VISIBLE, home("1").__.get("发表话题").getVisibility());

        signIn("13800000001", "123456");
        home = home("3");
        tap(home.findViewById(R.id.rightimage));
        assertEquals("该工作坊需付费加入", toast());
        Intent pay = shadowOf(home).getNextStartedActivity();
        while (!Payment.class.getName().equals(pay.getComponent().getClassName())) pay = shadowOf(home).getNextStartedActivity();
        // The price arrives formatted as "30.00".
        assertEquals("30.00", pay.getStringExtra("price"));
        // Being sent to pay does not make the member join.
        assertEquals(View.GONE, home("3").__.get("发表话题").getVisibility());

        signIn("13800000002", "123456");
        tap(home("2").findViewById(R.id.rightimage));
        // Workshop 2 needs a manager's check, so member …02's request only waits.
        assertEquals("您已申请加入，请等待审核", toast());
        signIn("13800000003", "123456");
        // The manager, member …03, sees the pending request on the apply screen.
        Home_My_WorkShop_People_Apply applies = show(Home_My_WorkShop_People_Apply.class, new Intent().putExtra("workshop_id", "2"));
        List<Home_My_WorkShop_People_Apply.JoinCheckList.Info> asked = items(applies, R.id.listView2);
        assertEquals("张敏", asked.get(0).member_nickname);
        tap(row(applies, R.id.listView2, 0).findViewWithTag("同意"));
        assertEquals("已同意加入", toast());
        load();
        // Agreeing removes the request from the list.
        assertEquals(Collections.emptyList(), items(applies, R.id.listView2));
        signIn("13800000002", "123456");
        assertEquals(View.VISIBLE, home("2").__.get("发表话题").getVisibility());
    }

    @Test
    public void aJoinedWorkshopOpensItsInfoWhenTheScreenComesBack() {
        signIn("13800000003", "123456");
        // Built with a controller instead of show, so the same screen can be paused and resumed.
        ActivityController<Home_My_WorkShop> screen = Robolectric.buildActivity(Home_My_WorkShop.class,
                new Intent(RuntimeEnvironment.getApplication(), Home_My_WorkShop.class).putExtra("workshop_id", "1")).setup();
        load();
        Home_My_WorkShop home = screen.get();
        tap(home.findViewById(R.id.rightimage));
        assertEquals("加入成功", toast());
        // Pause then resume makes the screen load again and learn the member has joined; settle
        // lets that answer arrive.
        screen.pause().resume();
        settle();
        while (shadowOf(home).getNextStartedActivity() != null) continue;
        tap(home.findViewById(R.id.rightimage));
        // For a member, rightimage opens Home_My_WorkShop_Info instead of joining.
        assertEquals(Home_My_WorkShop_Info.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aManagerMarksAndDeletesAnyTopicAndAMemberDeletesItsOwn() {
        signIn("13800000001", "123456");
        Home_My_WorkShop home = home("1");
        tap(row(home, R.id.listView2, 0).findViewWithTag("设置"));
        // 设置 opens a dialog, and jing marks the topic as essence, raising the count from 1 to 2.
        tapDialog(R.id.jing);
        assertEquals("已设为精华", toast());
        assertEquals("精华帖(2)", text(home, "精华帖"));
        Home_My_WorkShop_Essence essence = show(Home_My_WorkShop_Essence.class, new Intent().putExtra("workshop_id", "1").putExtra("join_state", "2"));
        assertEquals(2, items(essence, R.id.listView2).size());
        tap(row(essence, R.id.listView2, 1).findViewWithTag("设置"));
        // Deletes the second essence topic; afterwards the home list keeps only 区角材料怎么投放.
        tapDialog(R.id.delete);
        assertEquals("删除成功", toast());
        assertEquals(Arrays.asList("区角材料怎么投放"), titles(home("1")));

        signIn("13800000002", "123456");
        home = home("1");
        View own = row(home, R.id.listView2, 0);
        // On the member's own topic, the t1 label reads 删除.
        assertEquals("删除", ((android.widget.TextView) own.findViewWithTag("t1")).getText().toString());
        tap(own.findViewWithTag("设置"));
        // The member's dialog deletes through queding instead of the jing and delete choices a
        // manager gets.
        tapDialog(R.id.queding);
        assertEquals("删除成功", toast());
        // Deleting the last topic leaves workshop 1's list empty.
        assertEquals(Collections.emptyList(), titles(home("1")));
    }
}
