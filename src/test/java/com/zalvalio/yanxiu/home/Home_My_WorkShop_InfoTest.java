/*
 * Tests the workshop introduction screen and the edits made from it. The first test reads the
 * name, counts and introduction, rewrites the introduction through
 * Home_My_WorkShop_Jianjie_Update, and checks a freshly opened screen. The second test edits the
 * tag set in Home_My_WorkShop_BiaoQian, posts a topic under a tag, and lists topics by tag id.
 * Each check reopens Home_My_WorkShop_Info, so the saved data is what gets checked.
 */
package com.zalvalio.yanxiu.home;

import android.content.Intent;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Home_My_WorkShop_InfoTest extends AppTest {

    /**
     * Opens the introduction with join_state "2". The tests call it again after each save rather
     * than reuse an old instance, so the values come from a new load.
     */
    static Home_My_WorkShop_Info info(String id) {
        return open(Home_My_WorkShop_Info.class, new Intent().putExtra("workshop_id", id).putExtra("join_state", "2"));
    }

    @Test
    public void theIntroductionShowsTheWorkshopAndItsCreatorRewritesIt() {
        signIn("13800000001", "123456");
        Home_My_WorkShop_Info info = info("1");
        assertEquals("阳光游戏教研坊", text(info, "坊名"));
        // The member and comment counts are compared as text, both "2" for workshop 1.
        assertEquals("2", text(info, "人数"));
        assertEquals("2", text(info, "评论"));
        assertEquals("以户外游戏和区角活动为主题的园本教研工作坊。", text(info, "简介"));

        tap(info.__.get("编辑"));
        Home_My_WorkShop_Jianjie_Update edit = open(Home_My_WorkShop_Jianjie_Update.class, shadowOf(info).getNextStartedActivity());
        edit.__.setText("简介", "户外游戏教研。");
        tap(edit.__.get("保存"));
        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals("户外游戏教研。", text(info("1"), "简介"));
    }

    @Test
    public void theCreatorsTagsNameTopicsThatAreListedByTag() {
        signIn("13800000001", "123456");
        Home_My_WorkShop_Info info = info("1");
        tap(info.__.get("设置"));
        Home_My_WorkShop_BiaoQian tags = open(Home_My_WorkShop_BiaoQian.class, shadowOf(info).getNextStartedActivity());
        // Closing grid row 1 drops the second seeded tag. Adding 早操 and then tapping righttitle
        // saves the set, so the saved list is the kept first tag followed by the new one.
        tap(row(tags, R.id.gridview, 1).findViewWithTag("close"));
        tags.__.setText("标签名", "早操");
        tap(tags.__.get("添加"));
        tap(tags.findViewById(R.id.righttitle));
        assertEquals("保存成功", toast());
        List<String> names = new ArrayList<>();
        // The grid items come back as plain Objects and are cast to Workshop_tag to read tag_name.
        for (Object t : items(info("1"), R.id.gridview)) names.add(((Home_My_WorkShop_Info.WorkshopDetail.Info.Workshop_tag) t).tag_name);
        assertEquals(Arrays.asList("#户外游戏#", "#早操#"), names);

        Home_WorkShop_Send_HuaTi form = open(Home_WorkShop_Send_HuaTi.class, new Intent().putExtra("workshop_id", "1"));
        tap(form.__.get("标签"));
        // Confirming the popup's first tag fills the title field with the tag text, so the title
        // is then written with that tag as its prefix.
        tapPopup(R.id.queding);
        assertEquals("#户外游戏#", form.__.getText("标题"));
        form.__.setText("标题", "#户外游戏#跳房子");
        form.__.setText("内容", "用粉笔画格子。");
        tap(form.findViewById(R.id.right));
        assertEquals("发布成功", toast());

        // Tag id 1 is the kept tag. The new topic is listed first, and its title shows without the
        // tag prefix, so "#户外游戏#跳房子" becomes "跳房子".
        Home_My_WorkShop_BQ_List byTag = show(Home_My_WorkShop_BQ_List.class, new Intent().putExtra("workshop_id", "1")
                .putExtra("workshop_tag_id", "1").putExtra("workshop_tag_name", "#户外游戏#").putExtra("join_state", "2"));
        List<String> titles = new ArrayList<>();
        for (Object t : items(byTag, R.id.listView2)) titles.add(((Home_My_WorkShop.TopicList.Info) t).title);
        assertEquals(Arrays.asList("跳房子", "春季户外游戏分享"), titles);
    }
}
