package com.zalvalio.yanxiu.home;

import android.content.Intent;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class Home_My_WorkShop_Essence_InfoTest extends AppTest {

    @Test
    public void aTopicShowsItsRepliesAndLikesAndTakesAReplyAndALike() {
        signIn("13800000001", "123456");
        Home_My_WorkShop_Essence_Info topic = show(Home_My_WorkShop_Essence_Info.class, new Intent().putExtra("id", "1"));
        assertEquals("春季户外游戏分享", text(topic, "title"));
        assertEquals(2, items(topic, R.id.listView2).size());
        assertEquals(1, items(topic, R.id.gridview).size());

        topic.__.setText("内容1", "我也试试。");
        tap(topic.__.get("分享"));
        assertEquals("评论成功", toast());
        load();
        List<Home_My_WorkShop_Essence_Info.replyList.Info> replies = items(topic, R.id.listView2);
        assertEquals("我也试试。", replies.get(2).reply_content);
        assertEquals("王丽", replies.get(2).reply_member_nickname);

        tap(topic.__.get("zan"));
        assertEquals("点赞成功", toast());
        assertEquals("2", text(topic, "zan_cnt"));
        assertEquals(2, items(topic, R.id.gridview).size());
        tap(topic.__.get("zan"));
        assertEquals(2, items(topic, R.id.gridview).size());
    }
}
