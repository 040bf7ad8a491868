/*
 * Exercises on-demand courses against the seeded server. It covers the home tab's course lists,
 * the list screen for each Vocalstate and course type, and search with its keyword counts. A free
 * course is joined so its videos open and viewing is recorded. A paid course stays locked until
 * CourseApi.pay marks its order paid, and a course comment is posted and listed. The static
 * helpers open a course's info screen by id and read its first catalog video and its study count.
 */
package com.zalvalio.yanxiu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.AppTest;
import com.zalvalio.frament.Main_Home_Frament;
import com.zalvalio.yanxiu.MainActivity;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.VideoView_Play;
import com.zalvalio.yanxiu.my.My_Order;
import com.zalvalio.yanxiu.my.My_Study;
import com.zalvalio.yanxiu.my.Order_Comment;
import com.zalvalio.yanxiu.my.Study_On_Demand_Fragment;
import com.zalvalio.yanxiu.my.Video_On_Demand_Fragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.CourseApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Courses on demand. The seed: 王丽 (13800000001) has joined the free 幼儿户外游戏设计 (1) and has an
 * unpaid order for 体能游戏进阶 (5); 幼儿美术创意课 (3) is free, 区角活动的观察与指导 (2) costs 68;
 * 园本课程：晨间活动 (6) is her kindergarten's own.
 */
public class CourseTest extends AppTest {

    /** Signs in and opens the home tab, as the app starts. */
    static Main_Home_Frament home(String phone) {
        // Signs in with the seeded password and opens MainActivity from the intent Login started.
        // It returns the home fragment without clicking any tab.
        MainActivity main = open(MainActivity.class, shadowOf(signIn(phone, "123456")).getNextStartedActivity());
        return fragment(main, Main_Home_Frament.class);
    }

    static Home_Course_On_Demand_Info course(int id) {
        // The id goes in as a String extra, so 3 becomes "3".
        return show(Home_Course_On_Demand_Info.class, new Intent().putExtra("course_id", id + ""));
    }

    /** 观看 or 需购买, and the row, of the first video of the course's catalog. */
    static View firstVideo(Home_Course_On_Demand_Info info) {
        // Row 0 of the catalog page's list is the first chapter. That chapter row holds its own
        // gridview of videos, and row 0 of that is the first video.
        View chapter = rows(page(info, Home_Course_On_Damand_Info_Catalog_Fragment.class), R.id.listview).get(0);
        return rows(chapter, R.id.gridview).get(0);
    }

    static String watch(Home_Course_On_Demand_Info info) {
        // Reads 观看 when the member may watch and 需购买 when the course must be bought first, as the
        // tests below assert.
        return ((TextView) firstVideo(info).findViewWithTag("看")).getText().toString();
    }

    static String studied(Home_Course_On_Demand_Info info) {
        View about = page(info, Home_Course_On_Damand_Info_About_Fragment.class);
        // For example "1人学过" for course 3 before the join below, and "2人学过" after it.
        return ((TextView) about.findViewWithTag("course_study_cnt")).getText().toString();
    }

