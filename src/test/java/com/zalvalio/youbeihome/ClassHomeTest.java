/*
 * Tests the class home screen after inClass from ClassTest. It covers the header texts, the advert
 * banner, the leave tile's waiting count and its link to Leave, and then the address book. There
 * the test checks the teacher and parent lists, opens a parent's MyFile profile, and opens the
 * private conversation, reading each started intent from the shadow.
 */
package com.zalvalio.youbeihome;

import Fast.Adapter.VbaseAdapter;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvalio.classcircle.ClassTest;
import com.zalvalio.leave.Leave;
import com.zalvalio.notice.Activity_Chatwitheacher;
import com.zalvalio.yanxiu.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ClassHomeTest extends ClassTest {

    @Test
    public void theHomeShowsTheClassItsAdvertsAndWaitingLeaveAndTheAddressBookItsPeople() {
        inClass();
        Class_MainActivity home = show(Class_MainActivity.class, new Intent());
        assertEquals("阳光幼儿园", text(home, "kindergarten_name"));
        assertEquals("张敏 小一班", text(home, "teacher_name"));
        Adapter banner = ((AdapterView<?>) home.findViewById(R.id.viewflow)).getAdapter();
        // The banner's VbaseAdapter must report a true count of 2.
        assertEquals(2, ((VbaseAdapter<?>) banner).getTrueCount());
        // The third tile, at index 2, is leave. Its sy_rel badge is visible, sy_shumu reads 2, and
        // tapping rel starts Leave.
        View leave = rows(home, R.id.gridview1).get(2);
        assertEquals(View.VISIBLE, leave.findViewWithTag("sy_rel").getVisibility());
        assertEquals("2", ((TextView) leave.findViewWithTag("sy_shumu")).getText().toString());
        leave.findViewWithTag("rel").performClick();
        assertEquals(Leave.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The address book is reached through the view tagged 通讯录, found from the decor view.
        home.getWindow().getDecorView().findViewWithTag("通讯录").performClick();
        load();
        assertEquals(Arrays.asList("张敏"), texts(home, R.id.gridview, "name"));
        assertEquals(Arrays.asList("班主任"), texts(home, R.id.gridview, "职位名称"));
        // Teachers are read from gridview with their role under 职位名称, and parents from listView2
        // in this order.
        assertEquals(Arrays.asList("刘洋妈妈", "陈晨爸爸"), texts(home, R.id.listView2, "name"));

        View parent = rows(home, R.id.listView2).get(0);
        // In the first parent's row, lin starts the profile screen and 私信 starts the conversation.
        // Each is opened from the next started intent.
        parent.findViewWithTag("lin").performClick();
        assertEquals("刘洋妈妈", text(open(MyFile.class, shadowOf(home).getNextStartedActivity()), "姓名"));
        parent.findViewWithTag("私信").performClick();
        Activity_Chatwitheacher talk = open(Activity_Chatwitheacher.class, shadowOf(home).getNextStartedActivity());
        List<View> letters = rows(talk, R.id.gridview);
        // The first message is read from the count view and the second from count1, so each row
        // type uses its own tag.
        assertEquals("张老师，刘洋明天请假一天。", ((TextView) letters.get(0).findViewWithTag("count")).getText().toString());
        assertEquals("好的，收到。", ((TextView) letters.get(1).findViewWithTag("count1")).getText().toString());
    }
}
