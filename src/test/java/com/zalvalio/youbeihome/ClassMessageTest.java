/*
 * Drives one Robolectric scenario from start to end. Topic 3 of the class circle gets a like and a
 * comment. Another account then signs in, goes from the mine tab through its class list into the
 * class home, and writes a letter to the first address book contact. Last, the test checks what
 * the home's message page lists under letters, comments, likes and system messages. The like and
 * comment come before signIn, so they already exist when the signed-in account reads its comments
 * and likes pages.
 */
package com.zalvalio.youbeihome;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.classcircle.ClassTest;
import com.zalvalio.classcircle.Class_Circle_Info;
import com.zalvalio.frament.Main_Mine_Frament;
import com.zalvalio.notice.Activity_Chatwitheacher;
import com.zalvalio.notice.Activity_Message_Pinlun;
import com.zalvalio.notice.Activity_Message_SystemMessage;
import com.zalvalio.notice.Activity_Message_Zan;
import com.zalvalio.notice.Activity_Message_privatemessage;
import com.zalvalio.yanxiu.Login;
import com.zalvalio.yanxiu.MainActivity;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Class_List;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ClassMessageTest extends ClassTest {

    @Test
    public void theMessagesTabListsTheClassLettersCommentsLikesAndSystemMessages() {
        // 张敏, in her class, likes and comments on 王丽's class circle topic of 大一班
        inClass();
        // The topic screen is opened straight from an Intent carrying id "3", so only the like and
        // the comment need taps.
        Class_Circle_Info topic = show(Class_Circle_Info.class, new Intent().putExtra("id", "3"));
        tap(topic.__.get("zan"));
        // This typed text is what the comments page must later show under reply_content. The tap
        // on 分享 that follows is expected to submit it.
        topic.__.setText("内容1", "春游的照片真好看。");
        tap(topic.__.get("分享"));

        Login login = signIn("13800000001", "123456");
        MainActivity main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        // Tab index 4 is set so that, after settle(), Main_Mine_Frament is the fragment the next
        // line finds.
        MainActivity.tab.getHeadView().setCurrHeadClick(4);
        settle();
        tap(fragment(main, Main_Mine_Frament.class).__.get("我的班级"));
        My_Class_List classes = open(My_Class_List.class, shadowOf(main).getNextStartedActivity());
        View first = rows(classes, R.id.listview).get(0);
        // Row 0 is checked to be 大一班 before it is entered, because the comments and likes checked
        // later belong to that class's topic.
        assertEquals("大一班", ((TextView) first.findViewWithTag("class_name")).getText().toString());
        first.findViewWithTag("lin").performClick();
        Class_MainActivity home = next(classes);

        // a letter from the address book's talk
        home.getWindow().getDecorView().findViewWithTag("通讯录").performClick();
        load();
        // Row 0 of the address book is the contact whose name the conversation screen later shows
        // as its title.
        View parent = rows(home, R.id.listView2).get(0);
        parent.findViewWithTag("私信").performClick();
        Activity_Chatwitheacher talk = next(home);
        talk.__.setText(R.id.et_chat, "明天春游请带水壶。");
        tap(talk.findViewById(R.id.btn_send));
        // The toast confirms the send before the page changes, so a failed send stops the test
        // here and not at the letter list.
        assertEquals("发送成功", toast());

        home.getWindow().getDecorView().findViewWithTag("消息").performClick();
        settle();
        View messages = page(home, Class_MainActivity.Message_Frament.class);
        messages.findViewWithTag("私信").performClick();
        Activity_Message_privatemessage letters = next(home);
        // Two conversations are expected, with the one just written to first. Content index 0 ties
        // that first row to the text sent above.
        assertEquals(Arrays.asList("赵雪妈妈", "张敏"), texts(letters, R.id.gridview, "member_nickname"));
        assertEquals("明天春游请带水壶。", texts(letters, R.id.gridview, "content").get(0));
        rows(letters, R.id.gridview).get(0).findViewById(R.id.item).performClick();
        talk = next(letters);
        assertEquals("赵雪妈妈", text(talk, R.id.title));
        // The conversation holds only the one message sent in this test.
        assertEquals(Arrays.asList("明天春游请带水壶。"), texts(talk, R.id.gridview, "count1"));

        // The same messages page serves all four entries. Each tap is followed at once by
        // next(home), so the screen that tap started is the one checked.
        messages.findViewWithTag("评论").performClick();
        Activity_Message_Pinlun comments = next(home);
        assertEquals(Arrays.asList("张敏"), texts(comments, R.id.gridview, "nickname"));
        assertEquals(Arrays.asList("春游的照片真好看。"), texts(comments, R.id.gridview, "reply_content"));
        assertEquals(Arrays.asList("大一班春游的照片。"), texts(comments, R.id.gridview, "content"));

        messages.findViewWithTag("赞").performClick();
        Activity_Message_Zan likes = next(home);
        assertEquals(Arrays.asList("张敏"), texts(likes, R.id.gridview, "nickname"));
        assertEquals(Arrays.asList("大一班春游的照片。"), texts(likes, R.id.gridview, "content"));

        messages.findViewWithTag("系统消息").performClick();
        Activity_Message_SystemMessage system = next(home);
        // The three system messages are expected in exactly this order.
        assertEquals(Arrays.asList("暑期教师培训现已开放报名。", "欢迎加入学前云社区，一起学习成长。", "张敏加入了阳光游戏教研坊。"),
                texts(system, R.id.gridview, "count"));
    }
}