    @Test
    public void homeTabOpensCoursesWithTheirLists() {
        Main_Home_Frament home = home("13800000001");
        home.__.get("课程点播").performClick();
        Activity courses = next(home.getActivity());
        // listview_ys holds the kindergarten's videos, two of one course, so the name appears
        // twice.
        assertEquals(Arrays.asList("园本课程：晨间活动", "园本课程：晨间活动"), texts(courses, R.id.listview_ys, "name"));
        // Only the joined free course is listed here; the course with an unpaid order is not.
        assertEquals(Arrays.asList("幼儿户外游戏设计"), texts(courses, R.id.listview1, "name"));
        // The home list stops at four. The full 最新 list for Vocalstate 2 below has a fifth,
        // 体能游戏进阶.
        assertEquals(Arrays.asList("绘本阅读与表达", "幼儿美术创意课", "区角活动的观察与指导", "幼儿户外游戏设计"),
                texts(courses, R.id.listview_zx, "name"));
        assertEquals(Arrays.asList("幼儿户外游戏设计", "幼儿美术创意课"), texts(courses, R.id.listview_mf, "name"));
        // The type menu puts 全部课程 ahead of the server's two types.
        assertEquals(Arrays.asList("全部课程", "游戏活动", "艺术教育"), texts(((Home_Course_On_Demand) courses).menu, R.id.listview, "course_name"));

        // 我的, 最新, 热门 (bought and studied most), 免费 courses and the kindergarten's videos, each a list of its own.
        String[][] lists = {{"幼儿户外游戏设计"}, {"绘本阅读与表达", "幼儿美术创意课", "区角活动的观察与指导", "幼儿户外游戏设计", "体能游戏进阶"},
                {"幼儿户外游戏设计", "幼儿美术创意课", "区角活动的观察与指导", "绘本阅读与表达", "体能游戏进阶"}, {"幼儿户外游戏设计", "幼儿美术创意课"},
                {"园本课程：晨间活动", "园本课程：晨间活动"}};
        // Vocalstate 1 to 5 checks lists[state - 1], and the type id and name are left empty.
        for (int state = 1; state <= 5; state++) {
            Activity list = show(Home_Course_On_Demand_Classification_Vocal.class, new Intent()
                    .putExtra("course_type_id", "").putExtra("name", "").putExtra("Vocalstate", state + ""));
            assertEquals(Arrays.asList(lists[state - 1]), texts(list, R.id.gridview, "name"));
        }

        // A type lists its own courses and those of its sub-types; the price filter keeps the free ones.
        Home_Course_On_Demand_Classification_Vocal games = show(Home_Course_On_Demand_Classification_Vocal.class, new Intent()
                .putExtra("course_type_id", "1").putExtra("name", "游戏活动").putExtra("Vocalstate", "0"));
        assertEquals(Arrays.asList("幼儿户外游戏设计", "区角活动的观察与指导", "体能游戏进阶"), texts(games, R.id.gridview, "name"));
        games.__.get("课程价格").performClick();
        // tapPopup picks lin_free in the price popup. load then lets the reloaded list arrive
        // before it is read.
        tapPopup(R.id.lin_free);
        load();
        // Of the three 游戏活动 courses, only course 1 is free: course 2 costs 68.
        assertEquals(Arrays.asList("幼儿户外游戏设计"), texts(games, R.id.gridview, "name"));
    }

    @Test
    public void searchFindsCoursesAndCountsTheWords() {
        Main_Home_Frament home = home("13800000001");
        home.__.get("课程点播").performClick();
        Home_Course_On_Demand courses = next(home.getActivity());
        tap(courses.menu.findViewById(R.id.search));
        Home_Course_On_Demand_Search search = next(courses);
        // an empty search is a message, and the screen goes on
        tap(search.__.get(R.id.search));
        // An empty search gives this toast and opens no result screen.
        assertEquals("请输入搜索内容", toast());
        search.__.setText(R.id.title, "绘本");
        tap(search.__.get(R.id.search));
        Home_Course_On_Demand_Search_Result result = next(search);
        assertEquals(Arrays.asList("绘本阅读与表达"), texts(result, R.id.listview, "name"));
        // The count text matches the single result row.
        assertEquals("共找到1个相关教程", text(result, "记录数"));
        // Clears the earlier toast, so the next check can only pass on a new message from the
        // result screen.
        ShadowToast.reset();
        result.__.setText(R.id.title, "");
        tap(result.__.get(R.id.search));
        assertEquals("请输入搜索内容", toast());
        result.__.setText(R.id.title, "绘本");
        // This search runs on the same result screen, so load waits for its rows before they are
        // read.
        tap(result.__.get(R.id.search));
        load();
        assertEquals(Arrays.asList("绘本阅读与表达"), texts(result, R.id.listview, "name"));
        // 绘本 is searched 4 times now, more than 美术 (3).
        search = open(Home_Course_On_Demand_Search.class, new Intent());
        // A new search screen is opened so its keyword list counts both searches made above; 游戏
        // still leads.
        assertEquals(Arrays.asList("游戏", "绘本", "美术"), texts(search, R.id.gridview, "keywords"));
    }

    @Test
    public void joiningAFreeCourseOpensItsVideosAndStudyIsRecorded() {
        signIn("13800000001", "123456");
        Home_Course_On_Demand_Info info = course(3);
        // Before joining, the button offers to join, the first video is locked, and one member has
        // studied the course.
        assertEquals("参加该课程", text(info, R.id.kc_state));
        assertEquals("需购买", watch(info));
        assertEquals("1人学过", studied(info));
        while (shadowOf(info).getNextStartedActivity() != null) continue;
        firstVideo(info).findViewWithTag("lin").performClick();
        // A locked video starts nothing.
        assertNull(shadowOf(info).getNextStartedActivity());

        info.findViewById(R.id.join).performClick();
        settle();
        assertEquals("参加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已购买", text(info, R.id.kc_state));
        assertEquals("观看", watch(info));
        firstVideo(info).findViewWithTag("lin").performClick();
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoView_Play.class.getName(), play.getComponent().getClassName());
        // The player is set up and settled, then paused and settled again. Only after that are the
        // study counts read.
        ActivityController<VideoView_Play> player = Robolectric.buildActivity(VideoView_Play.class, play).setup();
        settle();
        player.pause();
        settle();

