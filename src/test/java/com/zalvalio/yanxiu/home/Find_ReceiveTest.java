/*
 * Follows workshop invitations for member …02. A seeded invitation to workshop 2 is declined
 * first. The workshop's manager, member …03, then invites by phone: an unknown phone is refused
 * and a known one sends the invitation. Accepting it empties the received list and shows 发表话题 on
 * the workshop's home, which the workshop tests show only to members. Each signIn changes which
 * member the server answers as.
 */
package com.zalvalio.yanxiu.home;

import android.content.Intent;
import android.view.View;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Find_ReceiveTest extends AppTest {

    @Test
    public void anInvitationIsDeclinedOrAcceptedAndAManagerInvitesByPhone() {
        signIn("13800000002", "123456");
        Find_Receive received = show(Find_Receive.class, new Intent());
        // items gives the list's data objects, so the workshop name is read from the data while
        // the inviter's label is read from the row view.
        List<Find_Receive.shopInviting.Info> rows = items(received, R.id.listView2);
        assertEquals("区域美术创意坊", rows.get(0).workshop_name);
        View row = row(received, R.id.listView2, 0);
        assertEquals("来自李华的邀请", ((android.widget.TextView) row.findViewWithTag("姓名")).getText().toString());
        tap(row.findViewWithTag("拒绝"));
        assertEquals("已拒绝邀请", toast());
        // Declining removes the invitation, and load lets the reloaded list arrive.
        load();
        assertEquals(Collections.emptyList(), items(received, R.id.listView2));

        signIn("13800000003", "123456");
        Home_My_WorkShop_People_YaoQing invite = open(Home_My_WorkShop_People_YaoQing.class, new Intent().putExtra("workshop_id", "2"));
        invite.__.setText("内容", "13800000009");
        tap(invite.__.get("邀请"));
        // Each 邀请 tap opens a confirmation dialog, and queding confirms it.
        tapDialog(R.id.queding);
        assertEquals("该用户不存在", toast());
        invite.__.setText("内容", "13800000002");
        tap(invite.__.get("邀请"));
        tapDialog(R.id.queding);
        assertEquals("邀请已发送", toast());
        // A sent invitation finishes the invite screen.
        assertTrue(invite.isFinishing());

        signIn("13800000002", "123456");
        received = show(Find_Receive.class, new Intent());
        tap(row(received, R.id.listView2, 0).findViewWithTag("同意"));
        assertEquals("已加入工作坊", toast());
        load();
        assertEquals(Collections.emptyList(), items(received, R.id.listView2));
        // Reuses the home helper from Home_My_WorkShopTest to open workshop 2 as the new member.
        assertEquals(View.VISIBLE, Home_My_WorkShopTest.home("2").__.get("发表话题").getVisibility());
    }
}
