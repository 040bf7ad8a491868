package com.zalvalio.yanxiu.my;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.record.Comment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePage_Record_InfoTest extends AppTest {

    private static HomePage_Record_Info record(String id, String owner) {
        return show(HomePage_Record_Info.class, new Intent().putExtra("record_id", id).putExtra("member_id", owner));
    }

    private static List<HomePage_Record_Info.ReplyList.Info> replies(HomePage_Record_Info page) {
        return items(page, R.id.listView2);
    }

    @Test
    public void showsTheRecordItsRepliesAndTakesOneLikeEach() {
        signIn("13800000002", "123456");
        HomePage_Record_Info page = record("1", "1");
        assertEquals("王丽", text(page, "name"));
        assertEquals("今天带孩子们做了树叶拼贴画。", text(page, "content"));
        assertEquals(View.GONE, page.__.get("删除").getVisibility());
        assertEquals("评论3", text(page, "t1"));
        ListView list = (ListView) page.findViewById(R.id.listView2);
        View answer = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("回复 李华:谢谢李园长的指导。", ((TextView) answer.findViewWithTag("回复")).getText().toString());

        page.__.get("点赞").performClick();
        settle();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        answer.findViewWithTag("点赞").performClick();
        settle();
        assertEquals("1", replies(page).get(0).reply_zan_cnt);
        answer.findViewWithTag("点赞").performClick();
        settle();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

        page = record("2", "1");
        page.__.get("点赞").performClick();
        load();
        assertEquals("赞2", text(page, "t2"));
    }

    @Test
    public void aCommentAndAnAnswerToItAreListed() {
        signIn("13800000002", "123456");
        HomePage_Record_Info page = record("2", "1");
        page.__.get("发表评论").performClick();
        Comment comment = show(Comment.class, shadowOf(page).getNextStartedActivity());
        comment.__.setText("内容", "比赛很精彩！");
        comment.__.get("发送").performClick();
        settle();
        assertTrue(comment.isFinishing());

        signIn("13800000001", "123456");
        page = record("2", "1");
        assertEquals("评论1", text(page, "t1"));
        Intent answer = new Intent().putExtra("record_id", "2").putExtra("info", replies(page).get(0));
        comment = show(Comment.class, answer);
        assertEquals("评论张敏", text(comment, R.id.title));
        comment.__.setText("内容", "谢谢！");
        comment.__.get("发送").performClick();
        settle();

        List<HomePage_Record_Info.ReplyList.Info> rows = replies(record("2", "1"));
        assertEquals(2, rows.size());
        assertEquals("张敏", rows.get(0).reply_to_member_nickname);
        assertEquals("比赛很精彩！", rows.get(0).reply_to_member_content);
    }

    @Test
    public void theOwnerDeletesARecordAndOthersNeverSeeAPrivateOne() {
        signIn("13800000002", "123456");
        assertEquals("", record("3", "1").__.getText("name"));

        signIn("13800000001", "123456");
        HomePage_Record_Info page = record("3", "1");
        page.__.get("删除").performClick();
        tapDialog(R.id.queding);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals("", record("3", "1").__.getText("name"));
    }
}