        // A new info screen is opened so the count loads again: 1人学过 has become 2人学过.
        assertEquals("2人学过", studied(course(3)));
        My_Study study = show(My_Study.class, new Intent());
        // There are now two study rows, one per joined course, each showing lessons watched out of
        // the total.
        assertEquals(Arrays.asList("已学习1/1课", "已学习1/2课"), texts(page(study, Study_On_Demand_Fragment.class), R.id.listview, "人数"));
    }

    @Test
    public void aPaidCourseStaysLockedUntilItsOrderIsPaid() throws Exception {
        signIn("13800000001", "123456");
        Home_Course_On_Demand_Info info = course(2);
        // Joining a priced course starts Payment instead, with the price as the String extra "68".
        info.findViewById(R.id.join).performClick();
        settle();
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(Payment.class.getName(), pay.getComponent().getClassName());
        assertEquals("68", pay.getStringExtra("price"));
        Payment payment = open(Payment.class, pay);
        payment.__.get("微信").performClick();
        payment.__.get("支付").performClick();
        // Choosing 微信 and paying here does not pay the order, as the locked course and the unpaid
        // list below show.
        settle();

        info = course(2);
        assertEquals("参加该课程", text(info, R.id.kc_state));
        assertEquals("需购买", watch(info));
        My_Order orders = show(My_Order.class, new Intent());
        View unpaid = page(orders, Video_On_Demand_Fragment.class);
        // The unpaid list holds the new order for course 2 and the seeded order for course 5.
        assertEquals(Arrays.asList("区角活动的观察与指导", "体能游戏进阶"), texts(unpaid, R.id.listview, "course_name"));
        assertEquals("付款", ((TextView) rows(unpaid, R.id.listview).get(0).findViewWithTag("付款")).getText().toString());

        // CourseApi.pay marks the order paid on the server, using the order_no extra that Payment
        // was started with.
        CourseApi.pay(server, pay.getStringExtra("order_no"));
        info = course(2);
        assertEquals("已购买", text(info, R.id.kc_state));
        assertEquals("观看", watch(info));
        orders = show(My_Order.class, new Intent());
        View paid = page(orders, Video_On_Demand_Fragment.class);
        // r2 switches the orders page to its paid list, and load waits for that list to arrive.
        paid.findViewById(R.id.r2).performClick();
        load();
        assertEquals(Arrays.asList("区角活动的观察与指导", "幼儿户外游戏设计"), texts(paid, R.id.listview, "course_name"));
        // On a paid order, the button tagged 付款 reads 评价.
        assertEquals("评价", ((TextView) rows(paid, R.id.listview).get(0).findViewWithTag("付款")).getText().toString());
    }

    @Test
    public void aCommentIsListedUnderTheCourse() {
        signIn("13800000002", "123456");
        Home_Course_On_Demand_Info info = course(1);
        // fb on the comment page starts Order_Comment from the info screen.
        page(info, Home_Course_On_Damand_Info_comment_Fragment.class).findViewById(R.id.fb).performClick();
        Order_Comment comment = open(Order_Comment.class, shadowOf(info).getNextStartedActivity());
        comment.__.get("发送").performClick();
        // Sending without text gives this toast at once, with no settle needed.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        comment.__.setText("内容", "讲得清楚，例子多。");
        // start_3 sets the rating before the comment is sent.
        comment.findViewById(R.id.start_3).performClick();
        comment.__.get("发送").performClick();
        settle();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // A successful comment finishes its own screen.
        assertTrue(comment.isFinishing());

        info = course(1);
        View comments = page(info, Home_Course_On_Damand_Info_comment_Fragment.class);
        // The new comment is listed first, ahead of the two seeded ones.
        assertEquals(Arrays.asList("讲得清楚，例子多。", "安全部分讲得很细。", "游戏设计的思路很实用。"),
                texts(comments, R.id.listview, "evaluation_content"));
    }
}
