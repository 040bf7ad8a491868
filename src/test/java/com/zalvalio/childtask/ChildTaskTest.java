/*
 * Drives the class task screens of a teacher who is in a class. A sent task is checked in the
 * class task list, then edited and deleted from her own tasks. Homework handed in for a task is
 * recommended, liked, commented on and answered through the screens it opens. Fast add fills the
 * send form either from a history task or from picks made in the task bank. The two helpers depend
 * on call order: a tap must start an activity or show a choice dialog before the helper reads it.
 */
package com.zalvalio.childtask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.classcircle.ClassTest;
import com.zalvalio.yanxiu.R;
import com.zalvalio.youbeihome.MyFile;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChildTaskTest extends ClassTest {

    /** Taps the view with this tag in a row of the list, and opens the screen that the tap starts. */
    static <T extends Activity> T tapRow(Activity screen, int row, String tag, Class<T> next) {
        // Robolectric's getNextStartedActivity takes the intent off the queue, so each tap is read
        // exactly once and a later call sees the next start.
        rows(screen, R.id.listView2).get(row).findViewWithTag(tag).performClick();
        return show(next, shadowOf(screen).getNextStartedActivity());
    }

    /** Picks an item of the choice dialog that the screen showed last. */
    static void choose(int item) {
        // Only the most recent dialog is used, so the picker that shows the choices must have been
        // opened just before. The cast fails if that dialog is not an AlertDialog.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void aSentTaskJoinsTheClassTasksAndIsEditedAndDeletedFromMyTasks() {
        inClass();
        Child_Task_Send send = open(Child_Task_Send.class, new Intent());
        send.__.setText("标题", "周末亲子运动");
        send.__.setText("内容", "和孩子一起跳绳十分钟。");
        // The view with id right from the beltadex resources submits the form. After settle the
        // toast and the finishing screen confirm the send.
        send.findViewById(com.beltadex.R.id.right).performClick();
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());
        Child_Task tasks = show(Child_Task.class, new Intent());
        // The new task is listed before the two seeded ones, which shows the list is newest first.
        assertEquals(Arrays.asList("周末亲子运动", "亲子阅读打卡", "和孩子一起种一盆花"), texts(tasks, R.id.listView2, "title"));

        Child_My_Task mine = show(Child_My_Task.class, new Intent());
        // The new task heads my tasks, and its archive view starts the update screen for it.
        rows(mine, R.id.listView2).get(0).findViewById(R.id.archive).performClick();
        Child_Task_Update update = open(Child_Task_Update.class, shadowOf(mine).getNextStartedActivity());
        assertEquals("周末亲子运动", update.__.getText("标题"));
        assertEquals(1, ((ViewGroup) update.findViewById(R.id.files)).getChildCount());  // sent without pictures: only the tile that adds one
        update.__.setText("标题", "周末亲子跳绳");
        update.findViewById(com.beltadex.R.id.right).performClick();
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        mine = show(Child_My_Task.class, new Intent());
        // A fresh my tasks screen shows the changed title, which shows the edit reached the server
        // and not just the form.
        assertEquals("周末亲子跳绳", texts(mine, R.id.listView2, "title").get(0));

        rows(mine, R.id.listView2).get(0).findViewById(R.id.delete).performClick();
        // Delete first asks for confirmation, and only the queding button of that dialog removes
        // the task.
        tapDialog(R.id.queding);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("亲子阅读打卡", "和孩子一起种一盆花"), texts(mine, R.id.listView2, "title"));
    }

    @Test
    public void aTasksHomeworkIsRecommendedLikedCommentedAndAnsweredThere() {
        inClass();
        // Row 1 opens a task with two handed-in homework entries, as its 份数 count of 2 shows.
        Child_Task_Info task = tapRow(show(Child_Task.class, new Intent()), 1, "lin", Child_Task_Info.class);
        assertEquals("2", text(task, "份数"));
        assertEquals(Arrays.asList("陈晨每天给花浇水。", "我们种了一盆向日葵。"), texts(task, R.id.listView2, "内容"));
        rows(task, R.id.listView2).get(1).findViewWithTag("推优").performClick();
        load();
        // Both label views read 取消推优 after the tap, so the row that was recommended reads the same
        // as the row recommended earlier.
        assertEquals(Arrays.asList("取消推优", "取消推优"), texts(task, R.id.listView2, "t1"));

        Child_Task_DT_Info homework = tapRow(task, 1, "lin", Child_Task_DT_Info.class);
        assertEquals("1", text(homework, "zan_cnt"));
        homework.__.get("赞").performClick();
        settle();
        // One like before and one added by the teacher gives 2.
        assertEquals("2", text(homework, "zan_cnt"));
        homework.__.setText("内容1", "坚持浇水哦！");
        homework.__.get("分享").performClick();
        load();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is appended after the two seeded ones, so comments run oldest first.
        assertEquals(Arrays.asList("种得真好！", "向日葵好漂亮。", "坚持浇水哦！"), texts(homework, R.id.listView2, "内容"));

        ChildTask_Record_PingLun comment = tapRow(homework, 0, "lin", ChildTask_Record_PingLun.class);
        assertEquals(Arrays.asList("刘洋妈妈 回复 张敏:谢谢张老师。"), texts(comment, R.id.listView2, "say"));
        comment.__.setText("内容", "不客气。");
        comment.__.get("发送").performClick();
        load();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The first comment was written by 张敏, so her reply is addressed to herself. Row 0 is the
        // seeded reply, so hers lands at index 1.
        assertEquals("张敏 回复 张敏:不客气。", texts(comment, R.id.listView2, "say").get(1));

        comment = tapRow(homework, 1, "lin", ChildTask_Record_PingLun.class);
        // Row 1's comment belongs to 陈晨爸爸, and the avatar opens that member's file screen.
        comment.__.get("头像").performClick();
        assertEquals("陈晨爸爸", text(open(MyFile.class, shadowOf(comment).getNextStartedActivity()), "姓名"));
    }

    @Test
    public void fastAddFillsTheNewTaskFromAHistoryTaskOrTheTaskBank() {
        inClass();
        Fast_Add add = show(Fast_Add.class, new Intent());
        // The tag here is Lin with a capital L, unlike the lin rows of other lists. Row 1 picks
        // the history task 和孩子一起种一盆花.
        rows(add, R.id.listView2).get(1).findViewWithTag("Lin").performClick();
        add.findViewById(R.id.righttitle).performClick();
        Child_Task_Send send = open(Child_Task_Send.class, shadowOf(add).getNextStartedActivity());
        assertEquals("和孩子一起种一盆花", send.__.getText("标题"));

        // r2 switches to the task bank, whose pickers are not list rows, so they are looked up
        // from the decor view.
        add.findViewById(R.id.r2).performClick();
        View bank = add.getWindow().getDecorView();
        bank.findViewWithTag("班级分类").performClick();
        // Each picker is opened and settled before choose(), since choose always acts on the last
        // dialog shown.
        settle();
        choose(0);
        bank.findViewWithTag("任务分类").performClick();
        settle();
        choose(1);
        bank.findViewWithTag("任务标题").performClick();
        settle();
        choose(0);
        add.findViewById(R.id.righttitle).performClick();
        send = open(Child_Task_Send.class, shadowOf(add).getNextStartedActivity());
        assertEquals("睡前故事", send.__.getText("标题"));
        assertEquals("睡前和孩子一起读一个故事。", send.__.getText("内容"));
    }
}
