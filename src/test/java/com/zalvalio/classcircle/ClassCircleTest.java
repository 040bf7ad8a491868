/*
 * Exercises the class circle for a teacher in her class. Topics are listed newest first, and a
 * topic sent with a picture joins them. A topic page shows and takes likes, comments and floor
 * replies. An author deletes her own topics, while a manager marks essence topics and deletes any
 * topic. Activities take sign-ups until their deadline and are published by a manager, who also
 * changes member roles. Which taps are allowed depends on asManager() having opened the class home
 * first, so it is called just before the manager-only steps.
 */
package com.zalvalio.classcircle;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassCircleTest extends ClassTest {

    @Test
    public void theClassTopicsNewestFirstAndASentTopicWithItsPictureJoinsThem() throws Exception {
        inClass();
        Class_Circle circle = show(Class_Circle.class, new Intent());
        assertEquals(Arrays.asList("本周五下午举行亲子运动会，请家长准时参加。", "孩子回家说学会了一首新儿歌，谢谢老师！"),
                texts(circle, R.id.listView2, "内容"));

        Class_Circle_Send send = open(Class_Circle_Send.class, new Intent());
        File picture = File.createTempFile("photo", ".png");
        // Three bytes are enough content for a file that is only uploaded, never decoded.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        send.getUpload(picture.getPath(), 0);
        settle();
        // One finished upload adds one entry to the send screen's picture list.
        assertEquals(1, send.list.size());
        send.__.setText("内容", "今天的手工课");
        send.findViewById(com.beltadex.R.id.right).performClick();
        settle();
        assertTrue(send.isFinishing());

        // The circle screen opened earlier is refreshed, so its rows now come from the server
        // after the send.
        circle.v1.setDoRefreshing();
        load();
        assertEquals("今天的手工课", texts(circle, R.id.listView2, "内容").get(0));
        // the sports day notice, a teacher's, is drawn in the row that showed a parent's topic: its avatar opens nothing
        ListView list = (ListView) circle.findViewById(R.id.listView2);
        // ListView children are only the visible views, headers included, so data position 1 is
        // child headers+1 minus the first visible position. For example, one header with nothing
        // scrolled gives child 2.
        View drawn = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
        assertEquals("本周五下午举行亲子运动会，请家长准时参加。", ((TextView) drawn.findViewWithTag("内容")).getText().toString());
        // View.performClick returns false when no click listener is attached, so false means the
        // avatar tap does nothing.
        assertFalse(drawn.findViewWithTag("头像").performClick());

        // a like on the sports day notice (liked by one parent so far)
        rows(circle, R.id.listView2).get(1).findViewWithTag("赞").performClick();
        load();
        // The notice had one like, so the teacher's like makes 2.
        assertEquals("2", texts(circle, R.id.listView2, "zan_cnt").get(1));
    }

    @Test
    public void aTopicShowsItsLikesCommentsAndRepliesAndTakesNewOnes() {
        inClass();
        // Topic id 1 is the parent's topic about the new nursery rhyme.
        Class_Circle_Info topic = show(Class_Circle_Info.class, new Intent().putExtra("id", "1"));
        assertEquals("孩子回家说学会了一首新儿歌，谢谢老师！", text(topic, "内容"));
        assertEquals(1, rows(topic, R.id.gridview).size());
        topic.__.get("zan").performClick();
        settle();
        // The teacher is already among the likers, so a second like is refused with a toast.
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

        topic.__.setText("内容1", "下周我们再学一首。");
        topic.__.get("分享").performClick();
        load();
        assertEquals(Arrays.asList("孩子们都唱得很好听。", "下周我们再学一首。"), texts(topic, R.id.listView2, "comment_content"));

        rows(topic, R.id.listView2).get(0).findViewWithTag("头像").performClick();  // the commenter's home page
        // The avatar passes the commenter's member_id, here 2, to the page it starts.
        assertEquals("2", shadowOf(topic).getNextStartedActivity().getStringExtra("member_id"));
        rows(topic, R.id.listView2).get(0).findViewWithTag("lin").performClick();
        ClassCircle_Record_PingLun floor = show(ClassCircle_Record_PingLun.class, shadowOf(topic).getNextStartedActivity());
        assertEquals(Arrays.asList("刘洋妈妈 回复 张敏:谢谢张老师！"), texts(floor, R.id.listView2, "say"));
        floor.__.setText("内容", "不客气。");
        floor.__.get("发送").performClick();
        load();
        // The seeded reply is at index 0, so hers follows at index 1.
        assertEquals("张敏 回复 张敏:不客气。", texts(floor, R.id.listView2, "say").get(1));
    }

    @Test
    public void anAuthorDeletesOwnTopicsAManagerMarksEssenceTopicsAndDeletesAnyTopic() {
        inClass();
        My_Class_Circle mine = show(My_Class_Circle.class, new Intent());
        // My circle lists only the topics she wrote.
        assertEquals(Arrays.asList("本周五下午举行亲子运动会，请家长准时参加。"), texts(mine, R.id.listView2, "内容"));
        rows(mine, R.id.listView2).get(0).findViewWithTag("设置").performClick();
        // Toasts are cleared so that only one shown after the delete can match the check below.
        ShadowToast.reset();
        tapDialog(R.id.queding);
        load();
        assertEquals("亲,没数据啦", ShadowToast.getTextOfLatestToast());  // the list keeps its rows when a refresh finds none

        // From here on the teacher acts with the manager permission that the class home gives her.
        asManager();
        Class_Circle_Essence essence = show(Class_Circle_Essence.class, new Intent());
        assertEquals(Arrays.asList("孩子回家说学会了一首新儿歌，谢谢老师！"), texts(essence, R.id.listView2, "内容"));
        Class_Circle circle = show(Class_Circle.class, new Intent());
        rows(circle, R.id.listView2).get(0).findViewWithTag("set").performClick();
        // After the author's delete, the only topic left is the essence one, and jj on it takes it
        // out of the essence list.
        tapPopup(R.id.jj);
        ShadowToast.reset();
        essence.v1.setDoRefreshing();
        load();
        // The essence list's refresh finds no topics, so the removal reached the server.
        assertEquals("亲,没数据啦", ShadowToast.getTextOfLatestToast());

        rows(circle, R.id.listView2).get(0).findViewWithTag("set").performClick();
        // sc deletes the topic, and with it gone the circle has no rows left.
        tapPopup(R.id.sc);
        load();
        assertEquals(0, rows(circle, R.id.listView2).size());
    }

    @Test
    public void activitiesTakeSignUpsUntilTheirDeadlineAndAManagerPublishesThem() throws Exception {
        inClass();
        ClassCircle_Hot_Activity activities = show(ClassCircle_Hot_Activity.class, new Intent());
        assertEquals(Arrays.asList("亲子运动会", "绘本阅读日"), texts(activities, R.id.listView2, "activity_name"));

        rows(activities, R.id.listView2).get(0).findViewWithTag("Lin").performClick();
        ClassCircle_Hot_Activity_Info sports = show(ClassCircle_Hot_Activity_Info.class, shadowOf(activities).getNextStartedActivity());
        // The files1 strip holds one person before the sign-up and two after.
        assertEquals(1, ((ViewGroup) sports.findViewById(R.id.files1)).getChildCount());
        sports.__.get("报名").performClick();
        settle();
        assertEquals("已报名", text(sports, "报名"));
        assertEquals(2, ((ViewGroup) sports.findViewById(R.id.files1)).getChildCount());
        sports.__.get("更多成员").performClick();
        // Before asManager() the member list is refused to her.
        assertEquals("只有管理员才能查看", ShadowToast.getTextOfLatestToast());

        rows(activities, R.id.listView2).get(1).findViewWithTag("Lin").performClick();
        ClassCircle_Hot_Activity_Info reading = show(ClassCircle_Hot_Activity_Info.class, shadowOf(activities).getNextStartedActivity());
        reading.__.get("报名").performClick();
        settle();
        // The reading day's deadline has passed, so the sign-up is refused.
        assertEquals("报名已截止", ShadowToast.getTextOfLatestToast());

        asManager();
        // The same screen now opens the member list, since the permission is read at tap time.
        sports.__.get("更多成员").performClick();
        ClassCircle_Hot_Activity_People people = show(ClassCircle_Hot_Activity_People.class, shadowOf(sports).getNextStartedActivity());
        assertEquals(Arrays.asList("刘洋妈妈", "张敏"), texts(people, R.id.listView2, "nickname"));

        Add_Hot_Activity add = show(Add_Hot_Activity.class, new Intent());
        File picture = File.createTempFile("activity", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        add.getUpload(picture.getPath());
        settle();
        add.__.setText("名称", "六一游园会");
        // DatePicker months count from 0, so 4 is May: the activity runs from 2030-05-20 to
        // 2030-05-31.
        pickDate(add, "时间1", 2030, 4, 20);
        pickDate(add, "时间2", 2030, 4, 31);
        add.__.setText("地址", "幼儿园大厅");
        add.__.setText("简介", "游戏和表演。");
        add.__.get("发布活动").performClick();
        settle();
        assertTrue(add.isFinishing());
        // The activity list opened at the start is refreshed and shows the new activity first.
        activities.v1.setDoRefreshing();
        load();
        assertEquals("六一游园会", texts(activities, R.id.listView2, "activity_name").get(0));
    }

    /** Taps the view that opens a date picker and sets the date there. */
    private static void pickDate(Add_Hot_Activity screen, String tag, int year, int month, int day) {
        screen.__.get(tag).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // updateDate only changes the picker, and the positive button is what hands the date to
        // the screen's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void aManagerRaisesAndPutsOutCircleMembers() {
        inClass();
        asManager();
        Member_GL members = show(Member_GL.class, new Intent());
        // Managers are shown in the grid and the other members in the list.
        assertEquals(Arrays.asList("张敏"), texts(members, R.id.gridview, "nickname"));
        assertEquals(Arrays.asList("刘洋妈妈", "陈晨爸爸"), texts(members, R.id.listView2, "nickname"));

        rows(members, R.id.listView2).get(0).findViewWithTag("降级").performClick();
        settle();
        // 降级 on 刘洋妈妈 moves her from the list into the grid beside 张敏, leaving 陈晨爸爸 at row 0.
        assertEquals(Arrays.asList("张敏", "刘洋妈妈"), texts(members, R.id.gridview, "nickname"));
        rows(members, R.id.listView2).get(0).findViewWithTag("踢出").performClick();
        settle();
        // 踢出 on 陈晨爸爸 removes the last member from the list.
        assertEquals(0, rows(members, R.id.listView2).size());
    }
}
