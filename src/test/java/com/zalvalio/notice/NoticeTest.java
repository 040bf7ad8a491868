/*
 * Checks the class-circle message screens against the seeded server. Notice and system-message
 * lists come newest first. A private-message thread opens from the letter list, and a reply sent
 * in it comes back as the thread's latest text with its unread badge hidden. Comment and like
 * lists on the member's own posts show their texts and authors. Every test calls inClass before it
 * shows any screen.
 */
package com.zalvalio.notice;

import android.content.Intent;
import android.view.View;

import com.zalvalio.classcircle.ClassTest;
import com.zalvalio.yanxiu.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends ClassTest {

    @Test
    public void noticesAndSystemMessagesListNewestFirst() {
        inClass();
        Activity_Message_Noticicate notices = show(Activity_Message_Noticicate.class, new Intent());
        assertEquals(Arrays.asList("体检通知: 6月15日全园幼儿体检。", "端午节放假通知: 6月10日放假一天。"),
                texts(notices, R.id.gridview, "count"));
        Activity_Message_SystemMessage system = show(Activity_Message_SystemMessage.class, new Intent());
        assertEquals(Arrays.asList("暑期教师培训现已开放报名。", "欢迎加入学前云社区，一起学习成长。"), texts(system, R.id.gridview, "count"));
    }

    @Test
    public void aTalkOpensFromTheLettersReadsAndSends() {
        inClass();
        Activity_Message_privatemessage letters = show(Activity_Message_privatemessage.class, new Intent());
        assertEquals(Arrays.asList("王丽", "刘洋妈妈"), texts(letters, R.id.gridview, "member_nickname"));
        // Row 0 is the newest thread, and its shumu badge holds the unread count, which is 1 here.
        View first = rows(letters, R.id.gridview).get(0);
        assertEquals("1", ((android.widget.TextView) first.findViewById(R.id.shumu)).getText().toString());

        first.findViewById(R.id.item).performClick();
        Activity_Chatwitheacher talk = show(Activity_Chatwitheacher.class, shadowOf(letters).getNextStartedActivity());
        assertEquals(Arrays.asList("张老师，下周一起准备公开课。"), texts(talk, R.id.gridview, "count"));
        talk.__.setText(R.id.et_chat, "好的，周一见。");
        talk.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // The list is shown again instead of reusing letters, so the sent text has to come back
        // from the server as the thread's latest content.
        letters = show(Activity_Message_privatemessage.class, new Intent());
        first = rows(letters, R.id.gridview).get(0);
        assertEquals("好的，周一见。", ((android.widget.TextView) first.findViewWithTag("content")).getText().toString());
        // Reading the thread clears its unread count, and the badge is then INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.shumu).getVisibility());
    }

    @Test
    public void commentsAndLikesOnMyNewsTopicsAndTasksHomeworkList() {
        inClass();
        Activity_Message_Pinlun comments = show(Activity_Message_Pinlun.class, new Intent());
        assertEquals(Arrays.asList("孩子回家也在说颜色。", "向日葵好漂亮。"), texts(comments, R.id.gridview, "reply_content"));
        assertEquals(Arrays.asList("刘洋妈妈", "陈晨爸爸"), texts(comments, R.id.gridview, "nickname"));
        Activity_Message_Zan likes = show(Activity_Message_Zan.class, new Intent());
        // One member is listed twice, so there is one row per like, not one per member.
        assertEquals(Arrays.asList("刘洋妈妈", "陈晨爸爸", "刘洋妈妈"), texts(likes, R.id.gridview, "nickname"));
        // Index 1 is the second like, and its content is the text of the post that was liked.
        assertEquals("我们种了一盆向日葵。", texts(likes, R.id.gridview, "content").get(1));
    }
}
