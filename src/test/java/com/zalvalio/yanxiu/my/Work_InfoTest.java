/*
 * Tests works. A teacher sees finished and pending works on separate pages, opens a pending one,
 * posts a reply, and answers another member's reply on Work_Comment. A principal sees the works it
 * gave and, per work, each member's completion time or 未完成.
 */
package com.zalvalio.yanxiu.my;

import android.content.Intent;
import android.view.View;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Work_InfoTest extends AppTest {

    @Test
    public void aTeachersWorksOpenWithTheirRepliesAndTakeNewOnesAndAnswers() {
        signIn("13800000001", "123456");
        My_Work_YZ works = show(My_Work_YZ.class, new Intent());
        assertEquals(Arrays.asList("六一活动方案"), texts(page(works, Work_OK_Fragment.class), R.id.listview, "title"));
        View todo = page(works, Work_No_Fragment.class);
        assertEquals(Arrays.asList("区域活动观察记录"), texts(todo, R.id.listview, "title"));

        rows(todo, R.id.listview).get(0).findViewWithTag("lin").performClick();
        // The tap on the pending row's lin view starts Work_Info, which next picks up.
        Work_Info work = next(works);
        assertEquals("李华", text(work, "release_member_name"));
        assertEquals(View.GONE, work.__.get("rel").getVisibility());
        assertEquals("共1条回复", text(work, "回复数"));
        work.__.setText("内容", "我马上提交。");
        // The reply sent with 分享 must be listed before the one already there.
        work.__.get("分享").performClick();
        load();
        assertEquals(Arrays.asList("我马上提交。", "已提交，请园长查阅。"), texts(work, R.id.listview, "reply_content"));

        // Work_Comment receives the work id and the reply at index 1 of the screen's data as info.
        // Its title names that reply's author.
        Intent answer = new Intent().putExtra("work_id", "1").putExtra("info", work.data.getList().get(1));
        Work_Comment comment = open(Work_Comment.class, answer);
        assertEquals("评论张敏", comment.__.getText(R.id.title));
        comment.__.setText("内容", "好的，谢谢。");
        comment.__.get("发送").performClick();
        settle();
        assertTrue(comment.isFinishing());
        // A new Work_Info is shown to read the replies back. The count goes from 1 to 3: the
        // earlier post and this answer were both added.
        work = show(Work_Info.class, new Intent().putExtra("work_id", "1"));
        assertEquals("张敏 回复 王丽:好的，谢谢。", texts(work, R.id.listview, "回复").get(0));
        assertEquals("共3条回复", text(work, "回复数"));
    }

    @Test
    public void aPrincipalSeesTheWorksItGaveAndWhoCompletedThem() {
        signIn("13800000003", "123456");
        My_Work_YZ works = open(My_Work_YZ.class, new Intent());
        assertEquals(View.VISIBLE, works.findViewById(R.id.rel_yz).getVisibility());
        // For the principal, the rel_yz view is visible, and r2 lists the works it gave.
        works.findViewById(R.id.r2).performClick();
        load();
        assertEquals(Arrays.asList("区域活动观察记录", "六一活动方案"), texts(page(works, Work_FB_Fragment.class), R.id.listview, "title"));

        Work_Info work = open(Work_Info.class, new Intent().putExtra("work_id", "1"));
        work.findViewById(R.id.r2).performClick();
        load();
        assertEquals(Arrays.asList("王丽", "张敏"), texts(work, R.id.listview, "member_name"));
        // A member who has not finished shows 未完成 where the others show a completion time.
        assertEquals(Arrays.asList("未完成", "2024-05-21 16:00:00"), texts(work, R.id.listview, "member_complete_time"));
    }
}
