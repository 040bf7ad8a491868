/*
 * Drives the class news screens of a teacher in her class. The news list shows each item with its
 * @-named parents. The send screen starts a member picker whose result decides who is named, and
 * the new item carries just those names. A news page takes likes, comments and floor replies, and
 * my news lists only her items and deletes one.
 */
package com.zalvalio.myclass;

import android.content.Intent;

import com.zalvalio.classcircle.ClassTest;
import com.zalvalio.yanxiu.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassDynamicsTest extends ClassTest {

    @Test
    public void theClassNewsNamesItsParentsAndSentNewsNotifiesTheChosenOnes() {
        inClass();
        Class_Dynamics news = show(Class_Dynamics.class, new Intent());
        // Parents a news item names are written after its text as @name.
        assertEquals(Arrays.asList("下周一开始实行夏季作息时间。", "今天我们学习了认识颜色，孩子们表现都很棒。@刘洋妈妈 @陈晨爸爸"),
                texts(news, R.id.listView2, "内容"));
        rows(news, R.id.listView2).get(0).findViewWithTag("赞").performClick();
        load();
        // No one had liked the first item, so her like makes 1.
        assertEquals("1", texts(news, R.id.listView2, "zan_cnt").get(0));

        Class_Dynamics_Send send = open(Class_Dynamics_Send.class, new Intent());
        send.__.get("look").performClick();
        // The intent is kept so that the picker's result can be delivered against it.
        Intent choose = shadowOf(send).getNextStartedActivity();
        Member_Selete parents = open(Member_Selete.class, choose);
        assertEquals(Arrays.asList("刘洋妈妈", "陈晨爸爸"), texts(parents, R.id.gridview, "name"));
        // Every parent starts chosen, and tapping row 1 unchooses 陈晨爸爸.
        rows(parents, R.id.gridview).get(1).findViewWithTag("lin").performClick();  // 陈晨爸爸 is not told
        parents.__.get("确定").performClick();
        // receiveResult hands the picker's result code and intent back to the send screen as its
        // activity result.
        shadowOf(send).receiveResult(choose, shadowOf(parents).getResultCode(), shadowOf(parents).getResultIntent());
        assertEquals(Arrays.asList("刘洋妈妈"), texts(send, R.id.gridview, "name"));
        send.__.setText("内容", "明天请带一件雨衣。");
        send.findViewById(com.beltadex.R.id.right).performClick();
        settle();
        assertTrue(send.isFinishing());

        news.v1.setDoRefreshing();
        load();
        // The sent item names only the chosen parent.
        assertEquals("明天请带一件雨衣。@刘洋妈妈", texts(news, R.id.listView2, "内容").get(0));
    }

    @Test
    public void newsShowsItsLikesCommentsAndRepliesAndTakesNewOnes() {
        inClass();
        Class_Dynamics_Info one = show(Class_Dynamics_Info.class, new Intent().putExtra("id", "1"));
        assertEquals("今天我们学习了认识颜色，孩子们表现都很棒。@刘洋妈妈 @陈晨爸爸", text(one, "内容"));
        assertEquals(1, rows(one, R.id.gridview).size());
        one.__.get("zan").performClick();
        settle();
        // Her like adds her to the likers grid, from one to two.
        assertEquals(2, rows(one, R.id.gridview).size());

        one.__.setText("内容1", "谢谢家长配合。");
        one.__.get("分享").performClick();
        load();
        assertEquals(Arrays.asList("孩子回家也在说颜色。", "谢谢家长配合。"), texts(one, R.id.listView2, "comment_content"));

        rows(one, R.id.listView2).get(0).findViewWithTag("头像").performClick();  // the commenting parent's profile
        // The commenter's avatar passes member_id 1001.
        assertEquals("1001", shadowOf(one).getNextStartedActivity().getStringExtra("member_id"));
        rows(one, R.id.listView2).get(0).findViewWithTag("lin").performClick();
        Record_PingLun floor = show(Record_PingLun.class, shadowOf(one).getNextStartedActivity());
        assertEquals(Arrays.asList("张敏 回复 刘洋妈妈:刘洋很认真哦。"), texts(floor, R.id.listView2, "say"));
        floor.__.setText("内容", "明天见。");
        floor.__.get("发送").performClick();
        load();
        // The reply is addressed to the comment's author, 刘洋妈妈, and follows the seeded reply.
        assertEquals("张敏 回复 刘洋妈妈:明天见。", texts(floor, R.id.listView2, "say").get(1));
    }

    @Test
    public void myNewsListsOnlyMineAndDeletesIt() {
        inClass();
        My_Class_Dynamics mine = show(My_Class_Dynamics.class, new Intent());
        // Only her own news item is listed.
        assertEquals(Arrays.asList("今天我们学习了认识颜色，孩子们表现都很棒。@刘洋妈妈 @陈晨爸爸"), texts(mine, R.id.listView2, "内容"));
        rows(mine, R.id.listView2).get(0).findViewWithTag("删除").performClick();
        ShadowToast.reset();
        tapDialog(R.id.queding);
        load();
        // Deleting her only item leaves the refresh with nothing to show.
        assertEquals("亲,没数据啦", ShadowToast.getTextOfLatestToast());  // the list keeps its rows when a refresh finds none
    }
}
