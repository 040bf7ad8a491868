/*
 * Checks the leave requests a teacher handles in her class. The waiting list counts two requests.
 * One is agreed, and another is rejected only after a reason is typed. Then the waiting list is
 * empty, and the handled list shows both next to a request handled earlier.
 */
package com.zalvalio.leave;

import android.content.Intent;

import com.zalvalio.classcircle.ClassTest;
import com.zalvalio.yanxiu.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaveTest extends ClassTest {

    /** Opens the request of this row of the list. */
    static Leave_Info request(Leave leave, int row) {
        rows(leave, R.id.listView2).get(row).findViewWithTag("lin").performClick();
        return open(Leave_Info.class, shadowOf(leave).getNextStartedActivity());
    }

    @Test
    public void aWaitingRequestIsAgreedAndAnotherRejectedWithAReasonAndBothMoveToTheHandledList() {
        inClass();
        Leave leave = show(Leave.class, new Intent());
        // The t1 tab shows the waiting count, 2.
        assertEquals("待审批(2)", text(leave, R.id.t1));
        assertEquals(Arrays.asList("陈晨的请假", "刘洋的请假"), texts(leave, R.id.listView2, "家长"));

        // Row 1 is 刘洋's request for sick leave.
        Leave_Info info = request(leave, 1);
        assertEquals("病假", text(info, "类型"));
        info.__.get("同意").performClick();
        settle();
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());

        info = request(leave, 0);
        info.__.get("驳回").performClick();
        // Submitting a rejection with no reason only shows a toast asking for text.
        info.findViewById(R.id.tj).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        info.__.setText("内容", "请补交病假条");
        info.findViewById(R.id.tj).performClick();
        settle();
        assertEquals("已驳回", ShadowToast.getTextOfLatestToast());

        leave = show(Leave.class, new Intent());
        // Both waiting requests were handled, so the waiting list is empty.
        assertEquals(0, rows(leave, R.id.listView2).size());
        leave.findViewById(R.id.r2).performClick();
        load();
        // The handled list also shows a 刘洋 request that was already agreed, so there are three
        // rows.
        assertEquals(Arrays.asList("陈晨的请假", "刘洋的请假", "刘洋的请假"), texts(leave, R.id.listView2, "家长"));
        assertEquals(Arrays.asList("已驳回", "已同意", "已同意"), texts(leave, R.id.listView2, "审核状态"));
    }
}
