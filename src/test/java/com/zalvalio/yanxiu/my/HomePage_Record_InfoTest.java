/*
 * Tests the record detail screen: pictures, replies, likes, comments and deletion. The first test
 * writes a record with two real 40×30 PNGs, opens it from the main screen's record tab, waits for
 * the pictures to decode in the grid and in ImagePagerActivity, and shares to Weibo through a
 * popup. Picture loading runs on its own threads, so waitForPicture polls while idling the main
 * looper. The other tests switch accounts to check one like per user, comment threading, and that
 * a private record shows empty to others and to its owner after deletion.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.IWBShareActivity;
import Fast.View.MyGridImageView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.MainActivity;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.record.Comment;
import com.zalvalio.yanxiu.record.Record_Write;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import uk.co.senab.photoview.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePage_Record_InfoTest extends AppTest {

    private static HomePage_Record_Info record(String id, String owner) {
        // The record id and the owner's member id are both passed as String extras.
        return show(HomePage_Record_Info.class, new Intent().putExtra("record_id", id).putExtra("member_id", owner));
    }

    private static List<HomePage_Record_Info.ReplyList.Info> replies(HomePage_Record_Info page) {
        return items(page, R.id.listView2);
    }

    /** Whether the image shows a 4:3 picture, as written below, rather than nothing or a placeholder. */
    private static boolean showsPicture(ImageView image) {
        Drawable d = image.getDrawable();
        // Written pictures are 40×30, so 40·3 = 30·4 = 120 holds only for them. A null drawable or
        // a placeholder of another shape fails.
        return d != null && d.getIntrinsicWidth() * 3 == d.getIntrinsicHeight() * 4;
    }

    /** Waits until the image shows its picture (pictures load on worker threads of their own). */
    private static void waitForPicture(ImageView image) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each time so
        // callbacks posted by the loader threads run.
        for (int i = 0; i < 200 && !showsPicture(image); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(showsPicture(image));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // pictures decode for real
    public void aRecordsTwoPicturesShowInItsDetailPageInThePagerAndGoWithItsShare() throws Exception {
        // signIn returns the screen whose next started activity is MainActivity, which is opened
        // so its record tab can be used later.
        MainActivity main = open(MainActivity.class, shadowOf(signIn("13800000001", "123456")).getNextStartedActivity());
        Record_Write write = open(Record_Write.class, new Intent());
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("photo", ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
            // Each picture reaches Record_Write as an activity result with request code 100 and
            // the file path in the PATH extra.
            shadowOf(write).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("PATH", picture.getPath()));
            settle();
        }
        write.__.setText("内容", "两张照片");
        write.findViewById(R.id.right).performClick();
        settle();

        main.findViewById(android.R.id.content).findViewWithTag("记录").performClick();
        load();
        // load() refreshes the tab's list, so row 0 is the record just written. Its fra view opens
        // the detail.
        row(main, R.id.listView2, 0).findViewWithTag("fra").performClick();
        HomePage_Record_Info detail = next(main);
        MyGridImageView grid = (MyGridImageView) detail.findViewById(R.id.gridImageView1);
        assertEquals(2, grid.getChildCount());
        // The grid's image views have ids 1 and 2, one per picture.
        for (int i = 1; i <= 2; i++) waitForPicture((ImageView) grid.findViewById(i));

        tap(grid.getChildAt(0));
        ImagePagerActivity pager = next(detail);
        // The pager screen's root holds the ViewPager at child 0 and the position counter at child
        // 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pages = (ViewPager) root.getChildAt(0);
        assertEquals("1/2", ((TextView) root.getChildAt(1)).getText().toString());
        pages.setCurrentItem(1);
        assertEquals("2/2", ((TextView) root.getChildAt(1)).getText().toString());
        for (int i = 0; i < 2; i++) waitForPicture((ImageView) pages.getChildAt(i));

        tap(detail.__.get("分享"));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("新浪微博"));
        // The share starts its activity off the main thread, so this waits up to 100 rounds of 50
        // ms for it.
        for (int i = 0; i < 100 && shadowOf(detail).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent answer = shadowOf(detail).getNextStartedActivity();
        assertEquals(WeiboShareSDK.ACTION_SDK_REQ_ACTIVITY, answer.getAction());
        assertEquals(WeiboShareSDK.NOT_AVAILABLE, answer.getStringExtra("_weibo_resp_errstr"));
        // The started intent carries the SDK's NOT_AVAILABLE error, and IWBShareActivity built
        // from it finishes during create.
        assertTrue(Robolectric.buildActivity(IWBShareActivity.class, answer).create().get().isFinishing());

        HomePage_Record_Info other = record("1", "1");  // another record's share shows on its own screen
        tap(other.__.get("分享"));
        // The popup's content view belongs to the newer screen, so the share menu shows on the
        // screen that asked for it.
        assertSame(other, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext());
    }

    @Test
    public void showsTheRecordItsRepliesAndTakesOneLikeEach() {
        signIn("13800000002", "123456");
        HomePage_Record_Info page = record("1", "1");
        assertEquals("王丽", text(page, "name"));
        assertEquals("今天带孩子们做了树叶拼贴画。", text(page, "content"));
        // The signed-in user does not own record 1, so the delete button is hidden.
        assertEquals(View.GONE, page.__.get("删除").getVisibility());
        assertEquals("评论3", text(page, "t1"));
        ListView list = (ListView) page.findViewById(R.id.listView2);
        View answer = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // An answer row shows "回复 <name>:<content>", naming whom it answers.
        assertEquals("回复 李华:谢谢李园长的指导。", ((TextView) answer.findViewWithTag("回复")).getText().toString());

        page.__.get("点赞").performClick();
        settle();
        // This account already liked record 1 in the seed, so the like is refused. The reply's
        // like goes through once, and a second tap is refused the same way.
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
        // Record 2 had one like, so after load the label reads 赞2.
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
        // The answer is opened by hand with the first reply as the info extra, and the title names
        // that reply's author.
        Intent answer = new Intent().putExtra("record_id", "2").putExtra("info", replies(page).get(0));
        comment = show(Comment.class, answer);
        assertEquals("评论张敏", text(comment, R.id.title));
        comment.__.setText("内容", "谢谢！");
        comment.__.get("发送").performClick();
        settle();

        List<HomePage_Record_Info.ReplyList.Info> rows = replies(record("2", "1"));
        assertEquals(2, rows.size());
        // Rows are newest first, so row 0 is the answer, quoting the comment it replies to.
        assertEquals("张敏", rows.get(0).reply_to_member_nickname);
        assertEquals("比赛很精彩！", rows.get(0).reply_to_member_content);
    }

    @Test
    public void theOwnerDeletesARecordAndOthersNeverSeeAPrivateOne() {
        signIn("13800000002", "123456");
        // Record 3 is private, so another account sees an empty name.
        assertEquals("", record("3", "1").__.getText("name"));

        signIn("13800000001", "123456");
        HomePage_Record_Info page = record("3", "1");
        page.__.get("删除").performClick();
        tapDialog(R.id.queding);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // Once deleted, the record shows empty even to its owner.
        assertEquals("", record("3", "1").__.getText("name"));
    }
}
