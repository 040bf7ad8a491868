/*
 * Drives the workshop topic detail screen against seeded data: each test signs in, opens topic 1
 * and reads the reply list (listView2) and the like grid (gridview) through the AppTest helpers.
 * The first test posts a reply and likes the topic from the same screen. The second follows a
 * reply's button into ReplyInfo and back. In both, rows are re-read only after load(), so the list
 * shows the new data.
 */
package com.zalvalio.yanxiu.home;

import android.content.Intent;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.ReplyInfo;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Home_My_WorkShop_Essence_InfoTest extends AppTest {

    @Test
    public void aTopicShowsItsRepliesAndLikesAndTakesAReplyAndALike() {
        signIn("13800000001", "123456");
        // Topic 1 starts with two replies and one like, so a newly posted reply is expected at
        // index 2 and the first like raises the grid from one entry to two.
        Home_My_WorkShop_Essence_Info topic = show(Home_My_WorkShop_Essence_Info.class, new Intent().putExtra("id", "1"));
        assertEquals("春季户外游戏分享", text(topic, "title"));
        assertEquals(2, items(topic, R.id.listView2).size());
        assertEquals(1, items(topic, R.id.gridview).size());

        topic.__.setText("内容1", "我也试试。");
        tap(topic.__.get("分享"));
        assertEquals("评论成功", toast());
        // The success toast comes before the list is refreshed, so load() runs before the rows are
        // read back.
        load();
        List<Home_My_WorkShop_Essence_Info.replyList.Info> replies = items(topic, R.id.listView2);
        assertEquals("我也试试。", replies.get(2).reply_content);
        assertEquals("王丽", replies.get(2).reply_member_nickname);

        tap(topic.__.get("zan"));
        assertEquals("点赞成功", toast());
        assertEquals("2", text(topic, "zan_cnt"));
        assertEquals(2, items(topic, R.id.gridview).size());
        // A second tap on zan leaves the grid at two entries, so one member adds at most one like.
        tap(topic.__.get("zan"));
        assertEquals(2, items(topic, R.id.gridview).size());
    }

    @Test
    public void aReplyIsAnsweredOnItsOwnScreen() {
        signIn("13800000001", "123456");
        Home_My_WorkShop_Essence_Info topic = show(Home_My_WorkShop_Essence_Info.class, new Intent().putExtra("id", "1"));
        List<Home_My_WorkShop_Essence_Info.replyList.Info> replies = items(topic, R.id.listView2);
        String first = replies.get(0).reply_member_nickname;
        // The row's view tagged 说 opens ReplyInfo for that reply, and next(topic) returns that
        // screen.
        tap(row(topic, R.id.listView2, 0).findViewWithTag("说"));
        ReplyInfo reply = next(topic);
        reply.__.setText("内容", "谢谢分享！");
        tap(reply.__.get("发送"));
        assertTrue(reply.isFinishing());

        // The topic screen is asked to refresh through v1 before load(). Without that the finished
        // ReplyInfo would not bring the new row into the list. The new row is third and names the
        // first reply's author as the one answered.
        topic.v1.setDoRefreshing();
        load();
        replies = items(topic, R.id.listView2);
        assertEquals("谢谢分享！", replies.get(2).reply_content);
        assertEquals(first, replies.get(2).reply_to_member_nickname);
    }
}
