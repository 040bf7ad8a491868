/*
 * Tests the topic collection: a second collect of the same topic is refused, so the collection
 * list shows the topic exactly once. Deleting its row and confirming leaves the list empty.
 */
package com.zalvalio.yanxiu.my;

import android.content.Intent;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop_Essence_Info;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class My_CollectTest extends AppTest {

    @Test
    public void aCollectedTopicIsListedOnceTillItsCollectionIsDeleted() {
        signIn("13800000001", "123456");
        Home_My_WorkShop_Essence_Info topic = show(Home_My_WorkShop_Essence_Info.class, new Intent().putExtra("id", "1"));
        tap(topic.__.get("收藏"));
        assertEquals("收藏成功", toast());
        // The same button is tapped again on the same topic instance. The refusal is what keeps
        // the list at one row.
        tap(topic.__.get("收藏"));
        assertEquals("您已收藏过该话题", toast());

        My_Collect collect = show(My_Collect.class, new Intent());
        // The list is checked through its bound items, comparing topic_title, rather than through
        // the row views.
        List<My_Collect.collectionList.Info> rows = items(collect, R.id.listview);
        assertEquals(1, rows.size());
        assertEquals("春季户外游戏分享", rows.get(0).topic_title);
        // The delete view is found by the tag 删除 in row 0. After confirming, items is read again
        // from the same screen.
        tap(row(collect, R.id.listview, 0).findViewWithTag("删除"));
        tapDialog(R.id.queding);
        assertEquals("已取消收藏", toast());
        assertEquals(Collections.emptyList(), items(collect, R.id.listview));
    }
}
