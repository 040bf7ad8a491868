/*
 * Checks the message centre screens for the first seeded account: @-me replies, comments and likes
 * on its records and topics, system messages, and private letters. Paged screens are read through
 * pageItems, which finds a fragment page and reads its listview rows. The letters test sends a
 * message in Dan_Talk, checks that the talk list shows it as read, then deletes a talk and
 * confirms the list shrinks at once and after reopening.
 */
package com.zalvalio.yanxiu.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MessagesTest extends AppTest {

    /** The items of the pager's page (a fragment) of this class. */
    static <T> List<T> pageItems(FragmentActivity screen, Class<? extends Fragment> kind) {
        // T is fixed by the caller's assignment, so each test gets its own row type without a
        // cast.
        return items(page(screen, kind), R.id.listview);
    }

    @Test
    public void atMeCommentsAndLikesListWhatOthersDidToMyRecordsAndTopics() {
        signIn("13800000001", "123456");
        List<WoDe_Record_Fragment.topic.Info> atme = pageItems(show(Message_WoDe.class, new Intent()), WoDe_Record_Fragment.class);
        assertEquals(1, atme.size());
        assertEquals("谢谢王老师！", atme.get(0).reply_content);
        assertEquals("张敏", atme.get(0).nickname);
        // record_id is an int field, so it is compared with the number 4 and not a String.
        assertEquals(4, atme.get(0).record_id);

        Message_PingLun pingLun = show(Message_PingLun.class, new Intent());
        List<PinLun_Record_Fragment.topic.Info> comments = pageItems(pingLun, PinLun_Record_Fragment.class);
        assertEquals(2, comments.size());
        assertEquals("很有创意。", comments.get(0).reply_content);
        assertEquals("真棒！", comments.get(1).reply_content);
        // The same Message_PingLun screen has a second page for comments on topics, read from the
        // same instance.
        List<PinLun_Topic_Fragment.topic.Info> onTopics = pageItems(pingLun, PinLun_Topic_Fragment.class);
        assertEquals("很有启发，明天就试试。", onTopics.get(0).reply_content);

        Message_Zan zan = show(Message_Zan.class, new Intent());
        List<Zan_Record_Fragment.topic.Info> likes = pageItems(zan, Zan_Record_Fragment.class);
        assertEquals(2, likes.size());
        assertEquals("李华", likes.get(0).nickname);
        assertEquals("户外活动：跳绳比赛。", likes.get(0).content);
        List<Zan_Topic_Fragment.topic.Info> topicLikes = pageItems(zan, Zan_Topic_Fragment.class);
        assertEquals("春季户外游戏分享", topicLikes.get(0).title);
    }

    @Test
    public void systemMessagesListNewestFirst() {
        signIn("13800000001", "123456");
        Message_XT xt = show(Message_XT.class, new Intent());
        // System message rows are read from listView2 rather than a pager page, newest first.
        List<Message_XT.SystemMsg.Info> rows = items(xt, R.id.listView2);
        assertEquals(3, rows.size());
        assertEquals("暑期培训报名开始", rows.get(0).title);
    }

    @Test
    public void lettersListTalksAndATalkSendsAndDeletes() {
        signIn("13800000001", "123456");
        Message_SX sx = show(Message_SX.class, new Intent());
        List<Message_SX.Member_private.Info> talks = items(sx, R.id.listView2);
        assertEquals(2, talks.size());
        assertEquals("张敏", talks.get(0).to_member_nickname);
        // no_read counts unread messages in a talk. The second talk has one.
        assertEquals(1, talks.get(1).no_read);

        Dan_Talk talk = show(Dan_Talk.class, new Intent().putExtra("private_member_id", "3").putExtra("member_nickname", "李华"));
        // Dan_Talk keeps its messages in the static data1, which the test reads directly after
        // show.
        assertEquals("王老师，下周教研活动请准备发言。", Dan_Talk.data1.get(0).private_content);
        talk.__.setText(R.id.e1, "好的，我准备一下。");
        talk.__.get("发送").performClick();
        settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        sx = show(Message_SX.class, new Intent());
        talks = items(sx, R.id.listView2);
        // After sending, the talk moves to the top with the new text as its latest content and no
        // unread messages.
        assertEquals("好的，我准备一下。", talks.get(0).private_content);
        assertEquals(0, talks.get(0).no_read);

        ListView list = (ListView) sx.findViewById(R.id.listView2);
        // The adapter's first data row sits after the list's header views, so its position is
        // getHeaderViewsCount().
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.delete).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The list drops the row at once, and a reopened screen agrees.
        assertEquals(1, items(list).size());
        assertEquals(1, items(show(Message_SX.class, new Intent()), R.id.listView2).size());
    }
}
